/*
 * All reads and writes go to one private preferences file, which prefs fetches anew on each call.
 * Writes use apply, so they reach memory at once and reach disk later without blocking; a read
 * right after a write already sees the new value. saveUserInfo and clearUserInfo touch the same
 * five keys, so saving after a clear leaves nothing from the earlier user.
 */
package com.ixdatix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdatix.android.http.vo.UserVO;

/**
 * Reads and writes the app's settings and the logged-in user's data in one private
 * SharedPreferences file.
 */
public class PreferencesUtils {

    /**
     * Changing this name makes a different file open, and every value stored so far is no longer
     * found.
     */
    private static final String PREFERENCE_NAME = "hgjy_preferences";

    /**
     * Keys written by saveUserInfo and removed by clearUserInfo.
     */
    private static final String USERID = "USERID";
    private static final String NICKNAME = "NICKNAME";
    private static final String USERAVATAR = "USERAVATAR";
    private static final String COPID = "COPID";
    private static final String PHONE = "PHONE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored text, or "" when the key is not set, so that callers can pass the result
     * on (for example into a database query) without a null check.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * defaultValue is returned only when the key is absent; a stored empty string is returned as
     * is.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the user's id, nickname, avatar, company id and phone. A CopStudentVo is a UserVO,
     * so the account detail is saved the same way. A null value removes its key.
     */
    public static void saveUserInfo(Context context, UserVO user) {
        // All five puts go through one editor and are applied together; user must not be null.
        prefs(context).edit()
                .putString(USERID, user.getId())
                .putString(NICKNAME, user.getNickname())
                .putString(USERAVATAR, user.getAvatar())
                .putString(COPID, user.getCop_id())
                .putString(PHONE, user.getPhone())
                .apply();
    }

    /**
     * Removes the five keys that saveUserInfo writes, which logs the user out.
     */
    public static void clearUserInfo(Context context) {
        prefs(context).edit()
                .remove(USERID)
                .remove(NICKNAME)
                .remove(USERAVATAR)
                .remove(COPID)
                .remove(PHONE)
                .apply();
    }
}

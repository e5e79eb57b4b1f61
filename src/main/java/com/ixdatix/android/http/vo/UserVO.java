/*
 * Plain data holder filled by Gson from the server reply. email has no getter, so PreferencesUtils
 * never stores it; any field the server omits stays null.
 */
package com.ixdatix.android.http.vo;

/**
 * The logged-in user as the server returns it. Gson fills the fields by name; PreferencesUtils
 * stores id, nickname, avatar, cop_id and phone.
 */
public class UserVO {

    private String id;
    private String email;
    private String nickname;
    private String avatar;
    private String cop_id;
    private String phone;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCop_id() {
        return cop_id;
    }

    public String getPhone() {
        return phone;
    }
}

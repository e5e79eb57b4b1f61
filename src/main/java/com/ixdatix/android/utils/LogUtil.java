/*
 * One static helper that joins a message and a detail with a colon and logs them at error level.
 */
package com.ixdatix.android.utils;

import android.util.Log;

/**
 * Error logging with a separate detail text, for example an exception's toString().
 */
public class LogUtil {

    /**
     * Writes "msg: detail" to the error log under the given tag.
     */
    public static void e(String tag, String msg, String detail) {
        Log.e(tag, msg + ": " + detail);
    }
}

package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the Pgyer crash reporter, which no registry serves. Reports nothing.
 */
public class PgyCrashManager {
    public static void register(Context context) {
    }

    public static void unregister() {
    }
}

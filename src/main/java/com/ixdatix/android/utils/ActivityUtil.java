/*
 * Two static helpers. One reads the app's version name from the package manager. The other
 * compares the class name of ActivityStackManager's top activity with a given name.
 */
package com.ixdatix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixdatix.android.manager.ActivityStackManager;

/**
 * Facts about the app package and its screens.
 */
public class ActivityUtil {

    /**
     * Returns the versionName from the manifest, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Tells whether the app's newest open screen is of the given class (full class name). The
     * screens are those that ActivityStackManager tracks, so no system permission is needed.
     */
    public static boolean isTopActivy(Context context, String className) {
        Activity top = ActivityStackManager.getManager().currentActivity();
        // Uses getName, so className must include the package, not just the simple name; an empty
        // stack gives false.
        return top != null && top.getClass().getName().equals(className);
    }
}

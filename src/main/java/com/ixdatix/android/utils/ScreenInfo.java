/*
 * Reads the screen density once in the constructor and uses it to turn dp into pixels.
 */
package com.ixdatix.android.utils;

import android.app.Activity;

/**
 * Converts sizes for the screen of the given activity.
 */
public class ScreenInfo {

    private final float density;

    public ScreenInfo(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest whole pixel.
     */
    public int dip2px(float dipValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        return (int) (dipValue * density + 0.5f);
    }
}

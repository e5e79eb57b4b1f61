package com.ixdatix.android.view.pickerview.utils;

import android.view.Gravity;

import com.ixdatix.android.R;

/**
 * PickerView动画效果的工具类
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity     the gravity of the dialog
     * @param animIn true when the dialog is enter, false when its exit
     * @return the resource id of the animation resource
     */
    public static int getAnimationResource(int gravity, boolean animIn) {
        // Only BOTTOM has default animations. Any other gravity yields INVALID.
        switch (gravity) {
            case Gravity.BOTTOM:
                return animIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        // -1 is not a usable resource id, so callers must check for it before loading an
        // animation.
        return INVALID;
    }
}

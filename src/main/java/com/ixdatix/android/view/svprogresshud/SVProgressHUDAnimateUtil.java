package com.ixdatix.android.view.svprogresshud;

import android.view.Gravity;

import com.ixdatix.android.R;

/**
 * 动画效果的工具类
 */
public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity the gravity of the dialog
     * @param animIn  true when the dialog is enter, false when its exit
     * @return the resource id of the animation resource
     */
    static int getAnimationResource(int gravity, boolean animIn) {
        // Gravity is matched by exact value, so combined flags such as BOTTOM | CENTER_HORIZONTAL
        // match no case and return INVALID.
        switch (gravity) {
            case Gravity.BOTTOM:
                return animIn ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            case Gravity.TOP:
                return animIn ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            case Gravity.CENTER:
                return animIn ? R.anim.svfade_in_center : R.anim.svfade_out_center;
        }
        // Callers must treat -1 as no default animation.
        return INVALID;
    }
}

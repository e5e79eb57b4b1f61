/*
 * Cross-fades pages: alpha falls linearly from 1 at position 0 to 0 at position 1 or -1.
 */
package com.ixdatix.android.view.viewpager;

import android.view.View;

/**
 * CourseDetail界面用的动画
 */

public class MyAnimPageTransormer implements MyCourseDetailViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Pages more than one width away on either side stay fully transparent.
        float alpha = 0 ;

        if (0 <= position && position <= 1){
            alpha = 1 - position ;
        }
        else if(-1 <= position && position < 0)
        {
            alpha = position + 1;
        }

        view.setAlpha(alpha);
    }
}

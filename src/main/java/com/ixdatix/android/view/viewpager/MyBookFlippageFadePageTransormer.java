/*
 * Applies the same book-flip transform as the ViewPager version, but through
 * MyCourseDetailViewPager's own PageTransformer interface. Pages leaving to the left fade and
 * rotate about their left edge. Each page is also translated by minus its width times position, so
 * it stays in place instead of sliding.
 */
package com.ixdatix.android.view.viewpager;

import android.view.View;

public class MyBookFlippageFadePageTransormer implements MyCourseDetailViewPager.PageTransformer {
    /*
   * position：一个页 面的偏移。以所有页面的宽度算，这里最左边为-1。中间为0，最右边为1</br>
   */
    @Override
    public void transformPage(View page, float position) {
        // 当左一页面划出视图时，position<=-1.0
        if (position <= -1.0F) {
            // 设置该页不可见
            page.setAlpha(position);
        }
        // 当左一页面滑入视图或者右一页面将要滑入视图时。position[-1,0]</br>
        else if (position <= 0.0F) {
            // 设置为可见
            page.setAlpha(1 + position);
            // 设置旋转中心点
            page.setPivotY(page.getHeight() / 2);
            page.setPivotX(0);
            // 设置延伸长度
            page.setCameraDistance(60000);
            // 设置该页面的旋转角度
            page.setRotationY(180 * position);
            // 设置页面x坐标
            // 为了使其在滑动过程中，左侧页的位置一直处于屏幕中，同时又一直远离图片本身宽度（翻转时图片的宽度始终与原大小相等，这样会导致图片渐渐移出屏幕）
            page.setTranslationX(-page.getWidth() * position);
        }
        // 当右一页面划出视图的1/2时，position>0
        else if (position <= 1.0F) {
            // For a position in (0, 1] the page gets only the counter-translation. A position of
            // 0.25, for example, shifts it left by a quarter of its width.
            page.setTranslationX(-page.getWidth() * position);
        }
        // 当右一页面划出视图时，position>=1.0</br>
        else if (position > 1.0F) {
            page.setTranslationX(-page.getWidth() * position);
        }
    }
}

/*
 * Page transformer that gives a book-flip effect. A page moving off to the left fades and rotates
 * about its left edge, while a translation cancels the normal slide so that pages stay in place on
 * screen.
 */
package com.ixdatix.android.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class BookFlippageFadePageTransormer implements ViewPager.PageTransformer {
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
   page.setAlpha(1+position);
   // 设置旋转中心点
   page.setPivotY(page.getHeight() / 2);
   // The pivot sits at the left edge. At position -0.5, for example, the page is rotated -90
   // degrees, edge-on to the viewer, and is half transparent.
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
   page.setTranslationX(-page.getWidth() * position);
  }
  // 当右一页面划出视图时，position>=1.0</br>
  else if (position > 1.0F) {
   page.setTranslationX(-page.getWidth() * position);
  }
 }
}

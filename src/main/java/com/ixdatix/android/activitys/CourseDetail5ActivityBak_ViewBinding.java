/*
 * Connects CourseDetail5ActivityBak's vp_course field to the view with id vp_course, typed as
 * MyCourseDetailViewPager. The lookup root is the window's decor view unless another root is
 * passed in. unbind clears the field.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;
import com.ixdatix.android.view.viewpager.MyCourseDetailViewPager;

public class CourseDetail5ActivityBak_ViewBinding implements Unbinder {
  private CourseDetail5ActivityBak target;

  @UiThread
  public CourseDetail5ActivityBak_ViewBinding(CourseDetail5ActivityBak target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetail5ActivityBak_ViewBinding(CourseDetail5ActivityBak target, View source) {
    this.target = target;

    // Lookup fails with an exception naming vp_course if the layout has no such view or it has
    // another type.
    target.vp_course = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vp_course'", MyCourseDetailViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail5ActivityBak target = this.target;
    // Clearing target before clearing the field makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_course = null;
  }
}

/*
 * Binds the activity's pager field to its view under a root view and clears it on unbind. The
 * one-argument constructor uses the window's decor view as that root, and unbind may run only
 * once.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;
import com.ixdatix.android.view.viewpager.MyCourseDetailViewPager;

public class CourseDetail5ActivityBak20181013_ViewBinding implements Unbinder {
  private CourseDetail5ActivityBak20181013 target;

  @UiThread
  public CourseDetail5ActivityBak20181013_ViewBinding(CourseDetail5ActivityBak20181013 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetail5ActivityBak20181013_ViewBinding(CourseDetail5ActivityBak20181013 target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a MyCourseDetailViewPager, so the layout must hold
    // it.
    target.vp_course = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vp_course'", MyCourseDetailViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail5ActivityBak20181013 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind call hit the exception above.
    this.target = null;

    target.vp_course = null;
  }
}

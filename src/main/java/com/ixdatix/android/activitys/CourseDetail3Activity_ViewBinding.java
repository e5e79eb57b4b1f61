/*
 * Connects CourseDetail3Activity's vp_course field to the ViewPager with id vp_course. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

public class CourseDetail3Activity_ViewBinding implements Unbinder {
  private CourseDetail3Activity target;

  @UiThread
  public CourseDetail3Activity_ViewBinding(CourseDetail3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetail3Activity_ViewBinding(CourseDetail3Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a ViewPager, and the error
    // message names the field.
    target.vp_course = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vp_course'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail3Activity target = this.target;
    // unbind can run only once: it nulls target first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_course = null;
  }
}

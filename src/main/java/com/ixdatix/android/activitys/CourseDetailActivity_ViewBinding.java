/*
 * Binds the activity's ViewPager field vp_course from its layout and releases it in unbind(). Use
 * the single-argument constructor only after setContentView, since it searches the window's decor
 * view.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

/**
 * Binds this activity's view fields by id; unbind() clears them again.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Throws at bind time if vp_course is missing or is not a ViewPager, naming the field.
    target.vp_course = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vp_course'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind() may run only once; a repeat call throws here.
    this.target = null;

    target.vp_course = null;
  }
}

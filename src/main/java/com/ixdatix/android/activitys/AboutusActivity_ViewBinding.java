/*
 * Fills the activity's tv_version field from its view tree and clears it later. The one-argument
 * constructor searches the window's decor view, so it must run after the content view is set.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

/**
 * Binds this activity's view fields by id; unbind() clears them again.
 */
public class AboutusActivity_ViewBinding implements Unbinder {
  private AboutusActivity target;

  @UiThread
  public AboutusActivity_ViewBinding(AboutusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutusActivity_ViewBinding(AboutusActivity target, View source) {
    this.target = target;

    // Fails right away if the id is absent or the view is not a TextView, and the message names
    // the field.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutusActivity target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
  }
}

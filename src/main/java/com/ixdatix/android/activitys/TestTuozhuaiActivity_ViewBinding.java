/*
 * Binds TestTuozhuaiActivity's single text view field to the layout view with the same id, and
 * sets the field back to null on unbind.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

public class TestTuozhuaiActivity_ViewBinding implements Unbinder {
  private TestTuozhuaiActivity target;

  @UiThread
  public TestTuozhuaiActivity_ViewBinding(TestTuozhuaiActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestTuozhuaiActivity_ViewBinding(TestTuozhuaiActivity target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if the id is missing or the view is not a
    // TextView.
    target.tv_tuozhuai = Utils.findRequiredViewAsType(source, R.id.tv_tuozhuai, "field 'tv_tuozhuai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTuozhuaiActivity target = this.target;
    // Calling unbind a second time throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tuozhuai = null;
  }
}

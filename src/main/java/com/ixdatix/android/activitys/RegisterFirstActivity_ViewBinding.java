/*
 * Binds the mail, password and repeated-password inputs and the submit button into the activity's
 * fields, and clears them in unbind(). The one-argument constructor searches the window's decor
 * view, so the content view must already be set.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

/**
 * Binds this activity's view fields by id; unbind() clears them again.
 */
public class RegisterFirstActivity_ViewBinding implements Unbinder {
  private RegisterFirstActivity target;

  @UiThread
  public RegisterFirstActivity_ViewBinding(RegisterFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterFirstActivity_ViewBinding(RegisterFirstActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_repwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'et_repwd'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFirstActivity target = this.target;
    // Only one unbind is allowed; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all four fields so the activity no longer holds its views.
    target.et_mail = null;
    target.et_pwd = null;
    target.et_repwd = null;
    target.btn_submit = null;
  }
}

/*
 * Binds the mail, verify-code and password inputs plus the verify-code and submit buttons into the
 * activity's fields, then nulls them in unbind(). The one-argument constructor uses the window's
 * decor view, so the content view must exist first.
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
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Each required lookup checks both presence and type. A renamed id or changed widget class
    // fails at bind time with the field named in the message.
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.btn_verify_code = Utils.findRequiredViewAsType(source, R.id.btn_verify_code, "field 'btn_verify_code'", Button.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field in the same set the constructor filled.
    target.et_mail = null;
    target.et_verify_code = null;
    target.et_pwd = null;
    target.btn_verify_code = null;
    target.btn_submit = null;
  }
}

/*
 * Binds the submit button and the email and student number inputs into the activity's fields, then
 * nulls them in unbind(). The single-argument form looks in the window's decor view, so the layout
 * must be in place.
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
public class RegisterSecondActivity_ViewBinding implements Unbinder {
  private RegisterSecondActivity target;

  @UiThread
  public RegisterSecondActivity_ViewBinding(RegisterSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSecondActivity_ViewBinding(RegisterSecondActivity target, View source) {
    this.target = target;

    // Required lookups throw at bind time if an id is missing or a view has the wrong class.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.et_verify_email = Utils.findRequiredViewAsType(source, R.id.et_verify_email, "field 'et_verify_email'", EditText.class);
    target.et_studentNo = Utils.findRequiredViewAsType(source, R.id.et_studentNo, "field 'et_studentNo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since target was nulled here the first time.
    this.target = null;

    // Clears the three bound fields in the order they were set.
    target.btn_submit = null;
    target.et_verify_email = null;
    target.et_studentNo = null;
  }
}

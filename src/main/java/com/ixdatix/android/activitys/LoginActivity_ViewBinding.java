/*
 * Binds the login form into the activity's fields: the mail and password inputs, the login button,
 * the forgot-password text, and the ib_login_wx and ib_login_qq image buttons. unbind() nulls them
 * once. The one-argument constructor searches the window's decor view, so it needs the layout
 * already set.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

/**
 * Binds this activity's view fields by id; unbind() clears them again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the tree or the view is not the declared class.
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_forget_pwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    // Both image buttons are required, so the layout must contain them even if they are hidden.
    target.ib_login_wx = Utils.findRequiredViewAsType(source, R.id.ib_login_wx, "field 'ib_login_wx'", ImageButton.class);
    target.ib_login_qq = Utils.findRequiredViewAsType(source, R.id.ib_login_qq, "field 'ib_login_qq'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A repeat unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.et_mail = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.tv_forget_pwd = null;
    target.ib_login_wx = null;
    target.ib_login_qq = null;
  }
}

/*
 * Butter Knife view binding for MyCertificateListActivity. The constructor looks up the pager, the
 * no-result panel and its image under the given root view and assigns them to the activity's
 * package-visible fields. The lookup fails when a view is missing or of the wrong type. unbind
 * nulls those fields and the stored target.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;

public class MyCertificateListActivity_ViewBinding implements Unbinder {
  private MyCertificateListActivity target;

  @UiThread
  public MyCertificateListActivity_ViewBinding(MyCertificateListActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCertificateListActivity_ViewBinding(MyCertificateListActivity target, View source) {
    this.target = target;

    target.vp_cert = Utils.findRequiredViewAsType(source, R.id.vp_cert, "field 'vp_cert'", ViewPager.class);
    target.ll_no_result = Utils.findRequiredViewAsType(source, R.id.ll_no_result, "field 'll_no_result'", LinearLayout.class);
    target.iv_no_result = Utils.findRequiredViewAsType(source, R.id.iv_no_result, "field 'iv_no_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCertificateListActivity target = this.target;
    // Because target is nulled below, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_cert = null;
    target.ll_no_result = null;
    target.iv_no_result = null;
  }
}

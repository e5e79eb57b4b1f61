/*
 * Connects TestActivity's annotated view fields to the views in its layout and later clears them.
 * The constructor finds each view by id under a source view and assigns it to the matching field,
 * and unbind sets those same fields back to null.
 */
package com.ixdatix.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatix.android.R;
import com.ixdatix.android.view.lianxian.LianxianView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent from the
    // layout or the view has a different type.
    target.tv_previous = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tv_previous'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_lianxiti_title = Utils.findRequiredViewAsType(source, R.id.tv_lianxiti_title, "field 'tv_lianxiti_title'", TextView.class);
    target.iv_answer = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'iv_answer'", ImageView.class);
    target.ll_danxuan = Utils.findRequiredViewAsType(source, R.id.ll_danxuan, "field 'll_danxuan'", LinearLayout.class);
    target.rv_danxuan = Utils.findRequiredViewAsType(source, R.id.rv_danxuan, "field 'rv_danxuan'", RecyclerView.class);
    target.ll_duoxuan = Utils.findRequiredViewAsType(source, R.id.ll_duoxuan, "field 'll_duoxuan'", LinearLayout.class);
    target.rv_duoxuan = Utils.findRequiredViewAsType(source, R.id.rv_duoxuan, "field 'rv_duoxuan'", RecyclerView.class);
    target.ll_tuodong = Utils.findRequiredViewAsType(source, R.id.ll_tuodong, "field 'll_tuodong'", LinearLayout.class);
    target.ll_lianxian = Utils.findRequiredViewAsType(source, R.id.ll_lianxian, "field 'll_lianxian'", LinearLayout.class);
    target.lv_lianxian = Utils.findRequiredViewAsType(source, R.id.lv_lianxian, "field 'lv_lianxian'", LianxianView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.tv_previous = null;
    target.tv_next = null;
    target.tv_lianxiti_title = null;
    target.iv_answer = null;
    target.ll_danxuan = null;
    target.rv_danxuan = null;
    target.ll_duoxuan = null;
    target.rv_duoxuan = null;
    target.ll_tuodong = null;
    target.ll_lianxian = null;
    target.lv_lianxian = null;
  }
}

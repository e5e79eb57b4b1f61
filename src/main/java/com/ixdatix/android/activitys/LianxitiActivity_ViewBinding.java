/*
 * Binds sixteen views of a LianxitiActivity to its fields and clears them again later. The
 * one-argument constructor searches the activity's window, and the two-argument constructor does
 * the lookups under any given root view. unbind() sets every bound field back to null. A second
 * unbind() call fails, because the binder forgets its target on the first call.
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

public class LianxitiActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(). The value null marks that the bindings
   * are already cleared.
   */
  private LianxitiActivity target;

  @UiThread
  public LianxitiActivity_ViewBinding(LianxitiActivity target) {
    // Uses the decor view as the search root, so every id in the activity's window can be found.
    // The activity's layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LianxitiActivity_ViewBinding(LianxitiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or if the view is not of the given
    // class. The quoted field name is only used in that error message.
    target.tv_previous = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tv_previous'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.ll_daojishi = Utils.findRequiredViewAsType(source, R.id.ll_daojishi, "field 'll_daojishi'", LinearLayout.class);
    target.tv_daojishi = Utils.findRequiredViewAsType(source, R.id.tv_daojishi, "field 'tv_daojishi'", TextView.class);
    target.tv_lianxiti_title = Utils.findRequiredViewAsType(source, R.id.tv_lianxiti_title, "field 'tv_lianxiti_title'", TextView.class);
    target.tv_lianxiti_case = Utils.findRequiredViewAsType(source, R.id.tv_lianxiti_case, "field 'tv_lianxiti_case'", TextView.class);
    target.iv_answer = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'iv_answer'", ImageView.class);
    target.ll_danxuan = Utils.findRequiredViewAsType(source, R.id.ll_danxuan, "field 'll_danxuan'", LinearLayout.class);
    target.rv_danxuan = Utils.findRequiredViewAsType(source, R.id.rv_danxuan, "field 'rv_danxuan'", RecyclerView.class);
    target.ll_duoxuan = Utils.findRequiredViewAsType(source, R.id.ll_duoxuan, "field 'll_duoxuan'", LinearLayout.class);
    target.rv_duoxuan = Utils.findRequiredViewAsType(source, R.id.rv_duoxuan, "field 'rv_duoxuan'", RecyclerView.class);
    target.ll_tuodong = Utils.findRequiredViewAsType(source, R.id.ll_tuodong, "field 'll_tuodong'", LinearLayout.class);
    target.ll_lianxian = Utils.findRequiredViewAsType(source, R.id.ll_lianxian, "field 'll_lianxian'", LinearLayout.class);
    target.ll_lianxian_left = Utils.findRequiredViewAsType(source, R.id.ll_lianxian_left, "field 'll_lianxian_left'", LinearLayout.class);
    // The layout must declare a LianxianView at this id, or the typed lookup fails.
    target.lv_lianxian = Utils.findRequiredViewAsType(source, R.id.lv_lianxian, "field 'lv_lianxian'", LianxianView.class);
    target.ll_lianxian_right = Utils.findRequiredViewAsType(source, R.id.ll_lianxian_right, "field 'll_lianxian_right'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the member before nulling the fields. Because of
    // this, a repeated call reaches the exception instead of nulling the fields again.
    LianxitiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be released along with the activity.
    target.tv_previous = null;
    target.tv_next = null;
    target.ll_daojishi = null;
    target.tv_daojishi = null;
    target.tv_lianxiti_title = null;
    target.tv_lianxiti_case = null;
    target.iv_answer = null;
    target.ll_danxuan = null;
    target.rv_danxuan = null;
    target.ll_duoxuan = null;
    target.rv_duoxuan = null;
    target.ll_tuodong = null;
    target.ll_lianxian = null;
    target.ll_lianxian_left = null;
    target.lv_lianxian = null;
    target.ll_lianxian_right = null;
  }
}

/*
 * Base for the app's fragments, bundling a tap lock, a progress HUD, title-bar helpers and
 * permission forwarding. Subclasses set the isClick flag on a tap, and it is cleared when
 * UNLOCK_CLICK reaches unlockHandler. The HUD is created lazily on first show and then kept; every
 * show variant first dismisses a visible HUD, and onDestroy dismisses it again. The title-bar
 * helpers look up shared ids such as tv_back, ib_back, ib_right, tv_right and iv_right in a given
 * view, showing one widget per slot and hiding its rivals. Permission results go to
 * EasyPermissions, which calls back into the granted and denied hooks.
 */
package com.ixdatix.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatix.android.R;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.ScreenInfo;
import com.ixdatix.android.view.svprogresshud.SVProgressHUD;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Suppresses lint's warning for the anonymous Handler below; a Handler built with no Looper uses
 * the Looper of the thread that creates the fragment.
 */
@SuppressLint("HandlerLeak")
public class BaseFragment extends RxFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * 解锁点击的消息编号
     */
    protected static final int UNLOCK_CLICK = 1000;
    /**
     * 是否点击
     */
    protected boolean isClick;

    /**
     * Only what == UNLOCK_CLICK clears isClick. The message is queued, so the lock clears after
     * the current click handler returns.
     */
    protected Handler unlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNLOCK_CLICK:
                    isClick = false;
                    break;
            }
        }
    };

    /**
     * Null until initSVProgress first builds it; reused after that.
     */
    private SVProgressHUD mSVProgressHUD;
    private ScreenInfo screenInfo;
    private PopupWindow mNaviPW;
    private View mNaviPV;
    int progress = 0;

    /**
     * Builds the HUD with whatever getActivity() returns at the first call; later calls keep that
     * instance.
     */
    private void initSVProgress() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(getActivity());
        }
    }

    /**
     * Each show variant dismisses any visible HUD first, so a new call replaces the old one
     * instead of stacking.
     */
    public void show(){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.show();
    }
    public void showWithMaskType(){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
    }
    public void showWithStatus(String msg){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showWithStatus(msg);
    }
    public void showInfoWithStatus(String msg){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showInfoWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.None);
    }
    /**
     * The success and error variants use the GradientCancel mask; the info and plain-masked
     * variants use None.
     */
    public void showSuccessWithStatus(String msg){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }
    public void showErrorWithStatus(String msg){
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    public void dismissProgress() {
        // Does nothing when the HUD was never built or is hidden, so callers may invoke it any
        // number of times.
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }


    public TextView setTitle(String text, View view) {
        TextView tv = (TextView) (view.findViewById(R.id.tv_title));
        if (tv != null) {
            // Html.fromHtml lets callers pass markup; the method returns null when the view has no
            // tv_title.
            tv.setText(Html.fromHtml(text));
        }
        return tv;
    }

    /**
     * Swaps the back icon for a text label in the same slot.
     */
    public TextView setBackText(String text, View view) {
        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_back);
        ib.setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.tv_back);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        return tv;
    }

    protected ImageButton initBack(View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv_back);
        tv.setVisibility(View.GONE);

        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_back);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        ib.setVisibility(View.VISIBLE);

        return ib;
    }

    /**
     * Right slot: the image button is shown, and the text and image view are hidden.
     */
    protected ImageButton setRightIb(int src, View view) {
        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_right);
        ib.setImageResource(src);
        ib.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view.findViewById(R.id.tv_right);
        tv.setVisibility(View.GONE);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        return ib;
    }

    protected ImageView setRightIVNavi(int src, View view) {
        final ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // A src of 0 falls back to the ic_my drawable.
        iv_right.setImageResource(src==0?R.drawable.ic_my:src);
        iv_right.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view.findViewById(R.id.tv_right);
        tv.setVisibility(View.GONE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_right);
        ib.setVisibility(View.GONE);
        return iv_right;
    }

    /**
     * Right slot: the text is shown, and both image widgets are hidden.
     */
    public TextView setRightText(String text, View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv_right);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        ImageButton ib_right = (ImageButton) view.findViewById(R.id.ib_right);
        ib_right.setVisibility(View.GONE);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        return tv;
    }

    /**
     * 获取用户ID
     */
    protected String getUserId() {
        // Returns an empty string while detached instead of reading preferences without a context;
        // callers test the result with StringUtils.isNull.
        if (getActivity() == null) return "";
        return PreferencesUtils.getString(getActivity(), "USERID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the HUD and any showing popup as the fragment is destroyed.
        dismissProgress();
        if(mNaviPW != null && mNaviPW.isShowing()){
            mNaviPW.dismiss();
        }
    }
    /**
     * 是否可以弹出Dialog
     */
    private static boolean canShowDialog(final Context context) {
        // True only for an Activity that is not finishing; any other context, including null,
        // gives false.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                return true;
            }
        }
        return false;
    }
    public static void setBackground(Context context, View view, int resid) {
        Drawable drawable = getDrawable(context, resid);
        // setBackground exists from API 16, and older releases use setBackgroundDrawable. A resid
        // of 0 yields a null drawable, which clears the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    private static Drawable getDrawable(Context context, int resid) {
        Drawable drawabletmp = null;
        if (resid != 0) {
            // Context.getDrawable exists from API 21; older releases go through Resources. A resid
            // of 0 skips the lookup and returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawabletmp = context.getDrawable(resid);
            } else {
                drawabletmp = context.getResources().getDrawable(resid);
            }
        }
        return drawabletmp;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions matches the results and calls onPermissionsGranted or
        // onPermissionsDenied on this fragment; both are empty here for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    //EasyPermissions
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }
}

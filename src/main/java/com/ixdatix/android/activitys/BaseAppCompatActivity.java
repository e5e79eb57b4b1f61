/*
 * An abstract base for the app's screens. Subclasses supply the layout id, and onCreate pushes the
 * screen onto ActivityStackManager, inflates the layout, registers crash reporting and binds
 * ButterKnife views; onDestroy undoes these steps. It also offers progress-HUD helpers and
 * title-bar helpers for a shared title layout. Other duties are forwarding lifecycle calls to one
 * optional listener, passing permission results to EasyPermissions, hiding the keyboard on taps
 * outside the focused EditText, and letting Back close a showing HUD before anything else.
 */
package com.ixdatix.android.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixdatix.android.R;
import com.ixdatix.android.listener.LifeCycleListener;
import com.ixdatix.android.manager.ActivityStackManager;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.ScreenInfo;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.view.svprogresshud.SVProgressHUD;
import com.pgyersdk.crash.PgyCrashManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppCompatActivity extends RxAppCompatActivity implements EasyPermissions.PermissionCallbacks{

    protected Context mContext;
    /**
     * The message code that makes unlockHandler reset isClick to false.
     */
    protected static final int UNLOCK_CLICK = 1000;
    protected boolean isClick;
    protected Unbinder unBinder;
    private ScreenInfo screenInfo;
    /**
     * Holds a single listener: setOnLifeCycleListener replaces any earlier one, and every
     * lifecycle override calls it after super.
     */
    public LifeCycleListener mListener;
    private SVProgressHUD mSVProgressHUD;
    private View mNaviPV;
    private PopupWindow mNaviPW;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getManager().push(this);
        // The layout must be inflated before ButterKnife.bind below, because binding looks up
        // views in it. Subclass fields bound with @BindView are usable only after super.onCreate
        // returns.
        setContentView(getContentViewId());
        PgyCrashManager.register(BaseAppCompatActivity.this);
        mContext = this;
        screenInfo = new ScreenInfo(this);
        unBinder = ButterKnife.bind(this);
    }
    /**
     * Returns true only for an Activity that is not finishing. Any other kind of Context gives
     * false.
     */
    private static boolean canShowDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
    /**
     * A touch or a click both focus the field and move the cursor after its last character.
     * onTouch returns false, so the touch still goes on to the EditText's own handling.
     */
    public void setEditListener(final EditText et){
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et.requestFocus();
                et.setSelection(et.getText().length());
                return false;
            }
        });
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.requestFocus();
                et.setSelection(et.getText().length());
            }
        });
    }

    //---------------------------------------------------------------------
    //  SVProgressHUD loading
    //---------------------------------------------------------------------
    private void initSVProgress() {
        // The HUD is created on first use and reused by every later show call.
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
    }

    /**
     * Raised by 5 on each mHandler tick and shown as the HUD's percentage; for example, after four
     * ticks it reads "进度 20%".
     */
    int progress = 0;
    @SuppressLint("HandlerLeak")
    protected Handler unlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UNLOCK_CLICK)
                isClick = false;
        }

    };

    public void show() {
        // Every show helper dismisses a HUD already on screen first, so a new call replaces the
        // old message rather than stacking.
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.show();
    }

    public void showWithMaskType() {
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
    }

    public void showWithStatus(String msg) {
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showWithStatus(msg);
    }

    public void showInfoWithStatus(String msg) {
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showInfoWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.None);
    }

    public void showSuccessWithStatus(String msg) {
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    public void showErrorWithStatus(String msg) {
        dismissProgress();
        initSVProgress();
        mSVProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    public void dismissProgress() {
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }
    //---------------------------------------------------------------------
    //  Navigation View
    //---------------------------------------------------------------------
    /**
     * 设置页头
     * */
    public TextView setTitle(String text) {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (null != textView) {
            // The text is parsed as HTML, so markup such as bold tags renders, and a literal < or
            // & in a title must be escaped. The method returns null when the layout has no
            // tv_title.
            textView.setText(Html.fromHtml(text));
        }

        return textView;
    }

    /**
     * 设置标题背景
     * */
    public RelativeLayout setTitleBg(int resId) {
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.title_view);
        if (null != rl)
            setBackground(this, rl, resId);
        return rl;
    }

    public TextView setBackText(String text) {
        // The text back button and the image back button share one slot. This shows the text one
        // and hides the image one, and initBack does the reverse.
        findViewById(R.id.ib_back).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.tv_back);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        return textView;
    }

    protected ImageButton initBack() {
        findViewById(R.id.tv_back).setVisibility(View.GONE);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_back);
        // Tapping the image back button finishes this screen.
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageButton.setVisibility(View.VISIBLE);
        return imageButton;
    }

    /**
     * The right side holds three widgets (ib_right, iv_right, tv_right). This helper,
     * setRightIVNavi and setRightText each leave exactly one visible, and hiddenRight hides all
     * three.
     */
    protected ImageButton setRightIb(int src) {
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_right);
        imageButton.setImageResource(src);
        imageButton.setVisibility(View.VISIBLE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setVisibility(View.GONE);
        return imageButton;
    }

    protected ImageView setRightIVNavi(int src) {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        // A src of 0 falls back to the ic_my drawable.
        ivRight.setImageResource(src == 0? R.drawable.ic_my : src);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (StringUtils.isNull(getLoginUserId())) {

                } else {

                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setVisibility(View.GONE);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_right);
        imageButton.setVisibility(View.GONE);
        return ivRight;
    }

    public TextView setRightText(String text) {
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_right);
        imageButton.setVisibility(View.GONE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
        return textView;
    }

    public TextView hiddenRight() {
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setVisibility(View.GONE);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_right);
        imageButton.setVisibility(View.GONE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
        return textView;
    }

    protected String getLoginUserId() {
        // Gives an empty string while the activity is finishing; otherwise it reads the USERID
        // stored in preferences.
        return isFinishing() ? "" : PreferencesUtils.getString(getApplicationContext(), "USERID");
    }

    public static void setBackground(Context context, View view, int resId) {
        Drawable drawable = getDrawable(context, resId);
        // View.setBackground exists from API 16 (Jelly Bean); earlier versions use
        // setBackgroundDrawable. A resId of 0 yields a null drawable, which clears the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    private static Drawable getDrawable(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }
    //---------------------------------------------------------------------
    //  Lifecycle Proxy
    //---------------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        if (mListener != null){
            mListener.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mListener != null){
            mListener.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListener != null){
            mListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mListener != null){
            mListener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListener != null){
            mListener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The HUD and the navigation popup are dismissed here so their windows do not outlive the
        // activity. The bound views are released, then the screen is taken off the activity stack.
        dismissProgress();
        if (mNaviPW != null && mNaviPW.isShowing())
            mNaviPW.dismiss();
        if (mListener != null){
            mListener.onDestroy();
        }
        if (unBinder != null)
            unBinder.unbind();
        ActivityStackManager.getManager().remove(this);
        PgyCrashManager.unregister();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this class. Both are empty here, so subclasses override whichever
        // they need.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) { }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) { }

    //---------------------------------------------------------------------
    //  Lifecycle Listener
    //---------------------------------------------------------------------
    public void setOnLifeCycleListener(LifeCycleListener listener){
        mListener = listener;
    }

    //---------------------------------------------------------------------
    //  Touch Event Dispatcher
    //---------------------------------------------------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击空闲区域关闭键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This runs only on ACTION_DOWN, and the event is always passed on to super
            // afterwards, so hiding the keyboard never swallows the touch.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event){
        if (v != null && (v instanceof EditText)){
            // Builds the focused EditText's bounds in window coordinates and reports true for
            // touches outside them. For example, a field at (100, 200) sized 300x50 spans x
            // 100–400 and y 200–250, so a touch at y 260 hides the keyboard. Edges count as
            // outside, and a focused view that is not an EditText never hides it.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击框体内不关闭键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With a HUD showing, the first Back press only closes it, clears pending progress
            // ticks, and skips super.onKeyDown so the screen does not leave.
            if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                mSVProgressHUD.dismiss();
                mHandler.removeCallbacksAndMessages(null);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each message adds 5 to progress, updates the HUD bar and text, and schedules the next tick
     * 500 ms later until the bar's progress equals its max, then dismisses the HUD. With a max of
     * 100 that is 20 updates, about 10 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress += 5;
            if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.setText("进度 " + progress + "%");
                mHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                mSVProgressHUD.dismiss();
            }
        }
    };
}

/*
 * Adds one inflated overlay to the activity's content view and animates its box in and out. Every
 * show goes through showView, which cancels pending callbacks, sets up spinner, text and mask,
 * attaches the overlay if needed and plays the in-animation; status shows also post
 * mDismissRunnable. dismiss plays the out-animation and posts mRemoveRunnable, which detaches the
 * overlay and calls the listener. Views are changed directly and callbacks run on the main looper,
 * so calls belong on the main thread.
 */
package com.ixdatix.android.view.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdatix.android.R;
import com.ixdatix.android.view.svprogresshud.listener.OnDismissListener;

/**
 * Loading and status overlay laid over the activity's content view: a spinner, a status text, or
 * both in a box in the middle. Info, success and error statuses dismiss themselves after a second.
 * The context must be an Activity.
 */
public class SVProgressHUD {
    /**
     * Time in ms that info, success and error statuses stay before dismissing themselves.
     */
    private static final long DISMISS_DELAY = 1000;
    /**
     * Black with alpha 0x66 (about 40% opacity), drawn behind the box for the dimming mask types.
     */
    private static final int MASK_COLOR = 0x66000000;

    /**
     * What the overlay does with the screen behind the box.
     */
    public enum SVProgressHUDMaskType {
        /** No dimming; touches reach the screen behind. */
        None,
        /** Dims the screen and blocks its touches (default of show and showWithStatus). */
        Black,
        /** Dims the screen and blocks its touches; a tap dismisses the HUD. */
        GradientCancel
    }

    private final Context mContext;
    private final ViewGroup mContentView;
    private final View mRootView;
    private final View mBox;
    private final ProgressBar mProgressBar;
    private final TextView mTvStatus;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** True while the out-animation runs; the view is still attached then but counts as gone. */
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Final step of dismiss, run once the out-animation's duration has passed. Clearing the
     * fill-after animation lets the box show again on the next show.
     */
    private final Runnable mRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            mDismissing = false;
            mBox.clearAnimation();
            mContentView.removeView(mRootView);
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(SVProgressHUD.this);
            }
        }
    };

    public SVProgressHUD(Context context) {
        mContext = context;
        // The cast fails unless the context is an Activity. The overlay goes into
        // android.R.id.content, added after the activity's own views.
        mContentView = ((Activity) context).findViewById(android.R.id.content);
        // Inflated with the content view as parent for its layout params, but not attached until a
        // show.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, mContentView, false);
        mBox = mRootView.findViewById(R.id.svprogresshud_box);
        mProgressBar = mRootView.findViewById(R.id.svprogresshud_progress);
        mTvStatus = mRootView.findViewById(R.id.svprogresshud_status);
    }

    public void show() {
        showView(null, true, SVProgressHUDMaskType.Black);
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        showView(null, true, maskType);
    }

    public void showWithStatus(String status) {
        showView(status, true, SVProgressHUDMaskType.Black);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        // Info, success and error look the same here: all three show text only and dismiss after
        // DISMISS_DELAY.
        showStatus(status, maskType);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        showStatus(status, maskType);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        showStatus(status, maskType);
    }

    /**
     * Shows the text without a spinner and dismisses it after DISMISS_DELAY.
     */
    private void showStatus(String status, SVProgressHUDMaskType maskType) {
        showView(status, false, maskType);
        mHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
    }

    private void showView(String status, boolean spinner, SVProgressHUDMaskType maskType) {
        // A new show replaces the current one, also one that is still fading out.
        mHandler.removeCallbacksAndMessages(null);
        mDismissing = false;
        // Stops a running out-animation so the box appears at once.
        mBox.clearAnimation();

        mProgressBar.setVisibility(spinner ? View.VISIBLE : View.GONE);
        setText(status);
        mRootView.setBackgroundColor(maskType == SVProgressHUDMaskType.None ? Color.TRANSPARENT : MASK_COLOR);
        // Only GradientCancel listens for taps. The other types pass null, which drops a listener
        // left from an earlier show.
        mRootView.setOnClickListener(maskType == SVProgressHUDMaskType.GradientCancel ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        // A clickable root consumes the touches, so the screen behind gets none.
        mRootView.setClickable(maskType != SVProgressHUDMaskType.None);

        // Attached only once, so repeated shows reuse the same view.
        if (mRootView.getParent() == null) {
            mContentView.addView(mRootView);
        }
        mBox.startAnimation(AnimationUtils.loadAnimation(mContext, SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
    }

    public boolean isShowing() {
        // False during the fade-out, so dismiss runs only once and a new show treats the overlay
        // as gone.
        return mRootView.getParent() != null && !mDismissing;
    }

    /**
     * Fades the box out, then removes the overlay and tells the OnDismissListener.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // A manual dismiss cancels the pending auto-dismiss so it does not fire later.
        mHandler.removeCallbacks(mDismissRunnable);
        mDismissing = true;
        Animation out = AnimationUtils.loadAnimation(mContext, SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, false));
        // Keeps the box hidden after the animation until the removal runs.
        out.setFillAfter(true);
        mBox.startAnimation(out);
        // Removal waits for the animation's length; a show in between cancels it.
        mHandler.postDelayed(mRemoveRunnable, out.getDuration());
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Sets the status text; null or empty hides it.
     */
    public void setText(String text) {
        mTvStatus.setText(text);
        // Null and empty both hide the text view, leaving only the spinner in the box.
        mTvStatus.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}

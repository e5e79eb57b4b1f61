/*
 * Extends the support ViewPager so that a leftward drag past the touch slop can be swallowed
 * instead of paging. Both touch callbacks pass every event through holdBackForwardSwipe first.
 * That method records where the gesture went down and decides on the first qualifying move whether
 * to hold back. It then keeps returning true until the next down. The two flags set from outside
 * are read on every move, so a change applies to the next drag that crosses the slop.
 */
package com.ixdatix.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Course page pager that can hold back forward swipes (finger moving left, towards a higher page).
 * While canToNext is false a forward swipe does nothing; while it is true but the page still needs
 * its question, a forward swipe opens the question through the LoadQuestionListener instead of
 * paging. Backward swipes and setCurrentItem always work.
 */
public class MyCourseDetailViewPager extends ViewPager {
    /**
     * Minimum leftward travel, in pixels, before a move counts as a forward swipe.
     */
    private final int mTouchSlop;
    private boolean mCanToNext = true;
    /**
     * Read only together with mCanToNext: a forward swipe is held back when canToNext is false or
     * when this is true.
     */
    private boolean mNeedToLoadQuestion;
    private LoadQuestionListener mLoadQuestionListener;

    /**
     * X of the latest ACTION_DOWN. Leftward travel is mDownX minus the current X, so with a slop
     * of 16 a move from 300 to 280 (travel 20) qualifies.
     */
    private float mDownX;
    /** True once the current gesture turned out to be a held-back forward swipe. */
    private boolean mHoldingBack;

    public MyCourseDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smaller than the pager's own paging slop, so a forward drag is caught before it starts.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanToNext(boolean canToNext) {
        mCanToNext = canToNext;
    }

    public void setNeedToLoadQuestion(boolean needToLoadQuestion) {
        mNeedToLoadQuestion = needToLoadQuestion;
    }

    public void setLoadQuestionListener(LoadQuestionListener loadQuestionListener) {
        mLoadQuestionListener = loadQuestionListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the page's children too, so a held-back swipe
        // reaches neither the pager's paging nor the page content.
        return holdBackForwardSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While holding back, super.onTouchEvent is skipped, so the pager neither drags nor flings
        // for the rest of the gesture.
        return holdBackForwardSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Tracks the gesture and returns true while it is a forward swipe that must be held back; such
     * a gesture is swallowed up to its end.
     */
    private boolean holdBackForwardSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Each new gesture starts unheld; a hold lasts only until the next down.
                mHoldingBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Decided once per gesture. A rightward move or one inside the slop leaves the
                // gesture to the pager, and mHoldingBack staying true stops later moves from
                // calling the listener again.
                if (!mHoldingBack && (!mCanToNext || mNeedToLoadQuestion) && mDownX - ev.getX() > mTouchSlop) {
                    mHoldingBack = true;
                    // The question opens only once the page may be left, i.e. after its stay time.
                    if (mCanToNext && mLoadQuestionListener != null) {
                        mLoadQuestionListener.loadQuestion(getCurrentItem());
                    }
                    // A drag the pager already began (backward first) is cancelled, so it settles
                    // back on the current page.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // The copy from obtain is recycled here; the original event is left untouched.
                    cancel.recycle();
                }
                break;
        }
        // Other actions, UP and CANCEL included, only report the current state, so the end of a
        // held gesture is swallowed as well.
        return mHoldingBack;
    }
}

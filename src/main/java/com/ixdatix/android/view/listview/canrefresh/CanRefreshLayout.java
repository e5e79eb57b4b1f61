/*
 * Ties touch handling, scrolling and the listeners together to bring a header or footer into view.
 * Touches first reach onInterceptTouchEvent, which takes the gesture once startDragIfPulled sees a
 * pull the content cannot scroll. onTouchEvent then scrolls the layout through setOffset, updates
 * the bar text, and on release calls startRefresh, startLoadMore or reset. mState is shared by all
 * these paths: while it is not idle, touches go to the content, and only refreshComplete or
 * loadMoreComplete return it to idle.
 */
package com.ixdatix.android.view.listview.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh and pull-up-to-load-more layout. Its one XML child is the content (a scrolling
 * view); the layout adds a header above it and a footer below it. Pulling down while the content is
 * at its top and releasing past the header height refreshes; pulling up at the content's bottom
 * loads more. The layout scrolls itself to bring the header or footer in, and keeps it shown until
 * refreshComplete() or loadMoreComplete().
 */
public class CanRefreshLayout extends FrameLayout {
    /**
     * Only one refresh or load runs at a time, tracked in mState.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** The header or footer moves by half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Minimum finger travel before a pull counts, so taps and small moves stay with the content.
     */
    private final int mTouchSlop;
    /** Height of the header and of the footer; pulling this far and releasing triggers them. */
    private final int mBarHeight;
    private final RefreshTextView mHeader;
    private final RefreshTextView mFooter;
    private View mContentView;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mState = STATE_IDLE;

    private float mDownY;
    /** 0 while not dragging, 1 while pulling the header down, -1 while pulling the footer up. */
    private int mDragDirection;
    /** How far the header (positive) or the footer (negative) is pulled in, in pixels. */
    private int mOffset;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp converted to pixels.
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new RefreshTextView(context, true);
        mFooter = new RefreshTextView(context, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the bars are added, so child 0 is the XML content view.
        mContentView = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mContentView.layout(0, 0, width, height);
        // Header just above and footer just below the visible area; scrolling brings them in.
        mHeader.layout(0, -mBarHeight, width, 0);
        mFooter.layout(0, height, width, height + mBarHeight);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Header and footer style. Only the classic style 0 (header and footer slide in with the
     * content), which the callers pass, exists, so the values are not used.
     */
    public void setStyle(int headerStyle, int footerStyle) {
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * Shows the header refreshing and calls onRefresh, unless a refresh or load is running.
     */
    public void autoRefresh() {
        // Starts even when refresh is disabled or the content is scrolled, because the pull checks
        // are skipped.
        if (mState == STATE_IDLE) {
            startRefresh();
        }
    }

    /** Hides the header again after a refresh; does nothing if none is running. */
    public void refreshComplete() {
        if (mState == STATE_REFRESHING) {
            mHeader.onComplete();
            // Set back to idle before reset, so new pulls are accepted again.
            mState = STATE_IDLE;
            reset();
        }
    }

    /** Hides the footer again after a load; does nothing if none is running. */
    public void loadMoreComplete() {
        if (mState == STATE_LOADING) {
            mFooter.onComplete();
            mState = STATE_IDLE;
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading the content keeps all touches.
        if (mState != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move past the slop in an allowed direction starts a drag, and the layout then
                // intercepts.
                startDragIfPulled(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
        }
        // Once a drag starts, the content gets a cancel and this layout takes the gesture.
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the content did not take the touch.
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) {
                    startDragIfPulled(dy);
                }
                if (mDragDirection == 1) {
                    // The slop is subtracted so the bar starts at 0 where the drag began, and the
                    // result is halved. A finger 248 px down with a slop of 8 gives an offset of
                    // 120. The clamp at 0 keeps a header drag from showing the footer.
                    setOffset(Math.max(0, (int) ((dy - mTouchSlop) * DRAG_RATE)));
                    mHeader.onPositionChange((float) mOffset / mBarHeight);
                } else if (mDragDirection == -1) {
                    setOffset(Math.min(0, (int) ((dy + mTouchSlop) * DRAG_RATE)));
                    mFooter.onPositionChange((float) -mOffset / mBarHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The bar must be pulled in fully: with a 180 px bar, an offset of 120 only
                // springs back.
                if (mDragDirection == 1 && mOffset >= mBarHeight) {
                    startRefresh();
                } else if (mDragDirection == -1 && -mOffset >= mBarHeight) {
                    startLoadMore();
                } else {
                    reset();
                }
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never triggers anything; the bars just spring back.
                reset();
                mDragDirection = 0;
                return true;
        }
        // Other actions, such as extra pointers, go to FrameLayout.
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a header drag for a pull down past the touch slop at the content's top, or a footer
     * drag for a pull up at its bottom, if that direction is enabled.
     */
    private void startDragIfPulled(float dy) {
        // canScrollVertically(-1) is false at the content's top, and canScrollVertically(1) is
        // false at its bottom.
        if (dy > mTouchSlop && mRefreshEnabled && !mContentView.canScrollVertically(-1)) {
            mDragDirection = 1;
            mHeader.onPrepare();
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mContentView.canScrollVertically(1)) {
            mDragDirection = -1;
            mFooter.onPrepare();
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        // Holds the header fully in while refreshing. The state is set before the listener runs,
        // so calling refreshComplete inside onRefresh already works.
        setOffset(mBarHeight);
        mHeader.onRelease();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        setOffset(-mBarHeight);
        mFooter.onRelease();
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private void reset() {
        setOffset(0);
        mHeader.onReset();
        mFooter.onReset();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // scrollY is the negated offset. A header offset of 120 gives scrollY -120, which brings
        // in the lower 120 px of the header laid out above the top; a negative offset brings the
        // footer up from below.
        scrollTo(0, -offset);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The header or footer: one line of text that follows the refresh steps.
     */
    private static class RefreshTextView extends TextView implements CanRefresh {
        /**
         * Selects the header texts or the footer texts.
         */
        private boolean mIsHeader;

        RefreshTextView(Context context, boolean isHeader) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF999999);
            setIsHeaderOrFooter(isHeader);
        }

        @Override
        public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {
            mIsHeader = isHeaderOrFooter;
            // Shows the idle text straight away.
            onReset();
        }

        @Override
        public void onReset() {
            setText(mIsHeader ? "下拉刷新" : "上拉加载更多");
        }

        @Override
        public void onPrepare() {
            // A new drag starts from the idle text.
            onReset();
        }

        @Override
        public void onPositionChange(float progress) {
            // At 1 the bar is fully in, so letting go now triggers it.
            if (progress >= 1) {
                setText(mIsHeader ? "释放立即刷新" : "释放加载更多");
            } else {
                onReset();
            }
        }

        @Override
        public void onRelease() {
            setText(mIsHeader ? "正在刷新..." : "正在加载...");
        }

        @Override
        public void onComplete() {
            setText(mIsHeader ? "刷新完成" : "加载完成");
        }
    }
}

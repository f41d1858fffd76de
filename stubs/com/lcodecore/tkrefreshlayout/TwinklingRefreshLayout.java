// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout, not served
// here): a pull-to-refresh / pull-to-load-more container, written from its callers in this
// project (Stenil_PrintFragment and its layout).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A FrameLayout holding the content (the child given in the layout). Dragging down while the
 * content is at its top pulls the content down; released at least {@link #TRIGGER_DP} dp down
 * (half the finger's travel) it starts a refresh: onRefresh of the listener. Dragging up while
 * the content is at its end does the same for load-more: onLoadMore. A shorter pull springs back.
 * While one runs, a spinner shows in the gap and the content stays moved; finishRefreshing() /
 * finishLoadmore() put it back and call onFinishRefresh / onFinishLoadMore.
 * startRefresh() posts the start of a refresh, so the listener set before the post runs (or, if
 * none is set yet, the first one set afterwards) is the one that gets onRefresh.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /** Content offset (dp) a pull must reach to start a refresh or load-more. */
    private static final int TRIGGER_DP = 60;
    private static final int MAX_DP = 150;
    private static final int SPINNER_DP = 32;
    private static final float DRAG_RATE = 0.5f;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final int mTouchSlop;
    private final float mTrigger;
    private final float mMax;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;

    private RefreshListenerAdapter mListener;
    private int mState = IDLE;
    private boolean mRefreshWaiting;
    private int mDrag = DRAG_NONE;
    private float mDownY;
    private float mStartY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = TRIGGER_DP * density;
        mMax = MAX_DP * density;
        int spinner = (int) (SPINNER_DP * density);
        int margin = (int) ((TRIGGER_DP - SPINNER_DP) * density / 2);
        // Added before the layout's children, so they lie behind the content and show in the gap
        // a pull opens.
        mHeader = spinner(context, spinner, Gravity.TOP | Gravity.CENTER_HORIZONTAL, margin);
        mFooter = spinner(context, spinner, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, margin);
    }

    private ProgressBar spinner(Context context, int size, int gravity, int margin) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        addView(bar, lp);
        return bar;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
        if (mRefreshWaiting) {
            mRefreshWaiting = false;
            beginRefresh();
        }
    }

    /** Starts a refresh as if the user had pulled down, on the next pass of the main loop. */
    public void startRefresh() {
        post(() -> {
            if (mState != IDLE) {
                return;
            }
            if (mListener == null) {
                mRefreshWaiting = true;
            } else {
                beginRefresh();
            }
        });
    }

    /** Ends the running refresh: the content goes back and onFinishRefresh is called. */
    public void finishRefreshing() {
        if (mState != REFRESHING) {
            return;
        }
        mState = IDLE;
        mHeader.setVisibility(View.GONE);
        setContentOffset(0);
        mListener.onFinishRefresh();
    }

    /** Ends the running load-more: the content goes back and onFinishLoadMore is called. */
    public void finishLoadmore() {
        if (mState != LOADING) {
            return;
        }
        mState = IDLE;
        mFooter.setVisibility(View.GONE);
        setContentOffset(0);
        mListener.onFinishLoadMore();
    }

    private void beginRefresh() {
        mState = REFRESHING;
        setContentOffset(mTrigger);
        mHeader.setVisibility(View.VISIBLE);
        mListener.onRefresh(this);
    }

    private void beginLoadMore() {
        mState = LOADING;
        setContentOffset(-mTrigger);
        mFooter.setVisibility(View.VISIBLE);
        mListener.onLoadMore(this);
    }

    /** The layout's own child, added after the two spinners. */
    private View content() {
        return getChildAt(2);
    }

    private void setContentOffset(float offset) {
        content().setTranslationY(offset);
    }

    /** Which pull a move of dy from the touch down starts, if any. */
    private int dragFor(float dy) {
        View content = content();
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return DRAG_DOWN;
        }
        if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    mDrag = dragFor(ev.getY() - mDownY);
                    mStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != IDLE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken so the rest of a drag over parts of the content that do not take it
                // comes here.
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    mDrag = dragFor(ev.getY() - mDownY);
                    mStartY = ev.getY();
                }
                if (mDrag == DRAG_DOWN) {
                    float offset = (ev.getY() - mStartY) * DRAG_RATE;
                    setContentOffset(Math.max(0, Math.min(mMax, offset)));
                } else if (mDrag == DRAG_UP) {
                    float offset = (ev.getY() - mStartY) * DRAG_RATE;
                    setContentOffset(Math.min(0, Math.max(-mMax, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                float offset = content().getTranslationY();
                int drag = mDrag;
                mDrag = DRAG_NONE;
                if (drag == DRAG_DOWN && offset >= mTrigger && mListener != null) {
                    beginRefresh();
                } else if (drag == DRAG_UP && -offset >= mTrigger && mListener != null) {
                    beginLoadMore();
                } else {
                    setContentOffset(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                setContentOffset(0);
                return true;
        }
        return true;
    }
}

package view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.cp.blelibrary.Logger;

/**
 * The container a {@link HoverView} is dragged in (the HoverView fills it). A drag moves the panel
 * up and down; on release it settles on the nearest of FILL (top), HOVER (half way) and CLOSE
 * (bottom), or on the next one in the direction of a fling. While the panel is in FILL its own
 * scrolling content scrolls first. The one static callback hears every change of state.
 */
public class HoverViewContainer extends FrameLayout {

    public interface changeState {
        void changeState(ViewState state);
    }

    private static changeState sChangeState;

    /**
     * Sets the listener told of each state change of any HoverView; a later call replaces it.
     */
    public static void changeStateCallback(changeState callback) {
        sChangeState = callback;
    }

    static void dispatchChangeState(ViewState state) {
        if (sChangeState != null) {
            sChangeState.changeState(state);
        }
    }

    private final ViewDragHelper mDragHelper;
    private ValueAnimator mSlide;
    private float mDownX;
    private float mDownY;

    public HoverViewContainer(Context context) {
        this(context, null);
    }

    public HoverViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /**
     * Top of a HoverView resting in the state.
     */
    int topOf(ViewState state) {
        switch (state) {
            case FILL:
                return getPaddingTop();
            case HOVER:
                return getHeight() / 2;
            case CLOSE:
            default:
                return getHeight();
        }
    }

    /**
     * Slides the view to the state's place; before it is laid out or shown it goes there directly.
     */
    void moveTo(final HoverView view, ViewState state) {
        if (mSlide != null) {
            mSlide.cancel();
        }
        if (!ViewCompat.isAttachedToWindow(this) || getHeight() == 0) {
            requestLayout();
            return;
        }
        mSlide = ValueAnimator.ofInt(view.getTop(), topOf(state));
        mSlide.setDuration(250);
        mSlide.addUpdateListener(animation -> view.offsetTopAndBottom((int) animation.getAnimatedValue() - view.getTop()));
        mSlide.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A drag or slide in progress keeps its place; a panel at rest sits where its state says.
        boolean moving = mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE
                || (mSlide != null && mSlide.isRunning());
        int[] tops = new int[getChildCount()];
        for (int i = 0; i < tops.length; i++) {
            tops[i] = getChildAt(i).getTop();
        }
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < tops.length; i++) {
            View child = getChildAt(i);
            if (child instanceof HoverView) {
                int target = moving ? tops[i] : topOf(((HoverView) child).getState());
                child.offsetTopAndBottom(target - child.getTop());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch finishes a slide at once.
                if (mSlide != null) {
                    mSlide.end();
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View under = mDragHelper.findTopChildUnder((int) mDownX, (int) mDownY);
                float dy = ev.getY() - mDownY;
                if (under instanceof HoverView && ((HoverView) under).getState() == ViewState.FILL && dy != 0
                        && canScroll(under, mDownX - under.getLeft(), mDownY - under.getTop(), dy < 0 ? 1 : -1)) {
                    mDragHelper.cancel();
                    return false;
                }
                break;
            default:
                break;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        return mDragHelper.getCapturedView() != null
                || mDragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) instanceof HoverView;
    }

    /**
     * Whether a view at (x, y) of v, or v itself, can still scroll in the direction (1 = towards
     * the end of its content, -1 = towards the start).
     */
    private static boolean canScroll(View v, float x, float y, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child instanceof HoverView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(topOf(ViewState.FILL), Math.min(top, topOf(ViewState.CLOSE)));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int hover = topOf(ViewState.HOVER);
            ViewState state;
            if (yvel > mDragHelper.getMinVelocity()) {
                // Flung down: the next place below.
                state = top < hover ? ViewState.HOVER : ViewState.CLOSE;
            } else if (yvel < -mDragHelper.getMinVelocity()) {
                state = top > hover ? ViewState.HOVER : ViewState.FILL;
            } else {
                state = ViewState.FILL;
                for (ViewState s : ViewState.values()) {
                    if (Math.abs(topOf(s) - top) < Math.abs(topOf(state) - top)) {
                        state = s;
                    }
                }
            }
            Logger.i("onViewReleased", "top:" + top + " yvel:" + yvel + " -> " + state);
            ((HoverView) releasedChild).changeState(state);
        }
    }
}

/*
 * Lets a screen be dragged away to the right. A gesture that starts within 20 dp of the left edge
 * and moves right slides the wrapped view; if the finger is released more than a third of the
 * frame's width from where it started, the callback runs, and otherwise the view snaps back to 0.
 * onInterceptTouchEvent records where each gesture starts and takes it from the child once it is a
 * horizontal drag from the edge. onTouchEvent then moves the view and decides on release. Both
 * methods share the start point and the two flags.
 */
package fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a screen's view (BaseBackFragment.attachToSwipeBack): a finger that starts at the left
 * edge drags the screen to the right; let go past a third of the width and the screen is popped,
 * before that it springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Runnable mOnSwipedBack;
    private final float mEdge;
    private final int mTouchSlop;
    private View mContent;
    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    private boolean mDragging;

    public SwipeBackLayout(Context context, View content, Runnable onSwipedBack) {
        super(context);
        mOnSwipedBack = onSwipedBack;
        // At density 3.0 the edge strip is 60 px wide.
        mEdge = 20 * context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mFromEdge = mDownX <= mEdge;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // dx 30 with dy 10 takes the gesture from the child, since it is past the slop and
                // more across than down; dx 30 with dy 40 leaves the gesture with the child.
                if (mFromEdge && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mFromEdge;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && mFromEdge && dx > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped at 0 so that dragging back past the start point never moves the view
                    // to the left.
                    mContent.setTranslationX(Math.max(0, dx));
                }
                return mFromEdge;
            case MotionEvent.ACTION_UP:
                // On a 1080 px wide frame, the finger must end more than 360 px to the right of
                // where it went down.
                boolean back = mDragging && ev.getX() - mDownX > getWidth() / 3f;
                mContent.setTranslationX(0);
                mDragging = false;
                if (back) {
                    mOnSwipedBack.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mContent.setTranslationX(0);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Stand-in for the LoopView library (com.weigan.loopview, not served): a wheel of strings, the
 * selected one in the middle between two lines with its neighbours above and below. A user's drag
 * scrolls it and, on release, selects the item that ends in the middle; a tap selects the item
 * tapped; both tell the listener. setItems (the first item), setInitPosition and setCurrentPosition
 * select without telling it. Only the members the app calls.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    /** Items shown at once: the selected one and two on each side. */
    private static final int VISIBLE = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mItemHeight;
    private final int mTouchSlop;

    private List<String> mItems = new ArrayList<>();
    private int mSelected;
    private OnItemSelectedListener mListener;

    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize * 1.2f);
        mCenterPaint.setColor(Color.BLACK);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mItemHeight = textSize * 2.2f;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** New items; the first is selected, without telling the listener. */
    public void setItems(List<String> items) {
        mItems = new ArrayList<>(items);
        mSelected = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Selects position (clamped) without telling the listener. */
    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /** Selects position (clamped) without telling the listener. */
    public void setCurrentPosition(int position) {
        mSelected = clamp(position);
        mOffset = 0;
        invalidate();
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, mItems.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mCenterPaint.measureText(item));
        }
        int wantW = (int) (textWidth + mItemHeight * 2) + getPaddingLeft() + getPaddingRight();
        int wantH = (int) (mItemHeight * VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int reach = VISIBLE / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            boolean middle = Math.abs(y - centerY) < mItemHeight / 2;
            Paint paint = middle ? mCenterPaint : mTextPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mItems.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mOffset = 0;
                mDragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The wheel stops at its first and last items.
                    float max = mSelected * mItemHeight;
                    float min = -(mItems.size() - 1 - mSelected) * mItemHeight;
                    mOffset = Math.max(min, Math.min(max, dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (mDragging) {
                    target = mSelected - Math.round(mOffset / mItemHeight);
                } else {
                    target = mSelected + Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                }
                mOffset = 0;
                mDragging = false;
                mSelected = clamp(target);
                invalidate();
                performClick();
                if (mListener != null) {
                    mListener.onItemSelected(mSelected);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                mDragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

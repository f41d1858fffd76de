/*
 * Draws a bitmap scaled to the view's content width and lets a picture taller than the content
 * area be dragged vertically. The scale comes from content width over bitmap width, and mOffset,
 * kept between 0 and maxOffset, says how far the scaled picture is shifted up. onMeasure asks for
 * the scaled height when the height is not fixed. onTouchEvent tells a drag from a tap by the
 * touch slop: a drag moves mOffset and redraws, and a tap calls performClick.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows a bitmap, however long, at the view's width; a picture taller than the view is dragged up
 * and down. A tap without a drag is a click.
 */
public class LargeImageView extends View {
    /**
     * Bitmap filtering smooths the picture when the matrix scales it.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final int mTouchSlop;
    private Bitmap mBitmap;
    /**
     * Scaled pixels of the picture hidden above the content area. onDraw clamps it again because
     * the size or the bitmap can change after a drag.
     */
    private float mOffset;
    /**
     * Y of the previous event, so that each move adds only its own step.
     */
    private float mLastY;
    /**
     * Y at the down event, against which the slop is measured.
     */
    private float mDownY;
    private boolean mDragging;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A new picture starts at its top, and the layout is redone because the wrapped height
        // depends on the bitmap.
        mBitmap = bitmap;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Needs a bitmap. For example, a content width of 1080 and a bitmap 540 wide give 2.0.
     */
    private float scale() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mBitmap.getWidth();
    }

    /**
     * Scaled picture height minus the content height, never below 0. For example, a 540x2000
     * bitmap at scale 2 is 4000 high, and in a 1920 content area that allows 2080.
     */
    private float maxOffset() {
        if (mBitmap == null || getWidth() == 0) {
            return 0;
        }
        return Math.max(0, mBitmap.getHeight() * scale() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With AT_MOST or UNSPECIFIED the height follows the picture: its height times content
        // width over bitmap width, plus vertical padding. AT_MOST caps it at the given size. The
        // width is always the spec's size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mBitmap != null) {
            int wanted = Math.round(mBitmap.getHeight() * (float) (width - getPaddingLeft() - getPaddingRight()) / mBitmap.getWidth())
                    + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0) {
            return;
        }
        mOffset = Math.min(mOffset, maxOffset());
        float scale = scale();
        mMatrix.setScale(scale, scale);
        // The picture is scaled first, then moved to the padding corner and lifted by the offset.
        mMatrix.postTranslate(getPaddingLeft(), getPaddingTop() - mOffset);
        canvas.save();
        // The clip keeps the shifted picture out of the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Returning true at down makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the slop neither scrolls nor spoils a click.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up raises the offset, and the result is held within
                    // 0..maxOffset. Because mLastY is updated on every move, the distance covered
                    // before the slop was passed causes no jump.
                    mOffset = Math.max(0, Math.min(maxOffset(), mOffset + mLastY - event.getY()));
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // Only a gesture that never became a drag counts as a click.
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        // Other actions, such as a second pointer, go to View's own handling.
        return super.onTouchEvent(event);
    }
}

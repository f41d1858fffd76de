/*
 * Stand-in for the GPUImage library's GPUImageView (jp.co.cyberagent.android.gpuimage, not served
 * here): the real view is a GLSurfaceView and Robolectric has no GL, so this one is a plain View
 * that draws the picture its GPUImage filters on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shows the filtered picture, scaled to fit and centred. setImage and setFilter render again;
 * after changing a filter's settings, requestRender does. The filtered picture is made when the
 * view next draws.
 */
public class GPUImageView extends View {

    private final GPUImage mGPUImage;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mDst = new RectF();
    private Bitmap mImage;
    private Bitmap mRendered;
    private boolean mDirty;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(context);
    }

    /** CENTER_INSIDE is the only scale type, and the view always draws that way. */
    public void setScaleType(GPUImage.ScaleType scaleType) {
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
        mGPUImage.setImage(bitmap);
        requestLayout();
        requestRender();
    }

    public GPUImage getGPUImage() {
        return mGPUImage;
    }

    /** Filters the picture again (on the next draw), e.g. after a filter's setter. */
    public void requestRender() {
        mDirty = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mImage == null ? 0 : mImage.getWidth();
        int h = mImage == null ? 0 : mImage.getHeight();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDirty) {
            mDirty = false;
            mRendered = mGPUImage.getBitmapWithFilterApplied();
        }
        if (mRendered == null) {
            return;
        }
        float areaW = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (areaW <= 0 || areaH <= 0) {
            return;
        }
        // CENTER_INSIDE, the only scale type: the whole picture fits, centred.
        float scale = Math.min(areaW / mRendered.getWidth(), areaH / mRendered.getHeight());
        float w = mRendered.getWidth() * scale;
        float h = mRendered.getHeight() * scale;
        float left = getPaddingLeft() + (areaW - w) / 2f;
        float top = getPaddingTop() + (areaH - h) / 2f;
        mDst.set(left, top, left + w, top + h);
        canvas.drawBitmap(mRendered, null, mDst, mPaint);
    }
}

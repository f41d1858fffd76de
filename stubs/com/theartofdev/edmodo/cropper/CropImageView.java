/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper, not served here):
 * a plain View written from the app's calls. It shows a bitmap with a crop rectangle and returns the
 * pixels inside it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image view with a crop rectangle.
 * <p>
 * The picture is drawn scaled to fit and centred. The rectangle is kept in picture pixels. With a
 * fixed aspect ratio it is the largest centred rectangle of that ratio (1:1 on 400x300 gives
 * 300x300, 16:9 gives 400x225); without one (the default) it starts as the whole picture. It is
 * set again whenever the picture, the ratio or the fixed flag changes.
 * <p>
 * While the overlay shows, touches drag the rectangle: a touch near a corner moves that corner, near
 * an edge that edge, inside it the whole rectangle. It stays within the picture and no smaller than
 * the touch area. (The app shows the overlay only for the free rectangle.)
 */
public class CropImageView extends View {

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** Called when an image set from a uri has loaded. */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /** Called with the result of {@link #getCroppedImageAsync()}. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped bitmap (or a saved uri), or the error. */
    public static class CropResult {
        private final Uri mOriginalUri;
        private final Bitmap mBitmap;
        private final Uri mUri;
        private final Exception mError;

        CropResult(Uri originalUri, Bitmap bitmap, Uri uri, Exception error) {
            mOriginalUri = originalUri;
            mBitmap = bitmap;
            mUri = uri;
            mError = error;
        }

        /** The uri of the picture that was cropped, null for a bitmap set directly. */
        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        /** The cropped pixels, null when the crop was saved to a uri or failed. */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /** Where the crop was saved, null for an in-memory crop. */
        public Uri getUri() {
            return mUri;
        }

        /** Why the crop failed, null on success. */
        public Exception getError() {
            return mError;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchRadius;
    private final RectF mDrawRect = new RectF();

    private Bitmap mBitmap;
    /** The crop rectangle in picture pixels. */
    private final RectF mCropRect = new RectF();
    private boolean mFixedAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mShowCropOverlay = true;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    // Picture-to-view mapping, as last laid out: view = offset + picture * scale.
    private float mScale = 1f, mOffsetX, mOffsetY;
    // Drag state.
    private int mHandle = NONE;
    private float mDownX, mDownY;
    private final RectF mRectAtDown = new RectF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mDimPaint.setColor(Color.argb(0x88, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
    }

    /** Shows the bitmap (null clears the view) and sets the crop rectangle afresh for it. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetCropRect();
        requestLayout();
        invalidate();
    }

    /** Fixes the crop rectangle to x:y (and turns the fixed ratio on). */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixedAspectRatio = true;
        resetCropRect();
        invalidate();
    }

    /** With false the rectangle is free (it starts as the whole picture). */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        resetCropRect();
        invalidate();
    }

    /** Shows or hides the crop rectangle; it can only be dragged while shown. */
    public void setShowCropOverlay(boolean showCropOverlay) {
        mShowCropOverlay = showCropOverlay;
        invalidate();
    }

    public boolean isShowCropOverlay() {
        return mShowCropOverlay;
    }

    /** The app sets no shape, so the window is always a rectangle. */
    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    /**
     * The app sets it, but this view is only given bitmaps (never a uri), so it is never called.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    /** A new bitmap of the picture's pixels inside the crop rectangle; null without a picture. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = clamp(Math.round(mCropRect.left), 0, mBitmap.getWidth() - 1);
        int top = clamp(Math.round(mCropRect.top), 0, mBitmap.getHeight() - 1);
        int right = clamp(Math.round(mCropRect.right), left + 1, mBitmap.getWidth());
        int bottom = clamp(Math.round(mCropRect.bottom), top + 1, mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    /**
     * Crops as {@link #getCroppedImage()} does and hands the result to the
     * OnCropImageCompleteListener in a later main-thread message; without a picture the result
     * carries an error.
     */
    public void getCroppedImageAsync() {
        Bitmap cropped = getCroppedImage();
        final CropResult result = cropped != null
                ? new CropResult(null, cropped, null, null)
                : new CropResult(null, null, null, new IllegalStateException("No image to crop"));
        mMainHandler.post(() -> mOnCropImageCompleteListener.onCropImageComplete(this, result));
    }

    private void resetCropRect() {
        mHandle = NONE;
        if (mBitmap == null) {
            mCropRect.setEmpty();
            return;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int cw = w, ch = h;
        if (mFixedAspectRatio) {
            if ((long) w * mAspectRatioY >= (long) h * mAspectRatioX) {
                // The picture is wider than the ratio: full height.
                cw = Math.min(w, Math.round(h * (float) mAspectRatioX / mAspectRatioY));
            } else {
                // Narrower: full width.
                ch = Math.min(h, Math.round(w * (float) mAspectRatioY / mAspectRatioX));
            }
        }
        float left = (w - cw) / 2;
        float top = (h - ch) / 2;
        mCropRect.set(left, top, left + cw, top + ch);
    }

    private void updateMapping() {
        if (mBitmap == null) {
            return;
        }
        float areaW = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (areaW <= 0 || areaH <= 0) {
            return;
        }
        mScale = Math.min(areaW / mBitmap.getWidth(), areaH / mBitmap.getHeight());
        mOffsetX = getPaddingLeft() + (areaW - mBitmap.getWidth() * mScale) / 2f;
        mOffsetY = getPaddingTop() + (areaH - mBitmap.getHeight() * mScale) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mBitmap == null ? 0 : mBitmap.getWidth();
        int h = mBitmap == null ? 0 : mBitmap.getHeight();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        updateMapping();
        mDrawRect.set(mOffsetX, mOffsetY,
                mOffsetX + mBitmap.getWidth() * mScale, mOffsetY + mBitmap.getHeight() * mScale);
        canvas.drawBitmap(mBitmap, null, mDrawRect, mBitmapPaint);
        if (!mShowCropOverlay) {
            return;
        }
        float l = mOffsetX + mCropRect.left * mScale;
        float t = mOffsetY + mCropRect.top * mScale;
        float r = mOffsetX + mCropRect.right * mScale;
        float b = mOffsetY + mCropRect.bottom * mScale;
        // Dim the picture outside the rectangle, then outline it.
        canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, t, mDimPaint);
        canvas.drawRect(mDrawRect.left, b, mDrawRect.right, mDrawRect.bottom, mDimPaint);
        canvas.drawRect(mDrawRect.left, t, l, b, mDimPaint);
        canvas.drawRect(r, t, mDrawRect.right, b, mDimPaint);
        canvas.drawRect(l, t, r, b, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowCropOverlay || mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateMapping();
                mHandle = handleAt(event.getX(), event.getY());
                if (mHandle == NONE) {
                    return false;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                mRectAtDown.set(mCropRect);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == NONE) {
                    return false;
                }
                drag((event.getX() - mDownX) / mScale, (event.getY() - mDownY) / mScale);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHandle == NONE) {
                    return false;
                }
                mHandle = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return true;
    }

    /** Which part of the rectangle (in view pixels) a touch at x, y takes hold of. */
    private int handleAt(float x, float y) {
        float l = mOffsetX + mCropRect.left * mScale;
        float t = mOffsetY + mCropRect.top * mScale;
        float r = mOffsetX + mCropRect.right * mScale;
        float b = mOffsetY + mCropRect.bottom * mScale;
        if (x < l - mTouchRadius || x > r + mTouchRadius || y < t - mTouchRadius || y > b + mTouchRadius) {
            return NONE;
        }
        int handle = NONE;
        if (Math.abs(x - l) <= mTouchRadius) {
            handle |= LEFT;
        } else if (Math.abs(x - r) <= mTouchRadius) {
            handle |= RIGHT;
        }
        if (Math.abs(y - t) <= mTouchRadius) {
            handle |= TOP;
        } else if (Math.abs(y - b) <= mTouchRadius) {
            handle |= BOTTOM;
        }
        if (handle != NONE) {
            return handle;
        }
        return x >= l && x <= r && y >= t && y <= b ? MOVE : NONE;
    }

    /** Applies a drag of dx, dy picture pixels since the touch went down. */
    private void drag(float dx, float dy) {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        RectF r = new RectF(mRectAtDown);
        if (mHandle == MOVE) {
            float ox = clamp(dx, -r.left, w - r.right);
            float oy = clamp(dy, -r.top, h - r.bottom);
            r.offset(ox, oy);
        } else {
            float minW = Math.min(w, 2 * mTouchRadius / mScale);
            float minH = Math.min(h, 2 * mTouchRadius / mScale);
            if ((mHandle & LEFT) != 0) {
                r.left = clamp(r.left + dx, 0, r.right - minW);
            }
            if ((mHandle & RIGHT) != 0) {
                r.right = clamp(r.right + dx, r.left + minW, w);
            }
            if ((mHandle & TOP) != 0) {
                r.top = clamp(r.top + dy, 0, r.bottom - minH);
            }
            if ((mHandle & BOTTOM) != 0) {
                r.bottom = clamp(r.bottom + dy, r.top + minH, h);
            }
        }
        mCropRect.set(r);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}

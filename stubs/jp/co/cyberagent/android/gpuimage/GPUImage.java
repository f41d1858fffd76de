/*
 * Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage, not served here): the real
 * GPUImage renders through OpenGL ES and Robolectric has no GL, so this one runs its filter on the
 * CPU with the pixels of an android.graphics.Bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds one picture and one filter and gives the filtered picture.
 */
public class GPUImage {

    /** How GPUImageView fits the picture into its area. */
    public enum ScaleType {
        /** The whole picture shows, scaled to fit and centred. */
        CENTER_INSIDE
    }

    private GPUImageFilter mFilter;
    private Bitmap mImage;

    /** The context served the GL version; the CPU filters need none. */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    /** Forgets the picture (the GL version frees its texture); null until the next setImage. */
    public void deleteImage() {
        mImage = null;
    }

    /** A new bitmap: the current picture with the current filter applied, or null without one. */
    public Bitmap getBitmapWithFilterApplied() {
        if (mImage == null) {
            return null;
        }
        return mFilter.applyTo(mImage);
    }
}

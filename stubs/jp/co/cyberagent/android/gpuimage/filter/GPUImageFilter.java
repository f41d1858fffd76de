/*
 * Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage, not served here): the real
 * filters are OpenGL ES shaders and Robolectric has no GL, so every filter of this stand-in works on
 * the CPU with the pixels of an android.graphics.Bitmap.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * The filter every GPUImage filter extends; each filter the app uses does its own pixel work in
 * {@link #applyTo(Bitmap)}.
 */
public abstract class GPUImageFilter {

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding the filtered picture; the source is
     * left as it was. This is the CPU counterpart of drawing the picture through the shader.
     */
    public abstract Bitmap applyTo(Bitmap source);

    /** The source's pixels as packed ARGB ints, row by row. */
    protected static int[] pixelsOf(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** A new ARGB_8888 bitmap of the given size holding the packed ARGB pixels. */
    protected static Bitmap bitmapOf(int[] pixels, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}

/*
 * Stand-in for the GPUImage library's util.MagicSketchFilter (jp.co.cyberagent.android.gpuimage, not
 * served here): the real filter is an OpenGL ES shader and Robolectric has no GL, so this one works on
 * the CPU with the pixels of an android.graphics.Bitmap.
 */
package jp.co.cyberagent.android.gpuimage.util;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Pencil sketch: white paper with dark lines where the picture has edges.
 * <p>
 * Each pixel's luminance (0.0 .. 1.0) is compared with its neighbours {@code lineSize} pixels away
 * (rounded; a Sobel operator), so a bigger line size gives thicker lines and 0 gives none. The
 * gradient strength is scaled so that a step from black to white gives 1.0; a pixel whose
 * strength reaches the threshold (and is above 0) is drawn black, every other one white. Alpha is
 * kept. GpuImageFragment drives both setters from its seek bar (0..100 to 0.0..5.0 and 0.0..1.0).
 */
public class MagicSketchFilter extends GPUImageFilter {

    private float mLineSize = 1.0f;
    private float mThreshold = 0.5f;

    /** Distance in pixels at which neighbours are compared: the width of the lines. */
    public void setlineSize(float lineSize) {
        mLineSize = lineSize;
    }

    /** Edge strength (0.0 .. 1.0) from which a pixel becomes part of a line. */
    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    @Override
    public Bitmap applyTo(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = pixelsOf(source);
        float[] lum = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            lum[i] = (0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff)) / 255f;
        }
        int d = Math.max(0, Math.round(mLineSize));
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            int ym = Math.max(0, y - d) * w;
            int y0 = y * w;
            int yp = Math.min(h - 1, y + d) * w;
            for (int x = 0; x < w; x++) {
                int xm = Math.max(0, x - d);
                int xp = Math.min(w - 1, x + d);
                float tl = lum[ym + xm], t = lum[ym + x], tr = lum[ym + xp];
                float l = lum[y0 + xm], r = lum[y0 + xp];
                float bl = lum[yp + xm], b = lum[yp + x], br = lum[yp + xp];
                float gx = (tr + 2 * r + br) - (tl + 2 * l + bl);
                float gy = (bl + 2 * b + br) - (tl + 2 * t + tr);
                float strength = (float) Math.sqrt(gx * gx + gy * gy) / 4f;
                boolean line = strength > 0f && strength >= mThreshold;
                int alpha = pixels[y0 + x] & 0xff000000;
                out[y0 + x] = alpha | (line ? 0x000000 : 0xffffff);
            }
        }
        return bitmapOf(out, w, h);
    }
}

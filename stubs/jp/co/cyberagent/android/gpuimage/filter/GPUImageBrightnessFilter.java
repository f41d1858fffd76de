/*
 * Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage, not served here): the real
 * filter is an OpenGL ES shader and Robolectric has no GL, so this one works on the CPU with the
 * pixels of an android.graphics.Bitmap.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Brightness: adds the value (-1.0 .. 1.0, where 0.0 leaves the picture as it is) to each of the
 * red, green and blue channels taken as 0.0 .. 1.0, clamped to that range. Alpha is kept.
 * Gesture_Fragment uses 0.2f to lighten a picture before printing it.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private final float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    @Override
    public Bitmap applyTo(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = pixelsOf(source);
        int add = Math.round(mBrightness * 255f);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = clamp(((c >> 16) & 0xff) + add);
            int g = clamp(((c >> 8) & 0xff) + add);
            int b = clamp((c & 0xff) + add);
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return bitmapOf(pixels, w, h);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}

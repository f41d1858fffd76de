package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转/翻转 for the app's screens.
 */
public class ImageUtils {

    /** Turns the picture by the given degrees (clockwise; negative turns left). */
    public static Bitmap rotateBitmap(float degrees, Bitmap bitmap) {
        return com.cp.blelibrary.ImageUtils.rotateBitmap(degrees, bitmap);
    }

    /** Scales by sx, sy; -1 on an axis flips the picture along it. */
    public static Bitmap ScaleBitmap(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package util;

import android.graphics.Bitmap;

/**
 * Floyd-Steinberg 抖动: the same dithering the printer library uses.
 */
public class ImUtils {

    /** The picture dithered to black and white. */
    public Bitmap convertGreyImgByFloyd(Bitmap bitmap) {
        return com.cp.blelibrary.ImageUtils.convertGreyImgByFloyd(bitmap);
    }
}

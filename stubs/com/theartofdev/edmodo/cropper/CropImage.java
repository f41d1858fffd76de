/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper, not served here):
 * the static helpers the app calls, written from its calls.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

public final class CropImage {

    /** Request code of a crop done in a separate crop activity. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result extras a crop activity returns: the picture's uri, the saved crop's uri, the error. */
    public static final String CROP_IMAGE_EXTRA_ORIGINAL_URI = "CROP_IMAGE_EXTRA_ORIGINAL_URI";
    public static final String CROP_IMAGE_EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** The result a crop activity returned: its crop is saved to a uri, so it holds no bitmap. */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri originalUri, Uri uri, Exception error) {
            super(originalUri, null, uri, error);
        }
    }

    /** Reads a crop activity's result from its data intent. */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getParcelableExtra(CROP_IMAGE_EXTRA_ORIGINAL_URI),
                data.getParcelableExtra(CROP_IMAGE_EXTRA_URI),
                (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    /**
     * A new bitmap of the same size with only the oval inscribed in it kept; outside the oval it is
     * transparent. The source is left as it was.
     */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * True when the app must ask for the camera permission itself before starting the camera:
     * its manifest declares CAMERA (so the camera intent needs it granted) and, from Android 6 on,
     * it is not granted yet.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }
}

package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.webkit.WebView;

/**
 * Picture of a web page.
 */
public class WebViewScreenShotUtils {

    /**
     * Draws the whole page of the web view (its content height at the current zoom, at least the
     * view's own height) on white into a new Bitmap. A view not laid out (hidden) takes the size
     * of the activity's screen.
     */
    public static Bitmap ActionScreenshotBitmap(Activity activity, WebView webView) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = webView.getWidth() > 0 ? webView.getWidth() : metrics.widthPixels;
        int height = Math.max((int) (webView.getContentHeight() * webView.getScale() + 0.5f), webView.getHeight());
        if (height <= 0) {
            height = metrics.heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }
}

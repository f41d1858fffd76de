/*
 * Checks that WebViewScreenShotUtils.ActionScreenshotBitmap, given a WebView that takes no space,
 * still returns a bitmap the size of the display, white at a sampled pixel.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreenShotUtilsTest {

    @Test
    public void aHiddenWebViewGivesAScreenSizedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        // GONE gives the view zero width and height after layout, which is the case that makes the
        // result fall back to the screen size.
        webView.setVisibility(View.GONE);
        activity.setContentView(webView);

        Bitmap bitmap = WebViewScreenShotUtils.ActionScreenshotBitmap(activity, webView);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, bitmap.getWidth());
        assertEquals(metrics.heightPixels, bitmap.getHeight());
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
    }
}

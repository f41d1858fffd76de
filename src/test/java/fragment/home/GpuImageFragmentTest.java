/*
 * Checks the sketch screen, which shows its picture through MagicSketchFilter in a GPUImageView.
 * Each result from the screen is compared with a sketch made separately, using another GPUImage
 * and filter on the same picture. A change in line size, threshold or turn must therefore match
 * the corresponding reference bitmap. The recorder attached in setUp captures what next hands to
 * the print screen.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.TestSupport.drawingOf;
import static com.cp.photosearch.TestSupport.paint;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.turned;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;
import com.cp.photosearch.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Supplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.util.MagicSketchFilter;
import util.AppUtil;

/** J11: the sketch screen, started over a root screen in the launcher as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpuImageFragmentTest {

    private HomeActivity activity;
    private View view;
    private GPUImageView image;
    private Supplier<BitmapInfo> lastPrinted;

    @Before
    public void setUp() {
        // The root stands in for the screen that opens the sketch screen (PhotoSearchFragment).
        activity = Launch.withRoot(new Launch.Root());
        lastPrinted = Launch.recordPrinted(activity);
    }

    private void open(Bitmap bitmap) {
        view = Launch.open(activity, GpuImageFragment.newInstance(bitmap)).getView();
        image = view.findViewById(R.id.gpuimage);
        // The filtered picture exists only after the screen has loaded its image, so open waits
        // for it before any test reads it.
        waitUntil(() -> result() != null);
    }

    /** The picture as the screen has it now: its image through its filter. */
    private Bitmap result() {
        return image.getGPUImage().getBitmapWithFilterApplied();
    }

    private static Bitmap picture() {
        Bitmap bitmap = solid(200, 120, Color.WHITE);
        // The picture is 200 by 120 white, with a black block from 30, 20 to 110, 80.
        new Canvas(bitmap).drawRect(30, 20, 110, 80, paint(Color.BLACK));
        return bitmap;
    }

    /** The sketch of bitmap made apart from the screen, with the line size and threshold given. */
    private Bitmap sketch(Bitmap bitmap, Float lineSize, Float threshold) {
        MagicSketchFilter filter = new MagicSketchFilter();
        // A null lineSize leaves the filter at its own defaults; the threshold is set only
        // together with the line size.
        if (lineSize != null) {
            filter.setlineSize(lineSize);
            filter.setThreshold(threshold);
        }
        GPUImage gpuImage = new GPUImage(activity);
        gpuImage.setFilter(filter);
        gpuImage.setImage(bitmap);
        return gpuImage.getBitmapWithFilterApplied();
    }

    private void click(int id) {
        TestSupport.click(view.findViewById(id));
    }

    @Test
    public void showsTheSketchOfItsPicture() {
        open(picture());
        Bitmap drawn = drawingOf(image);
        // The picture fills the view's width, centred: its block's inside (black in the picture)
        // is paper white in the sketch, its outline dark.
        float scale = image.getWidth() / 200f;
        // This is the vertical offset that centres the picture: half the height left over after
        // scaling its 120 rows.
        float top = (image.getHeight() - 120 * scale) / 2;
        // Picture point 70, 50 lies in the middle of the block.
        assertEquals(Color.WHITE, drawn.getPixel((int) (70 * scale), (int) (top + 50 * scale)));
        int dark = 0;
        // Scans the block's top edge at picture y 20, from x 20 to 120 scaled. The 80-wide edge
        // must give more than 60 scaled dark pixels.
        for (int x = (int) (20 * scale); x < (int) (120 * scale); x++) {
            if (Color.red(drawn.getPixel(x, (int) (top + 20 * scale))) < 128) {
                dark++;
            }
        }
        assertTrue("dark " + dark, dark > 60 * scale);
        // The shown result equals the sketch made with the filter's default settings.
        assertTrue(sketch(picture(), null, null).sameAs(result()));
    }

    @Test
    public void seekBarSetsLineSizeAndThresholdAndNextPrintsThatResult() {
        open(picture());
        Bitmap before = result();
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        assertEquals(40, seekBar.getProgress());
        seekBar.setProgress(60);
        // Progress 60 gives line size 3.0 and threshold 0.6, and progress 40 gives 2.0 and 0.4.
        assertTrue(sketch(picture(), 3.0f, 0.6f).sameAs(result()));
        seekBar.setProgress(40);
        Bitmap expected = sketch(picture(), 2.0f, 0.4f);
        assertTrue(expected.sameAs(result()));
        // Setting progress 40 changes the result from the one shown at start, even though the bar
        // already read 40.
        assertFalse(before.sameAs(result()));

        click(R.id.next);
        waitForPrintScreen(activity, R.id.none_tView);
        BitmapInfo printed = lastPrinted.get();
        // next passes on exactly the sketch at the current settings, with type 1 and NO_BYFLOYD.
        assertTrue(expected.sameAs(printed.getBitmap()));
        assertEquals(1, printed.getType());
        assertEquals(AppUtil.NO_BYFLOYD, printed.getByFloyd());
    }

    @Test
    public void turnsAddUp() {
        open(picture());
        click(R.id.to_right);
        // Each turn filters the picture again, so the test waits for the new result before
        // comparing.
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 90), null, null).sameAs(result()));
        click(R.id.to_right);
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 180), null, null).sameAs(result()));
        // A left turn after two rights leaves 90 degrees, so each turn builds on the current
        // orientation rather than the original.
        click(R.id.to_left);
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 90), null, null).sameAs(result()));
    }
}

/*
 * Drives the crop screen inside the launcher activity and checks its output pixel by pixel. Each
 * test opens CropFragment over a Launch.Root screen, using a picture in which every pixel encodes
 * its own coordinates. Any turn, flip or cut can then be checked by reading the coordinates back
 * out of the result. The crop view's current image is compared with where its pixels should have
 * come from, and so is the BitmapInfo recorded when save opens the print screen. setUp must run
 * before open, because open needs the activity and print reads from the recorder attached there.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.TestSupport.bitmapShownBy;
import static com.cp.photosearch.TestSupport.drawingOf;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;
import com.cp.photosearch.TestSupport;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Supplier;

import util.AppUtil;

/** J13: the crop screen, started over a root screen in the launcher as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFragmentTest {

    /**
     * The test picture's size. Both stay below 4096, so each coordinate fits in a colour byte plus
     * a four-bit nibble of blue. The two sizes differ, so a quarter turn shows up as swapped width
     * and height.
     */
    private static final int W = 400;
    private static final int H = 300;

    private HomeActivity activity;
    private Launch.Root root;
    private View view;
    private CropImageView crop;
    /**
     * Yields the BitmapInfo last handed to the print screen, as captured by the recorder attached
     * to the activity in setUp.
     */
    private Supplier<BitmapInfo> lastPrinted;

    @Before
    public void setUp() {
        // The root stands in for the screen that opens the crop screen (Text_PrintingFragment).
        root = new Launch.Root();
        activity = Launch.withRoot(root);
        lastPrinted = Launch.recordPrinted(activity);
    }

    private void open(Bitmap bitmap, int type) {
        // Each call replaces view and crop, so click, shown and chooseRatio act on the most
        // recently opened crop screen.
        view = Launch.open(activity, CropFragment.newInstance(bitmap, type)).getView();
        crop = view.findViewById(R.id.cropImageView);
    }

    /** Every pixel tells where it is: red/green the low bits of x/y, blue their high bits. */
    private static Bitmap picture() {
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Worked example: x 300 and y 260 give red 44, green 4 and blue (1 << 4) | 1 = 17.
                // xOf and yOf below turn these back into 300 and 260.
                pixels[y * W + x] = Color.rgb(x & 0xff, y & 0xff, ((x >> 8) << 4) | (y >> 8));
            }
        }
        return Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
    }

    private static int xOf(int pixel) {
        // x takes its low eight bits from red and its high bits from blue's upper nibble; y takes
        // its low bits from green and its high bits from blue's lower nibble. These are the
        // inverses of the packing in picture.
        return Color.red(pixel) + ((Color.blue(pixel) >> 4) << 8);
    }

    private static int yOf(int pixel) {
        return Color.green(pixel) + ((Color.blue(pixel) & 15) << 8);
    }

    /** bitmap is the part of the picture from left, top (its own size). */
    private static void assertPart(Bitmap bitmap, int left, int top) {
        // Samples every seventh pixel in each direction, which still catches any offset, turn or
        // mirror of the part.
        for (int y = 0; y < bitmap.getHeight(); y += 7) {
            for (int x = 0; x < bitmap.getWidth(); x += 7) {
                int pixel = bitmap.getPixel(x, y);
                assertEquals("x at " + x + "," + y, left + x, xOf(pixel));
                assertEquals("y at " + x + "," + y, top + y, yOf(pixel));
            }
        }
    }

    /** The picture the crop view shows (no ratio set, no overlay: its whole picture). */
    private Bitmap shown() {
        return crop.getCroppedImage();
    }

    private void click(int id) {
        TestSupport.click(view.findViewById(id));
    }

    private void chooseRatio(int position) {
        RecyclerView list = view.findViewById(R.id.horizontal_rl);
        list.scrollToPosition(position);
        // The RecyclerView lays items out lazily, so the holder for a far position exists only
        // after the scroll and a layout pass. Clicking before then would dereference null.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private BitmapInfo print() {
        click(R.id.save);
        // Save does not hand back the next screen, so the test waits for the print screen to show
        // before reading the recorded BitmapInfo.
        waitForPrintScreen(activity, R.id.none_tView);
        return lastPrinted.get();
    }

    @Test
    public void showsThePicture() {
        open(picture(), AppUtil.BYFLOYD);
        assertEquals("编辑", text(view, R.id.title_text));
        TextView save = view.findViewById(R.id.save);
        assertEquals("打印", save.getText().toString());
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(crop.isShowCropOverlay());

        // The view scales the picture when drawing it, so its centre pixel is checked to within 3
        // of the picture's centre, 200 and 150.
        int centre = drawingOf(crop).getPixel(crop.getWidth() / 2, crop.getHeight() / 2);
        assertEquals(W / 2, xOf(centre), 3);
        assertEquals(H / 2, yOf(centre), 3);
    }

    @Test
    public void rightAndLeftTurnsSwapWidthAndHeight() {
        open(picture(), AppUtil.BYFLOYD);
        click(R.id.to_rifht);
        // The turn is applied later, so the test waits until the shown width equals the old
        // height, 300.
        waitUntil(() -> shown().getWidth() == H);
        Bitmap right = shown();
        assertEquals(W, right.getHeight());
        // Turned clockwise: the left column is now the top row, read from the bottom up.
        assertEquals(0, xOf(right.getPixel(0, 0)));
        assertEquals(H - 1, yOf(right.getPixel(0, 0)));
        // The right end of the top row, at x H - 1 = 299, came from the original top-left pixel,
        // so its y is 0.
        assertEquals(0, yOf(right.getPixel(H - 1, 0)));

        click(R.id.to_left);
        waitUntil(() -> shown().getWidth() == W);
        // One right turn followed by one left turn cancels out, leaving the untouched picture at
        // offset 0,0.
        assertPart(shown(), 0, 0);

        click(R.id.to_left);
        waitUntil(() -> shown().getWidth() == H);
        // Turned back and once more to the left: the right column is now the top row.
        assertEquals(W - 1, xOf(shown().getPixel(0, 0)));
        assertEquals(0, yOf(shown().getPixel(0, 0)));
        assertEquals(H - 1, yOf(shown().getPixel(H - 1, 0)));
    }

    @Test
    public void flipsMirrorThePixelsAndPrintTakesTheFlippedPicture() {
        open(picture(), AppUtil.BYFLOYD);
        click(R.id.level);
        // Before the flip the top-left pixel has x 0; after a horizontal mirror it has x 399. A
        // non-zero x therefore shows that the flip has landed.
        waitUntil(() -> xOf(shown().getPixel(0, 0)) != 0);
        Bitmap level = shown();
        for (int y = 0; y < H; y += 13) {
            for (int x = 0; x < W; x += 13) {
                assertEquals(W - 1 - x, xOf(level.getPixel(x, y)));
                assertEquals(y, yOf(level.getPixel(x, y)));
            }
        }
        click(R.id.vertical);
        // In the same way, the vertical flip moves y at the top-left from 0 to 299.
        waitUntil(() -> yOf(shown().getPixel(0, 0)) != 0);
        Bitmap both = shown();
        for (int y = 0; y < H; y += 13) {
            for (int x = 0; x < W; x += 13) {
                assertEquals(W - 1 - x, xOf(both.getPixel(x, y)));
                assertEquals(H - 1 - y, yOf(both.getPixel(x, y)));
            }
        }
        // The print screen receives exactly the picture as flipped both ways, not the original.
        assertTrue(both.sameAs(print().getBitmap()));
    }

    @Test
    public void ratioCropsTheCentreFromTheWholePictureAndPrintPassesItOn() {
        open(picture(), AppUtil.BYFLOYD);
        click(R.id.crop_photo);
        // Entering crop swaps the bottom bars, showing the crop bar and hiding the normal one;
        // cropsave swaps them back.
        assertEquals(View.VISIBLE, view.findViewById(R.id.cropbottom).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bottom).getVisibility());
        // Position 2 in the ratio list gives a square. From the 400 by 300 picture, the centred
        // 300 by 300 square starts at x (400 - 300) / 2 = 50.
        chooseRatio(2);
        click(R.id.cropsave);
        assertEquals(View.GONE, view.findViewById(R.id.cropbottom).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom).getVisibility());
        BitmapInfo printed = print();
        assertEquals(300, printed.getBitmap().getWidth());
        assertEquals(300, printed.getBitmap().getHeight());
        assertPart(printed.getBitmap(), 50, 0);
        // The crop screen passes on type 1 and the byFloyd value it was opened with, BYFLOYD here.
        assertEquals(1, printed.getType());
        assertEquals(AppUtil.BYFLOYD, printed.getByFloyd());
        Gesture_Fragment gesture = (Gesture_Fragment) activity.getTopFragment();
        // The bitmap drawn by the print screen's view matches the one recorded for it.
        assertTrue(printed.getBitmap().sameAs(bitmapShownBy(gesture.getView().findViewById(R.id.none_tView))));

        // Back on the root (the crop screen went when the print screen came): a new crop screen,
        // started for another use. 16:9 after 1:1 is taken from the whole picture again.
        gesture.getView().findViewById(R.id.ic_left).performClick();
        idle();
        // Back from the print screen lands on the root, because the crop screen is no longer
        // there.
        assertTrue(root.isSupportVisible());
        open(picture(), AppUtil.PRINT);
        click(R.id.crop_photo);
        chooseRatio(2);
        // 16:9 chosen after the square is cropped from the whole picture, not from the square.
        // Width 400 gives height 400 * 9 / 16 = 225, and the top is (300 - 225) / 2 = 37.5, read
        // as 37.
        chooseRatio(7);
        printed = print();
        assertEquals(400, printed.getBitmap().getWidth());
        assertEquals(225, printed.getBitmap().getHeight());
        assertPart(printed.getBitmap(), 0, 37);
        // When the crop screen is opened with PRINT, it hands on NO_BYFLOYD.
        assertEquals(AppUtil.NO_BYFLOYD, printed.getByFloyd());
    }

    @Test
    public void freeCropKeepsTheDraggedRectangle() {
        open(picture(), AppUtil.BYFLOYD);
        click(R.id.crop_photo);
        // Position 1 is the free crop: the overlay becomes visible and no ratio constrains the
        // rectangle.
        chooseRatio(1);
        assertTrue(crop.isShowCropOverlay());

        // The picture is fitted into the view's padded area and centred: drag its top-left corner
        // a quarter of the way in.
        float areaW = crop.getWidth() - crop.getPaddingLeft() - crop.getPaddingRight();
        float areaH = crop.getHeight() - crop.getPaddingTop() - crop.getPaddingBottom();
        // The smaller of the two ratios lets the whole picture fit. Picture point px, py then
        // lands at x0 + px * scale, y0 + py * scale.
        float scale = Math.min(areaW / W, areaH / H);
        float x0 = crop.getPaddingLeft() + (areaW - W * scale) / 2;
        float y0 = crop.getPaddingTop() + (areaH - H * scale) / 2;
        // The press, an intermediate move and the release reach the view as one continuous drag.
        // It ends at picture point 100, 75.
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x0 + 50 * scale, y0 + 40 * scale);
        touch(MotionEvent.ACTION_MOVE, x0 + 100 * scale, y0 + 75 * scale);
        touch(MotionEvent.ACTION_UP, x0 + 100 * scale, y0 + 75 * scale);

        click(R.id.cropsave);
        assertFalse(crop.isShowCropOverlay());
        assertEquals(View.GONE, view.findViewById(R.id.cropbottom).getVisibility());
        Bitmap cut = print().getBitmap();
        int left = xOf(cut.getPixel(0, 0));
        int top = yOf(cut.getPixel(0, 0));
        // The cut's corner is read from its own top-left pixel and may be 1 off from rounding
        // between view and picture coordinates. The bottom-right stays at the picture's corner, so
        // the size is about 300 by 225.
        assertEquals(100, left, 1);
        assertEquals(75, top, 1);
        assertEquals(W - left, cut.getWidth());
        assertEquals(H - top, cut.getHeight());
        assertPart(cut, left, top);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Dispatching
        // straight to the crop view bypasses the activity's touch handling.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        crop.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatch has finished with it.
        event.recycle();
    }
}

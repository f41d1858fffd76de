package fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import fragment.BaseMainFragment;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.util.MagicSketchFilter;
import util.AppUtil;

/** J11: the sketch screen, started over a root screen in the launcher as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpuImageFragmentTest {

    /** Stands in for the screen that opens the sketch screen (PhotoSearchFragment). */
    public static class Root extends BaseMainFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private HomeActivity activity;
    private Root root;
    private View view;
    private GPUImageView image;
    /** What GpuImageFragment handed to the print screen it opened. */
    private BitmapInfo printed;
    private Gesture_Fragment gesture;

    @Before
    public void setUp() {
        root = new Root();
        activity = Launch.withRoot(root);
        idle();
        // Gesture_Fragment clears its arguments when it shows them: keep what it was given.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                        if (f instanceof Gesture_Fragment) {
                            gesture = (Gesture_Fragment) f;
                            printed = f.getArguments().getParcelable("bitmap");
                        }
                    }
                }, true);
    }

    private void open(Bitmap bitmap) {
        GpuImageFragment fragment = GpuImageFragment.newInstance(bitmap);
        root.start(fragment);
        waitUntil(() -> fragment.getView() != null && fragment.isSupportVisible());
        view = fragment.getView();
        image = view.findViewById(R.id.gpuimage);
        waitUntil(() -> result() != null);
    }

    /** The picture as the screen has it now: its image through its filter. */
    private Bitmap result() {
        return image.getGPUImage().getBitmapWithFilterApplied();
    }

    /** White with a black block in its upper left part. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        new Canvas(bitmap).drawRect(30, 20, 110, 80, paint);
        return bitmap;
    }

    /** The sketch of bitmap made apart from the screen, with the line size and threshold given. */
    private Bitmap sketch(Bitmap bitmap, Float lineSize, Float threshold) {
        MagicSketchFilter filter = new MagicSketchFilter();
        if (lineSize != null) {
            filter.setlineSize(lineSize);
            filter.setThreshold(threshold);
        }
        GPUImage gpuImage = new GPUImage(activity);
        gpuImage.setFilter(filter);
        gpuImage.setImage(bitmap);
        return gpuImage.getBitmapWithFilterApplied();
    }

    private static Bitmap turned(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void showsTheSketchOfItsPicture() {
        open(picture());
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // The picture fills the view's width, centred: its block's inside (black in the picture)
        // is paper white in the sketch, its outline dark.
        float scale = image.getWidth() / 200f;
        float top = (image.getHeight() - 120 * scale) / 2;
        assertEquals(Color.WHITE, drawn.getPixel((int) (70 * scale), (int) (top + 50 * scale)));
        int dark = 0;
        for (int x = (int) (20 * scale); x < (int) (120 * scale); x++) {
            if (Color.red(drawn.getPixel(x, (int) (top + 20 * scale))) < 128) {
                dark++;
            }
        }
        assertTrue("dark " + dark, dark > 60 * scale);
        assertTrue(sketch(picture(), null, null).sameAs(result()));
    }

    @Test
    public void seekBarSetsLineSizeAndThresholdAndNextPrintsThatResult() {
        open(picture());
        Bitmap before = result();
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        assertEquals(40, seekBar.getProgress());
        seekBar.setProgress(60);
        assertTrue(sketch(picture(), 3.0f, 0.6f).sameAs(result()));
        seekBar.setProgress(40);
        Bitmap expected = sketch(picture(), 2.0f, 0.4f);
        assertTrue(expected.sameAs(result()));
        assertFalse(before.sameAs(result()));

        click(R.id.next);
        waitUntil(() -> gesture != null && gesture.getView() != null
                && gesture.getView().findViewById(R.id.none_tView).getVisibility() == View.VISIBLE);
        assertTrue(expected.sameAs(printed.getBitmap()));
        assertEquals(1, printed.getType());
        assertEquals(AppUtil.NO_BYFLOYD, printed.getByFloyd());
    }

    @Test
    public void turnsAddUp() {
        open(picture());
        click(R.id.to_right);
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 90), null, null).sameAs(result()));
        click(R.id.to_right);
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 180), null, null).sameAs(result()));
        click(R.id.to_left);
        waitUntil(() -> result() != null);
        assertTrue(sketch(turned(picture(), 90), null, null).sameAs(result()));
    }
}

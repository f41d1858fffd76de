package fragment.home;

import static android.os.Looper.getMainLooper;
import static fragment.home.TranslationFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** J15: the foreign-language screen through the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Foreign_LanguageFragmentTest {

    private HomeActivity activity;

    private Foreign_LanguageFragment open() {
        Foreign_LanguageFragment fragment = Foreign_LanguageFragment.newInstance();
        activity = Launch.withRoot(fragment);
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    private static void translatedTo(Foreign_LanguageFragment fragment, String expected) throws Exception {
        waitFor(() -> fragment.mEndInput.getText().toString().equals(expected));
    }

    @Test
    public void translatesAsTypedAndAgainOnEachTarget() throws Exception {
        Foreign_LanguageFragment fragment = open();
        fragment.mInputFor.setText("你好");
        translatedTo(fragment, "[英文] 你好");

        fragment.mSinoJapan.performClick();
        assertEquals("中 日", fragment.mStart.getText().toString());
        translatedTo(fragment, "[日文] 你好");

        fragment.mChineseKorean.performClick();
        assertEquals("中 韩", fragment.mStart.getText().toString());
        translatedTo(fragment, "[韩文] 你好");

        fragment.mChineseEnglish.performClick();
        assertEquals("中 英", fragment.mStart.getText().toString());
        translatedTo(fragment, "[英文] 你好");
    }

    @Test
    public void printOpensTheSketchScreenWithThePictureOfTheArea() throws Exception {
        Foreign_LanguageFragment fragment = open();
        fragment.mInputFor.setText("你好");
        translatedTo(fragment, "[英文] 你好");

        fragment.mSave.performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.getTopFragment() instanceof GpuImageFragment);
        Field field = GpuImageFragment.class.getDeclaredField("mBitmap");
        field.setAccessible(true);
        Bitmap picture = (Bitmap) field.get(null);
        // The area as it shows: the typed text and its translation.
        Bitmap area = Bitmap.createBitmap(fragment.mAddPrint.getWidth(), fragment.mAddPrint.getHeight(),
                Bitmap.Config.ARGB_8888);
        fragment.mAddPrint.draw(new Canvas(area));
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
        int[] expected = new int[area.getWidth() * area.getHeight()];
        int[] actual = new int[expected.length];
        area.getPixels(expected, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        picture.getPixels(actual, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        assertArrayEquals(expected, actual);
    }
}

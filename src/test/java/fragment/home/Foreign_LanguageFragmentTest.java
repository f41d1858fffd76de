/*
 * Opens the foreign-language screen as the launcher's root and checks two things. Typed text must
 * be translated again whenever a target language is picked. Print must open the sketch screen with
 * a picture that matches the drawn input-and-translation area pixel for pixel. The translation
 * lands after the input changes, so every check of it waits on the output field rather than
 * reading it at once.
 */
package fragment.home;

import static com.cp.photosearch.TestSupport.drawingOf;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** J15: the foreign-language screen through the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Foreign_LanguageFragmentTest {

    private HomeActivity activity;

    private Foreign_LanguageFragment open() {
        Foreign_LanguageFragment fragment = Foreign_LanguageFragment.newInstance();
        activity = Launch.withRoot(fragment);
        return fragment;
    }

    private static void translatedTo(Foreign_LanguageFragment fragment, String expected) {
        // Polls the output field until it holds exactly expected, because the translation arrives
        // later than the typed input.
        waitUntil(() -> fragment.mEndInput.getText().toString().equals(expected));
    }

    @Test
    public void translatesAsTypedAndAgainOnEachTarget() throws Exception {
        Foreign_LanguageFragment fragment = open();
        fragment.mInputFor.setText("你好");
        translatedTo(fragment, "[英文] 你好");

        // Each target button relabels the language pair and translates the same input again
        // without it being retyped.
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
        // The test waits for the translation before printing, so the drawn area holds both texts.
        translatedTo(fragment, "[英文] 你好");

        fragment.mSave.performClick();
        idle();

        assertTrue(activity.getTopFragment() instanceof GpuImageFragment);
        // The sketch screen keeps its picture in a static field, which is read here by reflection.
        Bitmap picture = ReflectionHelpers.getStaticField(GpuImageFragment.class, "mBitmap");
        // The area as it shows: the typed text and its translation.
        Bitmap area = drawingOf(fragment.mAddPrint);
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
        int[] expected = new int[area.getWidth() * area.getHeight()];
        int[] actual = new int[expected.length];
        area.getPixels(expected, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        // Both bitmaps are read with the area's width as stride; the size checks above have
        // already made them the same size.
        picture.getPixels(actual, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        assertArrayEquals(expected, actual);
    }
}

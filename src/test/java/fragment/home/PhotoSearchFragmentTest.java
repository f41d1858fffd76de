/*
 * Walks photo search from the camera or album, through the crop layer, to SearchQuesFragment. From
 * there it checks the result, the page script, the error book and the print popup. It also covers
 * print mode's handoff to the sketch screen and a screen whose lifecycle ends before it shows. The
 * shadow camera and an activity over a root screen are set up before each test. pickFromAlbum and
 * popup stand between the tests and the app's picker and popup window. textPicture draws TEXT
 * large enough to be recognised, and the searched text is then found in the question view's HTML
 * and in the script sent to the page.
 */
package fragment.home;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static com.cp.photosearch.Launch.open;
import static com.cp.photosearch.Launch.waitForTop;
import static com.cp.photosearch.TestSupport.answerPick;
import static com.cp.photosearch.TestSupport.click;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.jpeg;
import static com.cp.photosearch.TestSupport.paint;
import static com.cp.photosearch.TestSupport.savePng;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.turned;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.AppUtil;
import view.PictureCamera;

/**
 * J10, J11, J21: photo search (shot or album -> crop -> question search -> result, page, error book,
 * print popup), sketch print's crop, and the camera screen, started in the launcher over a root
 * screen. The question search reads the picture with tesseract on a background thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class PhotoSearchFragmentTest {

    /**
     * The question drawn into the shot and then looked for in the result.
     */
    private static final String TEXT = "小明有12个苹果";

    private HomeActivity activity;

    @Before
    public void setUp() {
        PictureCamera.install(CAMERA_FACING_BACK);
        activity = Launch.withRoot(new Launch.Root());
    }

    @Test
    public void shotOfAQuestionIsSearchedShownGivenToThePageSavedAndAnswerPrinted() throws Exception {
        PhotoSearchFragment search = open(activity, PhotoSearchFragment.newInstance(AppUtil.SEARCH));
        PictureCamera.surfaceReady(search.mCameraTextureView);
        assertEquals(View.VISIBLE, search.mCameraTextureView.getVisibility());
        assertNotEquals(View.VISIBLE, search.mCropLayout.getVisibility());

        // The camera's sensor lies a quarter turn off: the screen turns the shot upright.
        PictureCamera.setPicture(jpeg(turned(textPicture(TEXT), 270)));
        click(search.mTakePhoto);
        // A shot replaces the preview with the crop layer.
        waitUntil(() -> search.mCropLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.mCameraTextureView.getVisibility());
        click(search.mCropSubmit);
        SearchQuesFragment ques = waitForTop(activity, SearchQuesFragment.class);

        waitUntil(() -> ques.mResult.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(ques.mQuestions).getLastLoadDataWithBaseURL().data.contains(TEXT));
        WebView page = ques.mWebView;
        assertEquals(View.VISIBLE, page.getVisibility());
        // Robolectric does not load pages, so the finish callback is called by hand. The script
        // checked next is the one evaluated in answer to it.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/dist/index.html");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The question arrives inside an escaped JSON string, hence the backslashed quotes.
        assertTrue(script, script.contains("\\\"question\\\":\\\"" + TEXT));
        assertTrue(script, script.contains("getQuestionData"));

        // Error book: the chosen subject's folder gets the picture.
        click(ques.mJoin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView subjects = dialog.findViewById(R.id.subject_gridview);
        // Picks subject position 2. That subject's folder must get exactly one file, while folder
        // 0 stays empty.
        subjects.performItemClick(null, 2, 2);
        click(dialog.findViewById(R.id.save));
        assertEquals(1, new File(AppUtil.getPath(2)).list().length);
        assertEquals(0, new File(AppUtil.getPath(0)).list().length);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        click(ques.mSave);
        // The popup's answer entry opens the print screen with the captured answer panel.
        click(popup().getContentView().findViewById(R.id.answer));
        Gesture_Fragment print = waitForTop(activity, Gesture_Fragment.class);
        // Type 2: the captured answer panel shows in the large-image view.
        waitUntil(() -> print.mTargetView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, print.mNoneTView.getVisibility());
    }

    @Test
    public void albumPictureWithoutTextFindsNothingPrintsNoAnswerButPrintsThePicture() throws Exception {
        PhotoSearchFragment search = open(activity, PhotoSearchFragment.newInstance(AppUtil.SEARCH));
        // A blank white picture holds no text, so recognition finds nothing.
        pickFromAlbum(search, solid(400, 300, Color.WHITE));
        assertEquals(View.VISIBLE, search.mCropLayout.getVisibility());
        click(search.mCropSubmit);
        SearchQuesFragment ques = waitForTop(activity, SearchQuesFragment.class);

        waitUntil(() -> "对不起，没有搜到这道题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ques.mResult.getVisibility());
        click(ques.mSave);
        PopupWindow popup = popup();
        click(popup.getContentView().findViewById(R.id.answer));
        // With no result, the answer entry only shows a toast, and the search screen stays on top.
        assertEquals("没有检测到答案", ShadowToast.getTextOfLatestToast());
        assertSame(ques, activity.getTopFragment());

        // The same popup's picture entry still hands the searched picture on at its full width of
        // 400.
        click(popup.getContentView().findViewById(R.id.image));
        GpuImageFragment sketch = waitForTop(activity, GpuImageFragment.class);
        Bitmap given = sketch.getArguments().getParcelable("bitmap");
        assertEquals(400, given.getWidth());
    }

    @Test
    public void printCropGoesToTheSketchScreenAndTheCameraScreenShowsItsView() throws Exception {
        PhotoSearchFragment search = open(activity, PhotoSearchFragment.newInstance(AppUtil.PRINT));
        pickFromAlbum(search, solid(300, 200, Color.BLACK));
        click(search.mCropSubmit);
        GpuImageFragment sketch = waitForTop(activity, GpuImageFragment.class);
        Bitmap given = sketch.getArguments().getParcelable("bitmap");
        assertEquals(300, given.getWidth());
        assertEquals(200, given.getHeight());
        // PRINT mode skips the search: the crop goes straight to the sketch screen, unchanged in
        // size and colour.
        assertEquals(Color.BLACK, given.getPixel(150, 100));

        CameraFragment camera = open(activity, CameraFragment.newInstance());
        assertTrue(camera.mAutoFitTextureView.isShown());
    }

    @Test
    public void aFailedSearchHasNoAnswerToPrintAndRetakeLeavesNothingRecycledOnScreen() {
        // A long strip, taller than the recognizer takes: the search fails with a code other than 0.
        BitmapInfo info = new BitmapInfo();
        info.setBitmap(solid(40, 33000, Color.WHITE));
        SearchQuesFragment ques = open(activity, SearchQuesFragment.newInstance(info));
        waitUntil(() -> "对不起，没有搜到这道题".equals(ShadowToast.getTextOfLatestToast()));
        click(ques.mSave);
        click(popup().getContentView().findViewById(R.id.answer));
        assertEquals("没有检测到答案", ShadowToast.getTextOfLatestToast());
        // Retake clears the searched picture.
        click(ques.mAnother);
        // Drawing throws if the image view still holds a recycled bitmap, so reaching the end of
        // this line is the check.
        ques.mSearcIv.draw(new Canvas(solid(10, 10, Color.WHITE)));
    }

    @Test
    public void aSearchScreenClosedBeforeItEverShowedGoesQuietly() {
        // The activity is set up and then paused and stopped, so a fragment started now gets a
        // view but never becomes visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        PhotoSearchFragment search = PhotoSearchFragment.newInstance(AppUtil.SEARCH);
        controller.get().start(search);
        idle();
        assertNotNull(search.getView());
        assertFalse(search.isSupportVisible());
        // Destroying the activity releases the fragment's view. The test passes if no exception
        // escapes this teardown.
        controller.destroy();
        assertNull(search.getView());
    }

    private void pickFromAlbum(PhotoSearchFragment search, Bitmap picture) throws Exception {
        // Saved to the cache as a PNG, so the picked picture arrives lossless.
        File file = savePng(picture, new File(activity.getCacheDir(), "picked.png"));
        click(search.mAlbum);
        answerPick(activity, file);
        idle();
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the app. Asserting that it is showing catches a stale
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static Bitmap textPicture(String text) {
        Bitmap bitmap = solid(720, 160, Color.WHITE);
        Paint paint = paint(Color.BLACK);
        paint.setTextSize(56);
        // A baseline at y 100 with text size 56 keeps the glyphs inside the 160 px height, 30 px
        // in from the left.
        new Canvas(bitmap).drawText(text, 30, 100, paint);
        return bitmap;
    }
}

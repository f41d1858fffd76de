package fragment.home;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fragment.BaseFragment;
import fragment.BaseMainFragment;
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

    private static final String TEXT = "小明有12个苹果";

    /** Stands in for the home screen under the tested screens. */
    public static class Root extends BaseMainFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private HomeActivity activity;

    @Before
    public void setUp() {
        PictureCamera.install(CAMERA_FACING_BACK);
        activity = Launch.withRoot(new Root());
        idle();
    }

    @Test
    public void shotOfAQuestionIsSearchedShownGivenToThePageSavedAndAnswerPrinted() throws Exception {
        PhotoSearchFragment search = open(PhotoSearchFragment.newInstance(AppUtil.SEARCH));
        PictureCamera.surfaceReady(search.mCameraTextureView);
        assertEquals(View.VISIBLE, search.mCameraTextureView.getVisibility());
        assertNotEquals(View.VISIBLE, search.mCropLayout.getVisibility());

        // The camera's sensor lies a quarter turn off: the screen turns the shot upright.
        PictureCamera.setPicture(jpeg(rotate(270, textPicture(TEXT))));
        click(search.mTakePhoto);
        waitUntil(() -> search.mCropLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.mCameraTextureView.getVisibility());
        click(search.mCropSubmit);
        SearchQuesFragment ques = waitForTop(SearchQuesFragment.class);

        waitUntil(() -> ques.mResult.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(ques.mQuestions).getLastLoadDataWithBaseURL().data.contains(TEXT));
        WebView page = ques.mWebView;
        assertEquals(View.VISIBLE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/dist/index.html");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\\\"question\\\":\\\"" + TEXT));
        assertTrue(script, script.contains("getQuestionData"));

        // Error book: the chosen subject's folder gets the picture.
        click(ques.mJoin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView subjects = dialog.findViewById(R.id.subject_gridview);
        subjects.performItemClick(null, 2, 2);
        click(dialog.findViewById(R.id.save));
        assertEquals(1, new File(AppUtil.getPath(2)).list().length);
        assertEquals(0, new File(AppUtil.getPath(0)).list().length);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        click(ques.mSave);
        click(popup().getContentView().findViewById(R.id.answer));
        Gesture_Fragment print = waitForTop(Gesture_Fragment.class);
        // Type 2: the captured answer panel shows in the large-image view.
        waitUntil(() -> print.mTargetView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, print.mNoneTView.getVisibility());
    }

    @Test
    public void albumPictureWithoutTextFindsNothingPrintsNoAnswerButPrintsThePicture() throws Exception {
        PhotoSearchFragment search = open(PhotoSearchFragment.newInstance(AppUtil.SEARCH));
        Bitmap blank = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromAlbum(search, blank);
        assertEquals(View.VISIBLE, search.mCropLayout.getVisibility());
        click(search.mCropSubmit);
        SearchQuesFragment ques = waitForTop(SearchQuesFragment.class);

        waitUntil(() -> "对不起，没有搜到这道题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ques.mResult.getVisibility());
        click(ques.mSave);
        PopupWindow popup = popup();
        click(popup.getContentView().findViewById(R.id.answer));
        assertEquals("没有检测到答案", ShadowToast.getTextOfLatestToast());
        assertSame(ques, activity.getTopFragment());

        click(popup.getContentView().findViewById(R.id.image));
        GpuImageFragment sketch = waitForTop(GpuImageFragment.class);
        Bitmap given = sketch.getArguments().getParcelable("bitmap");
        assertEquals(400, given.getWidth());
    }

    @Test
    public void printCropGoesToTheSketchScreenAndTheCameraScreenShowsItsView() throws Exception {
        PhotoSearchFragment search = open(PhotoSearchFragment.newInstance(AppUtil.PRINT));
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        pickFromAlbum(search, picture);
        click(search.mCropSubmit);
        GpuImageFragment sketch = waitForTop(GpuImageFragment.class);
        Bitmap given = sketch.getArguments().getParcelable("bitmap");
        assertEquals(300, given.getWidth());
        assertEquals(200, given.getHeight());
        assertEquals(Color.BLACK, given.getPixel(150, 100));

        CameraFragment camera = open(CameraFragment.newInstance());
        assertTrue(camera.mAutoFitTextureView.isShown());
    }

    private <T extends BaseFragment> T open(T fragment) {
        activity.start(fragment);
        waitUntil(() -> fragment.getView() != null && fragment.isSupportVisible());
        return fragment;
    }

    private <T> T waitForTop(Class<T> type) {
        waitUntil(() -> type.isInstance(activity.getTopFragment())
                && activity.getTopFragment().isSupportVisible());
        return type.cast(activity.getTopFragment());
    }

    /** The album returns the picture saved as a file. */
    private void pickFromAlbum(PhotoSearchFragment search, Bitmap picture) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(search.mAlbum);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static Bitmap textPicture(String text) {
        Bitmap bitmap = Bitmap.createBitmap(720, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        new Canvas(bitmap).drawText(text, 30, 100, paint);
        return bitmap;
    }

    private static Bitmap rotate(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Runs what is due on the main thread, with a frame's time for layout and drawing. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A tap; the bound buttons take the next tap only after the main looper has run. */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Waits (at most 30 s) for work on background threads, such as the question search. */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package fragment.home;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fragment.BaseFragment;
import fragment.BaseMainFragment;
import util.AppUtil;
import view.PictureCamera;

/** J18-J20: take-picture print, the two web pages and the text editor, opened over a root screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class HomeEntriesTest {

    /** Stands in for the home screen under the tested screens. */
    public static class Root extends BaseMainFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private HomeActivity activity;
    private Root root;
    /** What the print screen was given (it clears its arguments when it shows them). */
    private BitmapInfo printed;

    @Before
    public void setUp() {
        PictureCamera.install(CAMERA_FACING_BACK);
        root = new Root();
        activity = Launch.withRoot(root);
        idle();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                        if (f instanceof Gesture_Fragment) {
                            printed = f.getArguments().getParcelable("bitmap");
                        }
                    }
                }, true);
    }

    @Test
    public void shotAndAlbumPictureGoUprightToTheCropScreen() throws Exception {
        Take_PictureFragment take = open(Take_PictureFragment.newInstance());
        View view = take.getView();
        PictureCamera.surfaceReady(view.findViewById(R.id.CameraTextureView));
        // The sensor lies a quarter turn off: a 400x200 shot (taken at half size) is 100x200 upright,
        // its red left edge at the top.
        Bitmap shot = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        new Canvas(shot).drawRect(0, 0, 40, 200, paint(Color.RED));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PictureCamera.setPicture(jpeg.toByteArray());
        view.findViewById(R.id.take_photo).performClick();
        CropFragment crop = waitForTop(CropFragment.class);
        Bitmap given = crop.getArguments().getParcelable("bitmap");
        assertEquals(100, given.getWidth());
        assertEquals(200, given.getHeight());
        assertEquals(Color.RED, nearest(given.getPixel(50, 5)));
        assertEquals(Color.WHITE, nearest(given.getPixel(50, 190)));
        assertEquals(AppUtil.BYFLOYD, crop.getArguments().getInt((String) null));

        // Back: the camera screen previews again and its album pick reaches the crop screen too.
        crop.getView().findViewById(R.id.ic_left).performClick();
        assertSame(take, waitForTop(Take_PictureFragment.class));
        File file = new File(activity.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        view.findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropFragment albumCrop = waitForTop(CropFragment.class);
        Bitmap picked = albumCrop.getArguments().getParcelable("bitmap");
        assertEquals(300, picked.getWidth());
        assertEquals(120, picked.getHeight());
        assertEquals(Color.BLUE, picked.getPixel(150, 60));
    }

    @Test
    public void eachWebPageShowsItsAssetAndBackReturns() {
        String[] titles = {"使用说明", "常见问题"};
        for (int type = 1; type <= 2; type++) {
            WebFragment web = open(WebFragment.newInstance(type));
            assertEquals(titles[type - 1], ((TextView) web.getView().findViewById(R.id.title_text)).getText().toString());
            WebView page = web.getView().findViewById(R.id.web_view);
            assertEquals("file:///android_asset/web" + type + ".html", shadowOf(page).getLastLoadedUrl());
            web.getView().findViewById(R.id.ic_left).performClick();
            waitUntil(() -> root.isSupportVisible());
        }
    }

    @Test
    public void editorPrintsTheTypedTextAsAPlainPicture() throws Exception {
        Text_EditorFragment editor = open(Text_EditorFragment.newInstance());
        View view = editor.getView();
        assertEquals("文字编辑", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        EditText text = view.findViewById(R.id.edit_text);
        text.setText("HELLO PRINTER 42");
        idle();
        view.findViewById(R.id.print).performClick();
        Gesture_Fragment print = waitForTop(Gesture_Fragment.class);
        assertEquals(2, printed.getType());
        assertEquals(AppUtil.NO_BYFLOYD, printed.getByFloyd());
        assertEquals(view.findViewById(R.id.content_scr).getWidth(), printed.getBitmap().getWidth());
        assertEquals(text.getHeight(), printed.getBitmap().getHeight());
        assertTrue(ocr(printed.getBitmap()), ocr(printed.getBitmap()).contains("HELLO PRINTER 42"));

        print.getView().findViewById(R.id.ic_left).performClick();
        assertSame(editor, waitForTop(Text_EditorFragment.class));
    }

    /** What Debian's tesseract reads in the picture. */
    private static String ocr(Bitmap bitmap) throws Exception {
        File png = File.createTempFile("print", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        png.delete();
        return text;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** The pure colour a JPEG-blurred pixel is closest to (red or white here). */
    private static int nearest(int pixel) {
        return Color.green(pixel) > 128 ? Color.WHITE : Color.red(pixel) > 128 ? Color.RED : pixel;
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
}

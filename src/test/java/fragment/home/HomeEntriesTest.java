/*
 * Drives three screens opened directly over a root screen and checks what each one passes on. The
 * take-picture screen must hand an upright picture to the crop screen, the web screen must load
 * one bundled page per type, and the text editor must print its typed text. setUp installs the
 * camera shadow facing back before the activity starts, then records each BitmapInfo the activity
 * prints so that lastPrinted can read the latest one. The editor test reads the printed picture
 * back with the tesseract command, so that program must be on the path. nearest maps JPEG-blurred
 * colours back to pure ones before they are compared.
 */
package fragment.home;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static com.cp.photosearch.Launch.open;
import static com.cp.photosearch.Launch.waitForTop;
import static com.cp.photosearch.TestSupport.answerPick;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.jpeg;
import static com.cp.photosearch.TestSupport.paint;
import static com.cp.photosearch.TestSupport.savePng;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import util.AppUtil;
import view.PictureCamera;

/** J18-J20: take-picture print, the two web pages and the text editor, opened over a root screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class HomeEntriesTest {

    private HomeActivity activity;
    private Launch.Root root;
    /**
     * Returns the BitmapInfo most recently sent to printing. The recorder set up in setUp fills
     * it, and the tests read it after the print screen opens.
     */
    private Supplier<BitmapInfo> lastPrinted;

    @Before
    public void setUp() {
        // Installed before the activity exists, so the camera screens open the back-facing shadow
        // camera.
        PictureCamera.install(CAMERA_FACING_BACK);
        root = new Launch.Root();
        activity = Launch.withRoot(root);
        lastPrinted = Launch.recordPrinted(activity);
    }

    @Test
    public void shotAndAlbumPictureGoUprightToTheCropScreen() throws Exception {
        Take_PictureFragment take = open(activity, Take_PictureFragment.newInstance());
        View view = take.getView();
        // Reports the preview surface as ready to the shadow camera before any shot is asked for.
        PictureCamera.surfaceReady(view.findViewById(R.id.CameraTextureView));
        // The sensor lies a quarter turn off: a 400x200 shot (taken at half size) is 100x200 upright,
        // its red left edge at the top.
        Bitmap shot = solid(400, 200, Color.WHITE);
        new Canvas(shot).drawRect(0, 0, 40, 200, paint(Color.RED));
        // The shadow camera returns these JPEG bytes for the next shot.
        PictureCamera.setPicture(jpeg(shot));
        view.findViewById(R.id.take_photo).performClick();
        CropFragment crop = waitForTop(activity, CropFragment.class);
        // Traced: 400x200 at half size is 200x100, and the quarter turn swaps it to 100x200. The
        // 40-wide red strip, 20 after halving, then lies along the top 20 rows.
        Bitmap given = crop.getArguments().getParcelable("bitmap");
        assertEquals(100, given.getWidth());
        assertEquals(200, given.getHeight());
        // Row 5 lies inside the 20-row red band, and row 190 is well below it in the white.
        assertEquals(Color.RED, nearest(given.getPixel(50, 5)));
        assertEquals(Color.WHITE, nearest(given.getPixel(50, 190)));
        // The crop screen keeps its dithering flag under a null key, and a camera shot must arrive
        // marked for the Floyd path.
        assertEquals(AppUtil.BYFLOYD, crop.getArguments().getInt((String) null));

        // Back: the camera screen previews again and its album pick reaches the crop screen too.
        crop.getView().findViewById(R.id.ic_left).performClick();
        assertSame(take, waitForTop(activity, Take_PictureFragment.class));
        // PNG is lossless, so unlike the JPEG shot its pixels can be compared exactly; the album
        // path must neither shrink nor turn the picture.
        File file = savePng(solid(300, 120, Color.BLUE), new File(activity.getCacheDir(), "picked.png"));
        view.findViewById(R.id.photo_album).performClick();
        // Answers the pending album pick with this file.
        answerPick(activity, file);
        CropFragment albumCrop = waitForTop(activity, CropFragment.class);
        Bitmap picked = albumCrop.getArguments().getParcelable("bitmap");
        assertEquals(300, picked.getWidth());
        assertEquals(120, picked.getHeight());
        assertEquals(Color.BLUE, picked.getPixel(150, 60));
    }

    @Test
    public void eachWebPageShowsItsAssetAndBackReturns() {
        // Indexed by type minus one, so type 1 takes the first title.
        String[] titles = {"使用说明", "常见问题"};
        for (int type = 1; type <= 2; type++) {
            WebFragment web = open(activity, WebFragment.newInstance(type));
            assertEquals(titles[type - 1], text(web.getView(), R.id.title_text));
            WebView page = web.getView().findViewById(R.id.web_view);
            assertEquals("file:///android_asset/web" + type + ".html", shadowOf(page).getLastLoadedUrl());
            web.getView().findViewById(R.id.ic_left).performClick();
            // Back pops the web screen. The loop waits until the root is visible again before it
            // opens the next type, so each type starts from the same stack.
            waitUntil(() -> root.isSupportVisible());
        }
    }

    @Test
    public void editorPrintsTheTypedTextAsAPlainPicture() throws Exception {
        Text_EditorFragment editor = open(activity, Text_EditorFragment.newInstance());
        View view = editor.getView();
        assertEquals("文字编辑", text(view, R.id.title_text));
        EditText text = view.findViewById(R.id.edit_text);
        // Nothing typed: a toast asks for text, and the hint is not printed.
        view.findViewById(R.id.print).performClick();
        idle();
        assertEquals("请输入要打印的文字", ShadowToast.getTextOfLatestToast());
        // The empty click opened no print screen: the editor is still on top.
        assertSame(editor, activity.getTopFragment());
        text.setText("HELLO PRINTER 42");
        // Lets the work queued by setText run before the print click reads the text.
        idle();
        view.findViewById(R.id.print).performClick();
        Gesture_Fragment print = waitForTop(activity, Gesture_Fragment.class);
        BitmapInfo printed = lastPrinted.get();
        // Type 2 with NO_BYFLOYD: the typed text goes to the printer as a plain picture, not a
        // dithered one.
        assertEquals(2, printed.getType());
        assertEquals(AppUtil.NO_BYFLOYD, printed.getByFloyd());
        // The printed picture is as wide as the content scroll area and as tall as the edit box.
        assertEquals(view.findViewById(R.id.content_scr).getWidth(), printed.getBitmap().getWidth());
        assertEquals(text.getHeight(), printed.getBitmap().getHeight());
        // The OCR output also serves as the failure message, so a mismatch shows what tesseract
        // actually read.
        assertTrue(ocr(printed.getBitmap()), ocr(printed.getBitmap()).contains("HELLO PRINTER 42"));

        print.getView().findViewById(R.id.ic_left).performClick();
        assertSame(editor, waitForTop(activity, Text_EditorFragment.class));
    }

    /** What Debian's tesseract reads in the picture. */
    private static String ocr(Bitmap bitmap) throws Exception {
        // The picture goes to a temporary PNG because tesseract reads files. Passing "stdout" as
        // the output base makes it print the text instead of writing a file.
        File png = savePng(bitmap, File.createTempFile("print", ".png"));
        Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Stdout is read to its end before waitFor, so a long output cannot fill the pipe and
        // stall the process. Stderr is discarded so that it cannot fill up either.
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Fails the test if tesseract has not exited within 60 s after its output was read.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        png.delete();
        return text;
    }

    /** The pure colour a JPEG-blurred pixel is closest to (red or white here). */
    private static int nearest(int pixel) {
        // Green above 128 means white, since pure red has none; otherwise red above 128 means red.
        // Anything else is returned unchanged and fails the equality check. Examples: (240, 30,
        // 25) gives RED, and (250, 245, 250) gives WHITE.
        return Color.green(pixel) > 128 ? Color.WHITE : Color.red(pixel) > 128 ? Color.RED : pixel;
    }
}

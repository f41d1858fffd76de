/*
 * Runs the text print screen end to end. A shadowed camera hands back a JPEG page drawn by the
 * test, and the result dialog is then driven through copy, language change and re-identify,
 * translation, export sharing, and printing. setUp installs the fake printer adapter and a
 * back-facing picture camera, starts the fragment, waits until it is visible and then reports the
 * camera surface ready; that order has to hold before any shot. shoot sets the picture, presses
 * the shutter and waits for the result. Most checks read the fragment's mDialog and mText_result
 * fields, and shared files are read back from the chooser intent the activity started.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.Launch.waitForTop;
import static com.cp.photosearch.TestSupport.answerPick;
import static com.cp.photosearch.TestSupport.click;
import static com.cp.photosearch.TestSupport.find;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.jpeg;
import static com.cp.photosearch.TestSupport.paint;
import static com.cp.photosearch.TestSupport.pdfText;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.turned;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.blelibrary.FakePrinter;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dialog.Export_Dialog;
import dialog.SwListDialog;
import util.AppUtil;
import view.HoverView;
import view.PictureCamera;
import view.ViewState;

/** J12: OCR text print through the launcher, with a camera that hands over a drawn page and tesseract reading it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class Text_PrintingFragmentTest {

    private HomeActivity activity;
    private Text_PrintingFragment fragment;

    @Before
    public void setUp() {
        FakePrinter.adapter();
        PictureCamera.install(Camera.CameraInfo.CAMERA_FACING_BACK);
        activity = Launch.withRoot(new Launch.Root());
        fragment = Text_PrintingFragment.newInstance();
        activity.start(fragment);
        waitUntil(() -> fragment.isSupportVisible());
        // The texture view is looked up from the fragment's view, which exists only once the
        // fragment is visible.
        PictureCamera.surfaceReady(fragment.getView().findViewById(R.id.CameraTextureView));
        idle();
    }

    /**
     * A camera JPEG of a white page with the lines printed on it. The camera's sensor lies a
     * quarter turned and the screen turns the shot upright, halving it, so the page is drawn at
     * twice the size and turned back.
     */
    private static byte[] page(String... lines) {
        // The height grows by 120 px per line plus a 200 px margin, so three lines give a 1200 x
        // 560 page.
        Bitmap upright = solid(1200, 200 + 120 * lines.length, Color.WHITE);
        Canvas canvas = new Canvas(upright);
        Paint paint = paint(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y 160 and step down by 120 px, and each line starts 80 px from
            // the left.
            canvas.drawText(lines[i], 80, 160 + 120 * i, paint);
        }
        return jpeg(turned(upright, -90));
    }

    /**
     * Two lines open with a 文本N： header, which the result styles. The third is plain Latin text,
     * which survives an English-only re-read.
     */
    private static final String[] LINES = {"文本1：今天天气很好", "文本2：我们一起学习", "Hello World"};

    private void shoot(byte[] jpeg) {
        PictureCamera.setPicture(jpeg);
        click(fragment.getView().findViewById(R.id.take_photo));
        // The result text can arrive after the dialog shows, so the wait covers the dialog
        // existing, showing and holding some text.
        waitUntil(() -> fragment.mDialog != null && fragment.mDialog.isShowing()
                && fragment.mText_result.getText().length() > 0);
    }

    private HoverView panel() {
        return fragment.mDialog.findViewById(R.id.hv);
    }

    private String resultText() {
        return fragment.mText_result.getText().toString();
    }

    private static boolean hasHan(String text) {
        // True when any code point is a Han character; used to show that the English-only re-read
        // dropped the Chinese lines.
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /** The one file a chooser started by the activity shares, read through its content uri. */
    private byte[] sharedFile(String type) throws Exception {
        // The chooser must wrap an ACTION_SEND of the given type, whose stream uri belongs to the
        // app's file provider.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cp.photosearch.fileprovider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aShotShowsTheStyledTextHalfOpenWritesItsPdfAndCopiesReidentifiesAndTranslatesIt() throws Exception {
        shoot(page(LINES));
        assertEquals(ViewState.HOVER, panel().getState());
        String text = resultText();
        assertTrue(text, text.contains("今天天气很好") && text.contains("我们一起学习") && text.contains("Hello World"));
        // Each "文本N：" header is grey, the colon included, and underlined up to the colon.
        Spanned styled = (Spanned) fragment.mText_result.getText();
        ForegroundColorSpan[] greys = styled.getSpans(0, styled.length(), ForegroundColorSpan.class);
        assertEquals(2, greys.length);
        for (int i = 0; i < 2; i++) {
            // For i 0 the header search starts at the beginning. For i 1 it starts one past the
            // first header, so it finds the second.
            int header = text.indexOf("文本", i == 0 ? 0 : text.indexOf("文本") + 1);
            int colon = text.indexOf('：', header);
            ForegroundColorSpan grey = styled.getSpans(header, header + 1, ForegroundColorSpan.class)[0];
            assertEquals(Color.parseColor("#808080"), grey.getForegroundColor());
            // The grey span ends one past the colon, so the colon is grey too, while the underline
            // stops at the colon.
            assertEquals(colon + 1, styled.getSpanEnd(grey));
            UnderlineSpan underline = styled.getSpans(header, header + 1, UnderlineSpan.class)[0];
            assertEquals(colon, styled.getSpanEnd(underline));
        }
        // The body text right after a header carries no colour span.
        assertTrue(styled.getSpans(text.indexOf("今天"), text.indexOf("今天") + 2, ForegroundColorSpan.class).length == 0);

        // The PDF of the text, written after the dialog shows.
        File pdf = new File(fragment.mFONT_path);
        // The PDF sits in a folder named after the package, under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()), pdf.getParentFile());
        // Polls until the file ends with the PDF end marker. Reading it as ISO-8859-1 maps each
        // byte to one char, so a half-written file just fails the check and is polled again.
        waitUntil(() -> pdf.isFile() && new String(readAll(pdf), StandardCharsets.ISO_8859_1).trim().endsWith("%%EOF"));
        assertTrue(pdfText(pdf).contains("今天天气很好"));

        click(fragment.mDialog.findViewById(R.id.to_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Language: English only from now on; re-identify reads the same shot again with it.
        click(fragment.getView().findViewById(R.id.language));
        SwListDialog languages = (SwListDialog) ShadowDialog.getLatestDialog();
        // Takes the first ListView in the dialog's window, since the filter accepts any.
        ListView list = find(languages.getWindow().getDecorView(), ListView.class, any -> true);
        // Finds the English entry by its label, so the test does not rely on the list's order.
        int english = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("英文".equals(list.getItemAtPosition(i))) {
                english = i;
            }
        }
        list.performItemClick(list.getChildAt(english), english, english);
        idle();
        assertFalse(languages.isShowing());
        assertEquals("语言: 英文", text(fragment.getView(), R.id.language));
        TextView shown = fragment.mText_result;
        click(fragment.mDialog.findViewById(R.id.re_identify));
        // Re-identify runs recognition again on the same shot, so the wait is for the text to
        // change.
        waitUntil(() -> !resultText().equals(text));
        String again = resultText();
        // The same TextView is refilled rather than replaced.
        assertSame(shown, fragment.mText_result);
        assertTrue(again, again.contains("Hello World"));
        assertFalse(again, hasHan(again));

        click(fragment.mDialog.findViewById(R.id.rendering));
        // Translation closes the dialog first; the translation screen then shows the re-read text.
        assertFalse(fragment.mDialog.isShowing());
        waitUntil(() -> activity.getTopFragment() instanceof TranslationFragment && activity.getTopFragment().getView() != null);
        TextView content = activity.getTopFragment().getView().findViewById(R.id.text_content);
        assertEquals(again, content.getText().toString());
    }

    /**
     * Reads the whole file and gives an empty array on any failure, so the polling waits can run
     * before the file exists.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Test
    public void exportSharesThePdfTheTextAndAPictureAndPrintOpensTheImagePrint() throws Exception {
        shoot(page(LINES));
        String text = resultText();
        File pdf = new File(fragment.mFONT_path);
        waitUntil(() -> pdf.isFile() && new String(readAll(pdf), StandardCharsets.ISO_8859_1).trim().endsWith("%%EOF"));

        click(fragment.mDialog.findViewById(R.id.export));
        Export_Dialog export = (Export_Dialog) ShadowDialog.getLatestDialog();
        assertTrue(export.isShowing());
        // A single share dialog held by the fragment is reused for every export format.
        Dialog share = fragment.mShare_dialog;

        // PDF: the preview shows the file, share sends it to the chooser.
        click(export.findViewById(R.id.pdf));
        assertTrue(share.isShowing());
        com.github.barteksc.pdfviewer.PDFView pdfView = share.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.txt_image).getVisibility());
        waitUntil(() -> pdfView.getPageCount() == 1);
        click(share.findViewById(R.id.share));
        byte[] sharedPdf = sharedFile("*/*");
        assertEquals(new String(readAll(pdf), StandardCharsets.ISO_8859_1), new String(sharedPdf, StandardCharsets.ISO_8859_1));
        click(share.findViewById(R.id.back));
        assertFalse(share.isShowing());

        // TXT: the preview shows the text, share writes it to a .txt under pdfCache and sends that.
        assertTrue(export.isShowing());
        click(export.findViewById(R.id.word));
        TextView preview = share.findViewById(R.id.txt_image);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, pdfView.getVisibility());
        assertEquals(text, preview.getText().toString());
        // Counts the .txt files before sharing; listFiles gives null when the folder is absent,
        // which counts as zero.
        File[] before = new File(AppUtil.pdfCache).listFiles((dir, name) -> name.endsWith(".txt"));
        click(share.findViewById(R.id.share));
        assertEquals(text, new String(sharedFile("*/*"), StandardCharsets.UTF_8));
        File[] txts = new File(AppUtil.pdfCache).listFiles((dir, name) -> name.endsWith(".txt"));
        // Sharing the text writes exactly one new .txt file.
        assertEquals((before == null ? 0 : before.length) + 1, txts.length);
        click(share.findViewById(R.id.back));

        // Image: share sends a JPEG of the text as the preview shows it.
        click(export.findViewById(R.id.image));
        click(share.findViewById(R.id.share));
        byte[] jpeg = sharedFile("image/*");
        // A JPEG stream starts with the bytes FF D8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The shared picture has the preview's size in pixels.
        assertEquals(preview.getWidth(), picture.getWidth());
        assertEquals(preview.getHeight(), picture.getHeight());
        click(share.findViewById(R.id.back));
        click(export.findViewById(R.id.cancel));
        assertFalse(export.isShowing());

        // Print: a picture of the text goes to the image print screen as a long plain picture.
        View scroll = fragment.mDialog.findViewById(R.id.content_scr);
        click(fragment.mDialog.findViewById(R.id.print));
        assertFalse(fragment.mDialog.isShowing());
        Gesture_Fragment print = waitForPrintScreen(activity, R.id.targetView);
        assertEquals(View.GONE, print.getView().findViewById(R.id.none_tView).getVisibility());
        // The text picture goes to print without dithering, unlike the album path in the last
        // test.
        assertEquals(AppUtil.NO_BYFLOYD, (int) ReflectionHelpers.<Integer>getField(print, "mByFloyd"));
        // The screen turns a wide picture upright.
        Bitmap printed = ReflectionHelpers.getField(print, "mBitmap");
        // The expected picture is the scroll view's width by the text view's height, and the
        // longer side becomes the height. For example, 1080 x 400 arrives 400 wide and 1080 high.
        int width = scroll.getWidth();
        int height = fragment.mText_result.getHeight();
        assertEquals(Math.max(width, height), printed.getHeight());
        assertEquals(Math.min(width, height), printed.getWidth());
    }

    @Test
    public void aHeaderWordWithoutAColonAfterItEndsTheStyling() {
        shoot(page(LINES[0], LINES[1], "请认真阅读这段文本"));
        String text = resultText();
        // The third line's header word comes after the last colon, so no colon follows it.
        assertTrue(text, text.lastIndexOf("文本") > text.lastIndexOf("："));
        Spanned styled = (Spanned) fragment.mText_result.getText();
        // Only the two headers that have colons get styled.
        assertEquals(2, styled.getSpans(0, styled.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void aPageWithoutTextShowsTheFailureAndItsReason() {
        // A page with no lines: a blank 1200 x 200 white picture.
        shoot(page());
        assertEquals(ViewState.HOVER, panel().getState());
        assertEquals("识别失败NO_TEXT", resultText());
        // The loading dialog of the shot is gone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog other than the result dialog must be closed.
            assertTrue(dialog == fragment.mDialog || !dialog.isShowing());
        }
    }

    @Test
    public void anAlbumPickOpensTheCropScreenThatPrintsDithered() throws Exception {
        click(fragment.getView().findViewById(R.id.photo_album));
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), page("Hello"));
        // The pick request must target the external images uri; answerPick answers it with the
        // photo written above.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, answerPick(activity, photo).getData());
        CropFragment crop = waitForTop(activity, CropFragment.class);

        click(crop.getView().findViewById(R.id.save));
        Gesture_Fragment print = waitForPrintScreen(activity, R.id.none_tView);
        // A picture from the album prints with dithering.
        assertEquals(AppUtil.BYFLOYD, (int) ReflectionHelpers.<Integer>getField(print, "mByFloyd"));
    }
}

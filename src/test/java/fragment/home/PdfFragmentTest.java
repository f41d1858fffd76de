/*
 * Opens documents in PdfFragment over a root screen and checks what reaches a FakePrinter: the
 * current page, all pages, or a chosen range. floydPage decodes each copy back to a page number.
 * threePages builds a PDF whose pages differ only in the height of a black band, so each received
 * copy shows which page was sent. launch creates the printer, and when the printer advertises it
 * links up at start; setUp forgets earlier links so that no test inherits one. Word and text files
 * are converted to a PDF first, and the text file's sent bytes are compared with BleHelper's own
 * plain and Floyd sends.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.Launch.waitForTop;
import static com.cp.photosearch.TestSupport.bitmapShownBy;
import static com.cp.photosearch.TestSupport.click;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.idleFor;
import static com.cp.photosearch.TestSupport.latestDialogIfShowing;
import static com.cp.photosearch.TestSupport.pause;
import static com.cp.photosearch.TestSupport.pdfText;
import static com.cp.photosearch.TestSupport.swipe;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cp.blelibrary.BleHelper;
import com.cp.blelibrary.FakePrinter;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.weigan.loopview.LoopView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import dialog.Printer_Pdf_Dialog;

/** J17: documents opened from the picker screen, shown in PdfFragment and printed to a fake printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfFragmentTest {

    private HomeActivity activity;
    /**
     * Remade by each launch. Its writes and received copies are what the tests read.
     */
    private FakePrinter printer;

    @Before
    public void setUp() {
        FakePrinter.forgetLinks();
    }

    /** The launcher over a root screen; with the printer advertising, it links up at start. */
    private void launch(boolean printerAround) {
        // The printer exists in both cases; only advertising decides whether the app can find it.
        printer = FakePrinter.printer("11:22:33:44:55:07", "Printer");
        if (printerAround) {
            // Advertising before the activity starts lets the start-up scan find the printer.
            printer.advertise();
        }
        activity = Launch.withRoot(new Launch.Root());
        if (printerAround) {
            // Accepts the link the app asks for while starting. Without it, no copy could be
            // received.
            printer.acceptBleHelperLink();
        }
    }

    private View open(String path, String label) {
        PdfFragment fragment = PdfFragment.newInstance(path);
        activity.start(fragment);
        // The wait ends when the view exists, the page label reads the expected value (for example
        // "1/3"), and no loading dialog is still showing.
        waitUntil(() -> fragment.getView() != null && label.equals(text(fragment.getView(), R.id.page_text))
                && latestDialogIfShowing() == null);
        return fragment.getView();
    }

    /** Three 200 x 300 pt pages, mid grey, page k with a black band over its top k quarters. */
    private File threePages() throws Exception {
        File file = new File(activity.getCacheDir(), "three.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int k = 1; k <= 3; k++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // Mid grey 128 dithers to about half dark dots, which is what floydPage's
                    // grey-row check expects.
                    content.setNonStrokingColor(new java.awt.Color(128, 128, 128));
                    content.addRect(0, 0, 200, 300);
                    content.fill();
                    content.setNonStrokingColor(java.awt.Color.BLACK);
                    // PDF y runs upward, so the band starts at 300 - 75k and reaches the top edge.
                    // Page 1 covers y 225 to 300, and page 3 covers y 75 to 300.
                    content.addRect(0, 300 - 75 * k, 200, 75 * k);
                    content.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * The page a Floyd-path copy of a threePages page shows: its fully dark rows are the band (55.5
     * of the 222 picture rows a quarter); its grey rows are dithered, about half their dots dark.
     */
    private static int floydPage(byte[] data) {
        // Counts the rows whose 48 bytes are all 0xFF, meaning all 384 dots are dark.
        int full = 0;
        // Rows before 78 are skipped, leaving the 222 picture rows that the quarter size is
        // measured in.
        for (int row = 78; row < 300; row++) {
            boolean dark = true;
            for (int i = 0; i < 48; i++) {
                dark &= data[row * 48 + i] == (byte) 0xFF;
            }
            full += dark ? 1 : 0;
        }
        int dots = 0;
        for (int i = 0; i < 48; i++) {
            // Row 298 lies below every band (page 3's band ends near row 244), so it is grey on
            // every page.
            dots += Integer.bitCount(data[298 * 48 + i] & 0xFF);
        }
        // With 384 dots per row, the integer bounds are 115 and 268. A grey row turned uniformly
        // dark or light would give 384 or 0 and fail here.
        assertTrue("grey row dots " + dots, dots > 384 * 3 / 10 && dots < 384 * 7 / 10);
        // Example: page 2 gives about 111 full rows, and 111 / 55.5 = 2.0 rounds to 2.
        return Math.round(full / 55.5f);
    }

    @Test
    public void pdfOpensOnPageOneOfThreeAndPrintsAndSavesTheCurrentPage() throws Exception {
        launch(true);
        View view = open(threePages().getPath(), "1/3");
        assertEquals("文档打印", text(view, R.id.title_text));
        PDFView pdfView = view.findViewById(R.id.pdfView);
        assertEquals(3, pdfView.getPageCount());
        assertNull(latestDialogIfShowing());

        float middle = pdfView.getHeight() / 2f;
        // A right-to-left drag across 60% of the width, at mid height, turns to the next page.
        swipe(pdfView, pdfView.getWidth() * 0.8f, middle, pdfView.getWidth() * 0.2f, middle, 5);
        assertEquals("2/3", text(view, R.id.page_text));
        click(view.findViewById(R.id.print));
        // With no page choice saved, print sends only the page on screen.
        assertEquals(2, floydPage(receivePage()));
        // Nothing else was written, so exactly one copy went out.
        printer.assertNoMoreWrites();

        // 打印 (save) hands the current page's picture to the image print screen.
        click(view.findViewById(R.id.save));
        Gesture_Fragment print = waitForPrintScreen(activity, R.id.none_tView);
        Bitmap page = bitmapShownBy(print.getView().findViewById(R.id.none_tView));
        // The page is 200 by 300, so width times 3 should equal height times 2, within 3 pixels of
        // rounding.
        assertEquals(page.getWidth() * 3, page.getHeight() * 2, 3);
        // Page 2's band covers the top half: 45% down lies inside it, and 55% down lies in the
        // grey.
        assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 2, page.getHeight() * 45 / 100));
        assertNotEquals(Color.BLACK, page.getPixel(page.getWidth() / 2, page.getHeight() * 55 / 100));
        assertNull(latestDialogIfShowing());

        // Back on the document, all pages print: its end-of-copy chain is its own again.
        print.getView().findViewById(R.id.ic_left).performClick();
        assertSame(view, waitForTop(activity, PdfFragment.class).getView());
        click(view.findViewById(R.id.print_info));
        Printer_Pdf_Dialog dialog = (Printer_Pdf_Dialog) ShadowDialog.getLatestDialog();
        check(dialog, R.id.print_all);
        click(dialog.findViewById(R.id.save));
        click(view.findViewById(R.id.print));
        // After the all-pages choice, the three pages arrive as one copy each, in order.
        for (int k = 1; k <= 3; k++) {
            assertEquals(k, floydPage(receivePage()));
        }
        printer.assertNoMoreWrites();
    }

    @Test
    public void allPagesAndARangePrintPageAfterPageOnEachPrintEnd() throws Exception {
        launch(true);
        View view = open(threePages().getPath(), "1/3");

        click(view.findViewById(R.id.print_info));
        Printer_Pdf_Dialog dialog = (Printer_Pdf_Dialog) ShadowDialog.getLatestDialog();
        check(dialog, R.id.print_all);
        click(dialog.findViewById(R.id.save));
        assertFalse(dialog.isShowing());
        // The label under the document shows the saved choice.
        assertEquals("打印页面: 全部页面", text(view, R.id.count));
        click(view.findViewById(R.id.print));
        for (int page = 1; page <= 3; page++) {
            assertEquals(page, floydPage(receivePage()));
        }
        printer.assertNoMoreWrites();

        // 自定义页面: the end wheel starts at the start page and cannot be turned before it.
        click(view.findViewById(R.id.show_info));
        assertTrue(dialog.isShowing());
        check(dialog, R.id.customize);
        // Opens the two page wheels.
        click(dialog.findViewById(R.id.customize_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loop_ll).getVisibility());
        LoopView start = dialog.findViewById(R.id.loopView_start);
        LoopView end = dialog.findViewById(R.id.loopView_end);
        View ok = dialog.findViewById(R.id.input_loop);
        // The start wheel moves two rows down, from page 1 to page 3. The end wheel, tapped one
        // row above, cannot go before the start, so the range reads "3 - 3".
        tap(start, 2);
        tap(end, -1);
        click(ok);
        assertEquals("3 - 3", ((TextView) dialog.findViewById(R.id.customize_text)).getText().toString());
        // Start goes back one row to page 2. After the end tap the range reads "2 - 3".
        tap(start, -1);
        tap(end, 1);
        click(ok);
        assertEquals("2 - 3", ((TextView) dialog.findViewById(R.id.customize_text)).getText().toString());
        click(dialog.findViewById(R.id.save));
        assertEquals("打印页面: 2-3 页", text(view, R.id.count));

        click(view.findViewById(R.id.print));
        // Only the range is sent: page 2, then page 3.
        assertEquals(2, floydPage(receivePage()));
        assertEquals(3, floydPage(receivePage()));
        printer.assertNoMoreWrites();
        // Pressed again without a new range: nothing past page 3 is asked for.
        click(view.findViewById(R.id.print));
        printer.assertNoMoreWrites();
    }

    @Test
    public void aDamagedPdfSaysSoAndPrintAndSaveSendNothing() throws Exception {
        launch(true);
        // Only a header line and no body, so the file cannot be opened as a document.
        File bad = new File(activity.getCacheDir(), "bad.pdf");
        Files.write(bad.toPath(), "%PDF-1.4 cut off".getBytes(StandardCharsets.UTF_8));
        // An empty page label is what the screen shows after a failed open; open still waits for
        // the loading dialog to close.
        View view = open(bad.getPath(), "");
        assertEquals("文档打开失败", ShadowToast.getTextOfLatestToast());
        click(view.findViewById(R.id.print));
        click(view.findViewById(R.id.save));
        // Gives any delayed print or save work time to run before the test checks that nothing
        // showed.
        pause(300);
        idle();
        assertNull(latestDialogIfShowing());
        // One write in total is expected, so the two clicks added none.
        assertEquals(1, printer.written.size());
    }

    @Test
    public void pickedWordAndTextFilesBecomePdfsAndTextPrintsOnThePlainPath() throws Exception {
        launch(false);
        File docx = new File(activity.getCacheDir(), "two.docx");
        // Two short paragraphs, each mixing Chinese and English, so the converted PDF's text can
        // be searched for both.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("第一段 first");
            doc.createParagraph().createRun().setText("第二段 second");
            doc.write(out);
        }
        activity.start(Document_PrintFragment.newInstance());
        idle();
        click(activity.getTopFragment().getView().findViewById(R.id.select_file));
        // Robolectric records the picker launch instead of opening an app. Its intent carries the
        // accepted MIME types.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(List.of("application/pdf", "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"),
                Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        // Returns the Word file's Uri as if it had been chosen in the picker; the document screen
        // then opens PdfFragment on it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(docx)));
        idle();
        assertTrue(activity.getTopFragment() instanceof PdfFragment);
        View view = activity.getTopFragment().getView();
        // The converter closes the loading dialog after PDFView shows the page, from its own thread.
        waitUntil(() -> "1/1".equals(text(view, R.id.page_text)) && latestDialogIfShowing() == null);
        // The converted document is written as test.pdf under the package's folder on external
        // storage. The later byte comparison renders this same path.
        File pdf = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/test.pdf");
        String text = pdfText(pdf);
        // The extracted text loses the space between the Chinese and English words, so the checks
        // join them.
        assertTrue(text, text.contains("第一段first") && text.contains("第二段second"));

        // An empty text file only closes the loading dialog.
        File empty = new File(activity.getCacheDir(), "empty.txt");
        empty.createNewFile();
        PdfFragment emptyScreen = PdfFragment.newInstance(empty.getPath());
        activity.start(emptyScreen);
        // There is no page label to wait for here, so the test waits for the screen to be visible
        // and the loading dialog closed. The pause then gives a late open time to show a page.
        waitUntil(emptyScreen::isSupportVisible);
        waitUntil(() -> latestDialogIfShowing() == null);
        pause(300);
        idle();
        assertEquals("", text(emptyScreen.getView(), R.id.page_text));
        // Zero pages and no toast: an empty file is not reported as a failed open.
        assertEquals(0, ((PDFView) emptyScreen.getView().findViewById(R.id.pdfView)).getPageCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        File txt = new File(activity.getCacheDir(), "notes.txt");
        Files.write(txt.toPath(), "第一行 line one\n第二行 line two\n".getBytes(StandardCharsets.UTF_8));
        View textView = open(txt.getPath(), "1/1");

        // Disconnected: it scans, and tells after its 10 s wait that no printer came.
        click(textView.findViewById(R.id.print));
        assertNotNull(latestDialogIfShowing());
        // No toast yet at 9 s, but one by 11 s, so the scan's wait ends between the two.
        idleFor(9000);
        assertNull(ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        assertEquals("找不到设备", ShadowToast.getTextOfLatestToast());
        assertNull(latestDialogIfShowing());
        assertTrue(printer.written.isEmpty());

        // The printer now advertises. The next print click scans and links; only the click after
        // that sends a page.
        printer.advertise();
        click(textView.findViewById(R.id.print));
        printer.acceptBleHelperLink();
        assertNull(latestDialogIfShowing());
        click(textView.findViewById(R.id.print));
        byte[] sent = receivePage();
        // The same page sent by BleHelper itself: the plain path gives these bytes, Floyd's does not.
        Bitmap page = render(pdf);
        // Both BleHelper sends reach the same fake printer. Matching the plain send's bytes, and
        // not the Floyd send's, shows the text page took the plain path.
        BleHelper.SendBitmap_Print(page, 5, 1, 1);
        assertArrayEquals(receivePage(), sent);
        BleHelper.SendBitmap_ByFloydPrint(page, 5, 1, 1);
        assertFalse(Arrays.equals(receivePage(), sent));
    }

    /** Page 1 of the pdf as PdfFragment renders it for printing. */
    private Bitmap render(File pdf) throws Exception {
        // Renders page 1 at its own width and height, one pixel per unit, into a new RGB_565
        // bitmap.
        PdfiumCore core = new PdfiumCore(activity);
        PdfDocument doc = core.newDocument(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
        int width = core.getPageWidth(doc, 0);
        int height = core.getPageHeight(doc, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        core.renderPageBitmap(doc, bitmap, 0, 0, 0, width, height);
        return bitmap;
    }

    /** A tap on a radio button (it has no click listener of its own). */
    private static void check(Dialog dialog, int id) {
        // Followed by idle so the dialog's state change has been handled before the next step.
        dialog.findViewById(id).performClick();
        idle();
    }

    /** A finger's tap on the wheel, rows items below (above if negative) its middle. */
    private static void tap(LoopView wheel, int rows) {
        // Assumes the wheel shows five rows of equal height. For a 500 px wheel, rows = 2 gives y
        // 450 and rows = -1 gives y 150.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart read as a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    private byte[] receivePage() {
        FakePrinter.Copy copy = printer.receiveCopy();
        // Every copy in these tests starts with the same four header bytes. Checking them here
        // makes a changed header fail at once.
        assertArrayEquals(new byte[]{0x02, 48, 0x01, 0x2C}, copy.header);
        return copy.data;
    }
}

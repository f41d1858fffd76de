/*
 * Exercises the image print screen inside the launcher, with a FakePrinter on the Bluetooth side.
 * launch builds the activity with a Launch.Root screen and, optionally, an advertising printer.
 * open then starts Gesture_Fragment with a BitmapInfo and waits until the view for its type shows.
 * Tests read either the shown bitmap or the copies the fake printer receives. They cover showing
 * and leaving the picture, the settings dialog, the bytes sent on the plain and BYFLOYD paths,
 * printing across disconnects, and the edit round trip.
 */
package fragment.home;

import static com.cp.photosearch.Launch.waitForPrintScreen;
import static com.cp.photosearch.TestSupport.bitmapShownBy;
import static com.cp.photosearch.TestSupport.click;
import static com.cp.photosearch.TestSupport.drawingOf;
import static com.cp.photosearch.TestSupport.find;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.idleFor;
import static com.cp.photosearch.TestSupport.latestDialogIfShowing;
import static com.cp.photosearch.TestSupport.savePng;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.swipe;
import static com.cp.photosearch.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cp.blelibrary.FakePrinter;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.HomeActivity;
import com.cp.photosearch.Launch;
import com.cp.photosearch.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dialog.Printer_Setting_Dialog;
import util.AppUtil;

/** J3: the image print screen, started in the launcher over a root screen, printing to a fake printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gesture_FragmentTest {

    private HomeActivity activity;
    private Launch.Root root;
    private FakePrinter printer;

    @Before
    public void setUp() {
        // forgetLinks is static, so it is called before every test to keep one test's printer
        // links out of the next.
        FakePrinter.forgetLinks();
    }

    /** The launcher with the root screen; with a printer advertising, it links up at start. */
    private void launch(boolean printerAround) {
        // The printer is created before the activity so it can already be advertising when the
        // launcher starts. The link is accepted only after the activity exists to ask for it.
        printer = FakePrinter.printer("11:22:33:44:55:05", "Printer");
        if (printerAround) {
            printer.advertise();
        }
        root = new Launch.Root();
        activity = Launch.withRoot(root);
        if (printerAround) {
            printer.acceptBleHelperLink();
        }
    }

    private Gesture_Fragment open(BitmapInfo info, int shownId) {
        activity.start(Gesture_Fragment.newInstance(info));
        // Returns once the view with shownId is showing. In these tests type 1 shows in none_tView
        // and type 2 in targetView.
        return waitForPrintScreen(activity, shownId);
    }

    private static BitmapInfo info(Bitmap bitmap, int type, int byFloyd) {
        BitmapInfo info = new BitmapInfo();
        info.setBitmap(bitmap);
        info.setType(type);
        info.setByFloyd(byFloyd);
        return info;
    }

    @Test
    public void showsThePictureUprightInTheViewItsTypeNamesAndBackReturns() throws Exception {
        launch(false);
        Gesture_Fragment fragment = open(info(solid(200, 100, Color.RED), 1, AppUtil.NO_BYFLOYD), R.id.none_tView);
        View view = fragment.getView();
        assertEquals("图片打印", text(view, R.id.title_text));
        assertEquals(View.GONE, view.findViewById(R.id.targetView).getVisibility());
        // Showing the picture upright means turning it: the 200 by 100 picture appears 100 wide
        // and 200 tall.
        Bitmap upright = bitmapShownBy(view.findViewById(R.id.none_tView));
        assertEquals(100, upright.getWidth());
        assertEquals(200, upright.getHeight());
        // While open, the print screen covers the root.
        assertFalse(root.isSupportVisible());

        click(view.findViewById(R.id.ic_left));
        idle();
        assertFalse(fragment.isAdded());
        assertTrue(root.isSupportVisible());
        // Back pops only the print screen; the activity keeps running.
        assertFalse(activity.isFinishing());

        // Type 2, from a file: shown by the long-picture view.
        File file = savePng(solid(60, 120, Color.BLUE), new File(activity.getCacheDir(), "blue.png"));
        BitmapInfo info = new BitmapInfo();
        info.setPath(file.getAbsolutePath());
        info.setType(2);
        view = open(info, R.id.targetView).getView();
        assertEquals(View.GONE, view.findViewById(R.id.none_tView).getVisibility());
        View target = view.findViewById(R.id.targetView);
        // Sampled at the centre, 10 pixels from the top, inside the blue picture.
        assertEquals(Color.BLUE, drawingOf(target).getPixel(target.getWidth() / 2, 10));

        // A swipe from the middle leaves the screen; one from the left edge takes it back too.
        Gesture_Fragment second = (Gesture_Fragment) activity.getTopFragment();
        View screen = second.getView();
        // A swipe starting at x 150 runs 80% of the screen width yet is not taken as back. The
        // same swipe from x 2, at the edge, closes the screen.
        swipe(screen, 150, 300, 150 + screen.getWidth() * 0.8f, 300, 10);
        assertTrue(second.isAdded());
        swipe(screen, 2, 300, 2 + screen.getWidth() * 0.8f, 300, 10);
        assertFalse(second.isAdded());
        assertTrue(root.isSupportVisible());
    }

    @Test
    public void settingsKeepCopiesWithinOneToThreeAndPrintUsesWhatSaveReported() {
        launch(true);
        View view = open(info(solid(100, 150, Color.BLACK), 1, AppUtil.NO_BYFLOYD), R.id.none_tView).getView();
        click(view.findViewById(R.id.show_info));
        idle();
        Printer_Setting_Dialog dialog = (Printer_Setting_Dialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView number = dialog.findViewById(R.id.number);
        View less = dialog.findViewById(R.id.less);
        View add = dialog.findViewById(R.id.add);
        // Less at 1 keeps 1, the lower bound. Three adds from 1 stop at 3, the upper bound.
        click(less);
        assertEquals("1", number.getText().toString());
        for (int i = 0; i < 3; i++) {
            click(add);
        }
        assertEquals("3", number.getText().toString());
        click(less);
        assertEquals("2", number.getText().toString());
        GridView time = dialog.findViewById(R.id.time_gridview);
        // performItemClick takes the child view, its position and its id. Time item 2 and effect
        // item 0 show up in each printed copy as heating 5 and effect 0.
        time.performItemClick(time.getChildAt(2), 2, 2);
        GridView effect = dialog.findViewById(R.id.effect_gridview);
        effect.performItemClick(effect.getChildAt(0), 0, 0);
        click(dialog.findViewById(R.id.save));
        assertFalse(dialog.isShowing());
        // Save closes the dialog, and the count line then shows the number of copies chosen.
        assertEquals("打印份数:2 份", text(view, R.id.count));

        click(view.findViewById(R.id.print));
        for (int i = 0; i < 2; i++) {
            FakePrinter.Copy copy = printer.receiveCopy();
            // Two copies arrive, one for each copy set in the dialog, and both carry the chosen
            // settings.
            assertEquals(5, copy.heating);
            assertEquals(0, copy.effect);
            // Effect 0 doubles the 78-row strip plus the 222-row picture: 600 rows of 48 bytes.
            assertArrayEquals(new byte[]{0x02, 48, 0x02, 0x58}, copy.header);
        }
        idle();
        // Once printing has finished, no dialog is left showing.
        assertNull(latestDialogIfShowing());
    }

    private static Bitmap twoGreys() {
        Bitmap bitmap = solid(192, 300, Color.rgb(200, 200, 200));
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to x 96 to 192. The left half stays grey 200 and the right
        // half becomes grey 100.
        canvas.clipRect(96, 0, 192, 300);
        canvas.drawColor(Color.rgb(100, 100, 100));
        return bitmap;
    }

    @Test
    public void printWhileConnectedSendsTheBrightenedPictureOnThePathByFloydNames() {
        launch(true);
        View view = open(info(twoGreys(), 1, AppUtil.NO_BYFLOYD), R.id.none_tView).getView();
        click(view.findViewById(R.id.print));
        FakePrinter.Copy plain = printer.receiveCopy();
        assertEquals(3, plain.heating);
        assertEquals(1, plain.effect);
        // With default settings the plain path sends heating 3 and effect 1. Its header is the
        // undoubled form of the effect-0 one: the 78-row strip plus the 222-row picture.
        assertArrayEquals(new byte[]{0x02, 48, 0x01, 0x2C}, plain.header);
        // Lightened by 0.2, grey 200 passes the plain path's 240 threshold as white, grey 100 stays dark.
        for (int row = 78; row < 300; row++) {
            // Each row is 48 bytes of 8 dots, so byte 10 lies in the left half and byte 37 in the
            // right. Lightening by 0.2 of 255, which is 51, turns 200 into 251 (white) and 100
            // into 151 (dark).
            assertEquals("row " + row, 0, plain.data[row * 48 + 10]);
            assertEquals("row " + row, (byte) 0xFF, plain.data[row * 48 + 37]);
        }
        // Back closes this print screen, so the next open starts again from the root.
        click(view.findViewById(R.id.ic_left));
        idle();

        view = open(info(twoGreys(), 1, AppUtil.BYFLOYD), R.id.none_tView).getView();
        click(view.findViewById(R.id.print));
        FakePrinter.Copy floyd = printer.receiveCopy();
        int leftDots = 0;
        int rightDots = 0;
        for (int row = 78; row < 300; row++) {
            // Only bytes 0 to 22 and 25 to 47 are counted. The two bytes beside the seam are left
            // out so that spread from the grey edge does not enter either count.
            for (int i = 0; i < 23; i++) {
                leftDots += Integer.bitCount(floyd.data[row * 48 + i] & 0xFF);
                rightDots += Integer.bitCount(floyd.data[row * 48 + 25 + i] & 0xFF);
            }
        }
        // Dithered: grey 151 gives about 40% dark dots, grey 251 almost none.
        int dots = 222 * 23 * 8;
        // Each half holds 222 rows times 23 bytes times 8 dots, which is 40848 dots. The right
        // half must fall between 30% and 50% of them and the left below 5%.
        assertTrue("right " + rightDots, rightDots > dots * 30 / 100 && rightDots < dots * 50 / 100);
        assertTrue("left " + leftDots, leftDots < dots * 5 / 100);
    }

    @Test
    public void printWhileDisconnectedScansAndPrintsOnceThePrinterConnects() {
        launch(false);
        View view = open(info(solid(100, 150, Color.BLACK), 2, AppUtil.NO_BYFLOYD), R.id.targetView).getView();
        click(view.findViewById(R.id.print));
        // While disconnected, print shows a dialog as it scans.
        assertNotNull(latestDialogIfShowing());
        // 80 seconds of idle time outlast the scan. After that the toast says no device was found,
        // the dialog is gone and nothing has been written.
        idleFor(80000);
        assertEquals("找不到设备", ShadowToast.getTextOfLatestToast());
        assertNull(latestDialogIfShowing());
        assertTrue(printer.written.isEmpty());

        printer.advertise();
        click(view.findViewById(R.id.print));
        idle();
        // Advertising alone sends nothing; the copy goes out only once the connection is accepted.
        assertTrue(printer.written.isEmpty());
        printer.acceptConnection();
        FakePrinter.Copy copy = printer.receiveCopy();
        assertArrayEquals(new byte[]{0x02, 48, 0x01, 0x2C}, copy.header);
        // Row 200 lies within the black picture, so byte 20 has all eight dots dark.
        assertEquals((byte) 0xFF, copy.data[200 * 48 + 20]);

        // The link drops and comes back: no copy nobody asked for.
        printer.drop();
        idle();
        printer.acceptConnection();
        // A reconnect on its own does not resend the earlier copy.
        printer.assertNoMoreWrites();
        // Print asked while disconnected, then the screen closed: the later link prints nothing.
        printer.drop();
        click(view.findViewById(R.id.print));
        // A print requested while disconnected is dropped when the screen closes, so the later
        // connection writes nothing.
        click(view.findViewById(R.id.ic_left));
        printer.acceptConnection();
        printer.assertNoMoreWrites();
    }

    @Test
    public void printTappedBeforeThePictureShowsPrintsNothing() {
        launch(true);
        activity.start(Gesture_Fragment.newInstance(info(solid(100, 150, Color.RED), 1, AppUtil.NO_BYFLOYD)));
        // Commits the fragment without waiting for its picture to show, so print is tapped before
        // the screen is ready. No scan dialog follows.
        activity.getSupportFragmentManager().executePendingTransactions();
        click(activity.getTopFragment().getView().findViewById(R.id.print));
        assertNull(latestDialogIfShowing());
    }

    @Test
    public void editOpensTheEditorAndShowsItsResult() {
        launch(false);
        View view = open(info(solid(100, 150, Color.GREEN), 1, AppUtil.NO_BYFLOYD), R.id.none_tView).getView();
        Bitmap before = bitmapShownBy(view.findViewById(R.id.none_tView));
        TextView edit = view.findViewById(R.id.save);
        assertEquals("编辑", edit.getText().toString());
        click(edit);

        // Edit starts the editor for a result and passes it a file holding the picture.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditImageActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(new File(request.getStringExtra(EditImageActivity.FILE_PATH)).isFile());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, request).setup().get();
        // The editor is built as its own activity from the same intent, and its save button is
        // found by its label.
        click(find(editor.getWindow().getDecorView(), Button.class, button -> "保存".equals(button.getText().toString())));
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String output = result.getStringExtra("extra_output");
        // The editor writes to the output path the print screen gave it.
        assertEquals(request.getStringExtra("extra_output"), output);
        assertTrue(new File(output).isFile());

        // Handing the result back to the activity makes the print screen load the edited file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        Bitmap after = bitmapShownBy(view.findViewById(R.id.none_tView));
        // A new bitmap replaces the old one, still 100 by 150 and still green within a small
        // margin.
        assertNotSame(before, after);
        assertEquals(100, after.getWidth());
        assertEquals(150, after.getHeight());
        int pixel = after.getPixel(50, 75);
        assertTrue(Color.green(pixel) > 240 && Color.red(pixel) < 15);
    }
}

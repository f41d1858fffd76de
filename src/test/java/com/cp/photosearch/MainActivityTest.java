/*
 * Robolectric tests that drive MainActivity's buttons and check what follows: the data-size cycle,
 * the camera screen, the heating-time checks, the packets a FakePrinter receives, the photo
 * capture and crop flow, the time-text picture, the .bin files from to_copy and split, and the
 * scan dialog that links a chosen printer. setUp clears the static state that carries over between
 * tests, then builds a fresh activity. The private helpers wrap clicks, album picks and expected
 * data. Much of the work runs on background threads, so checks poll with waitUntil, which also
 * runs the main looper.
 */
package com.cp.photosearch;

import static com.cp.photosearch.TestSupport.answerPick;
import static com.cp.photosearch.TestSupport.bitmapShownBy;
import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.savePng;
import static com.cp.photosearch.TestSupport.solid;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.FakePrinter;
import com.cp.blelibrary.SendCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;
import view.CameraTextureView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt in setUp, so no test sees another test's activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // The link state and the click debouncer outlive a test in this JVM.
        FakePrinter.forgetLinks();
        // Set to true so the first click in this test is not dropped because a click in an earlier
        // test left the debouncer closed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void switchCyclesTheDataSizeAndCameraOpensThePreview() {
        TextView size = activity.findViewById(R.id.text_tv);
        assertEquals("data_size: 45", size.getText().toString());
        // The size goes 45, 495, 48, 480 and back to 45, so four clicks return it to where it
        // started.
        for (int expected : new int[]{495, 48, 480, 45}) {
            click(R.id.switch_);
            assertEquals("data_size: " + expected, size.getText().toString());
        }
        // The heating button keeps its starting 28 until the heating field sets a value.
        click(R.id.heating);
        assertEquals("28", ((TextView) activity.findViewById(R.id.heating)).getText().toString());

        click(R.id.camera);
        // Takes the intent the camera button started, so the next screen can be built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraView2.class.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the camera screen receives whatever extras the button put
        // in it.
        CameraView2 camera = Robolectric.buildActivity(CameraView2.class, intent).setup().get();
        View content = ((android.view.ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof CameraTextureView);
    }

    @Test
    public void test3AndTest4NeedAPictureAndAHeatingTimeThenSendHeatingHeaderAndFirstChunk() throws Exception {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:31", "Printer");
        BleManger.Init(activity);
        BleManger.setBluetoothCallback(null);
        BleManger.connect(printer.device.getAddress());
        printer.acceptConnection();
        // Any writes from the connection itself are already in the list, so later packets are
        // indexed from this count.
        int written = printer.written.size();

        int toasts = ShadowToast.shownToastCount();
        click(R.id.test3);
        click(R.id.test4);
        // Without a picture, each button shows its own toast: two more than before.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        pickAlbumPicture(solid(120, 60, Color.BLACK));
        click(R.id.test3);
        assertEquals("请输入加热时间", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.test4);
        assertEquals("请输入加热时间", ShadowToast.getTextOfLatestToast());
        // Without a heating time, nothing is sent to the printer.
        assertEquals(written, printer.written.size());

        ((EditText) activity.findViewById(R.id.input)).setText("6");
        click(R.id.test3);
        // test3 sends three packets: the heating time 6 from the field, a header, then the first
        // data chunk.
        waitUntil(() -> printer.written.size() >= written + 3);
        assertArrayEquals(new byte[]{4, 6}, printer.written.get(written));
        // The header is 2, the bytes per row (384 / 8 = 48), then the row count as two bytes: 0 *
        // 256 + 222 = 222; the cast is needed because 222 does not fit a signed byte.
        assertArrayEquals(new byte[]{2, 384 / 8, 0, (byte) 222}, printer.written.get(written + 1));
        // The first chunk is the current data size of 45 bytes after the 0x03 prefix, all 0xFF
        // because the picture is black.
        assertArrayEquals(chunk(45), printer.written.get(written + 2));

        // test4 prints 360 dots wide, in chunks of the data size switched to.
        click(R.id.switch_);
        click(R.id.test4);
        waitUntil(() -> printer.written.size() >= written + 6);
        assertArrayEquals(new byte[]{4, 6}, printer.written.get(written + 3));
        // 360 dots wide gives 360 / 8 = 45 bytes per row.
        assertArrayEquals(new byte[]{2, 360 / 8, 0, (byte) 222}, printer.written.get(written + 4));
        assertArrayEquals(chunk(495), printer.written.get(written + 5));

        // The field set heating to 6: from there it cycles within 1..7.
        TextView heating = activity.findViewById(R.id.heating);
        StringBuilder seen = new StringBuilder();
        // Starting from 6, eight clicks show 7, then wrap to 1 and count up to 7 again.
        for (int i = 0; i < 8; i++) {
            click(R.id.heating);
            seen.append(heating.getText());
        }
        assertEquals("71234567", seen.toString());

        // Double height (to_a): 444 rows, and the data of the doubled picture (rows 0-2 black become 0-5).
        Bitmap band = solid(384, 222, Color.WHITE);
        new Canvas(band).drawRect(0, 0, 384, 3, TestSupport.paint(Color.BLACK));
        pickAlbumPicture(band);
        click(R.id.to_a);
        click(R.id.test3);
        waitUntil(() -> printer.written.size() >= written + 9);
        // Packet 6 is the heating time again, so the header is packet 7: 444 rows as 1 * 256 +
        // 188, still 48 bytes per row.
        assertArrayEquals(new byte[]{2, 48, 1, (byte) 188}, printer.written.get(written + 7));
        // Skipping the 0x03 prefix and four rows of 48 bytes lands on the first byte of row 4,
        // which is black only if the three black rows were doubled to six.
        assertEquals((byte) 0xFF, printer.written.get(written + 8)[1 + 4 * 48]);
    }

    @Test
    public void photoIsCroppedAndShownAndTheBluetoothPromptStartsNoCrop() throws Exception {
        // FileProvider keeps the storage roots of an earlier test in a static cache.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(activity);
        // Taking this request first makes the next call return the intent the photo button starts.
        assertNotNull(shadow.getNextStartedActivityForResult()); // onCreate's permission request
        click(R.id.photo);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture answer carries no data; what follows is the crop request.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 90 x 70 black PNG is written where the crop request asked for its output, as the
        // cropped photo.
        savePng(solid(90, 70, Color.BLACK), new File(out.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // A height of 70 shows the crop's output file is what ends up in image_s.
        assertEquals(70, bitmapShownBy(activity.findViewById(R.id.image_s)).getHeight());

        // With Bluetooth off, print asks to switch it on; the answer starts no crop.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(R.id.print);
        Intent enable = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadow.receiveResult(enable, Activity.RESULT_OK, null);
        // Null means answering the Bluetooth prompt started no further activity for a result, so
        // no crop.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void test6DrawsTheTimeTextAboveTest2() {
        click(R.id.test6);
        Bitmap text = bitmapShownBy(activity.findViewById(R.id.image_s));
        Bitmap both = bitmapShownBy(activity.findViewById(R.id.image2));
        assertEquals(384, both.getWidth());
        // 150 rows of text above 192 rows from test2.png, 342 in all.
        assertEquals(150 + 192, both.getHeight());
        int[] top = new int[384 * 150];
        int[] drawn = new int[384 * 150];
        text.getPixels(drawn, 0, 384, 0, 0, 384, 150);
        both.getPixels(top, 0, 384, 0, 0, 384, 150);
        // The text picture must have some dark pixels, or the comparison below would check
        // nothing.
        assertTrue(darkCount(drawn) > 100);
        // The text picture is the top part, unchanged where it was drawn.
        for (int i = 0; i < drawn.length; i++) {
            // Only fully opaque text pixels are compared; where the text is see-through, the
            // combined picture may show something else.
            if (Color.alpha(drawn[i]) == 255) {
                assertEquals(drawn[i], top[i]);
            }
        }
        // test2.png (a black box in the middle of white) is below, scaled to 384 wide.
        assertEquals(Color.BLACK, both.getPixel(192, 150 + 96));
        assertEquals(Color.WHITE, both.getPixel(8, 150 + 8));
    }

    @Test
    public void toCopyAndSplitWriteTheirBinFiles() throws Exception {
        File base = activity.getExternalFilesDir(null);
        click(R.id.to_copy);
        click(R.id.split);
        File binary = new File(base, "binary");
        File split = new File(base, "split");
        // Both are written on background threads: wait until all their bytes are there.
        // text22.png scaled to 360 x 888: 45 bytes a row. test_6.jpg scaled to 384 wide
        // (96 x 64 -> 384 x 256): 48 bytes a row in 26 480-byte .bin parts.
        waitUntil(() -> count(binary) == 1 && binary.listFiles()[0].length() == 45 * 888
                && count(split) == 1 && binBytes(split.listFiles()[0]) == 48 * 256);
        // 48 * 256 = 12288 bytes in 480-byte parts is 25.6, so 26 files in the folder.
        assertEquals(26, count(split.listFiles()[0]));
    }

    /**
     * Sums only .bin files, so any other file in the folder does not count toward the expected
     * byte total.
     */
    private static long binBytes(File folder) {
        long total = 0;
        for (File part : folder.listFiles()) {
            total += part.getName().endsWith(".bin") ? part.length() : 0;
        }
        return total;
    }

    @Test
    public void printScansShowsTheDeviceDialogAndConnectConnectsTheChosenPrinter() {
        // Two advertising printers, so the dialog has to offer a choice.
        FakePrinter first = FakePrinter.printer("11:22:33:44:55:41", "Printer-A").advertise();
        FakePrinter second = FakePrinter.printer("11:22:33:44:55:42", "Printer-B").advertise();

        // performClick, not click: the looper has not run yet, so the loading dialog is still
        // showing.
        activity.findViewById(R.id.print).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Running the looper finishes the scan, which closes the loading dialog and shows the
        // device list.
        idle();

        assertFalse(loading.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.device_recyclerview);
        // One row for each advertising printer.
        assertEquals(2, list.getChildCount());
        second.chooseIn(dialog);

        assertFalse(dialog.isShowing());
        // The printer not chosen never got a GATT link.
        assertNull(first.gatt());
        assertNotNull(second.acceptConnection());
        idle();
        // SendCommand returns true once the chosen link is up.
        assertTrue(SendCommand.SendCommand(new byte[]{0x01}));
    }

    /**
     * TestSupport.click checks that the view took the click, then runs the main looper.
     */
    private void click(int id) {
        TestSupport.click(activity.findViewById(id));
    }

    /**
     * Saves the picture in the cache, taps se_image, then answers the ACTION_PICK request with the
     * file's Uri.
     */
    private void pickAlbumPicture(Bitmap picture) throws Exception {
        File file = savePng(picture, new File(activity.getCacheDir(), "album.png"));
        click(R.id.se_image);
        answerPick(activity, file);
    }

    /** 0x03, then size bytes of an all-black picture's dots. */
    private static byte[] chunk(int size) {
        // One byte more than size, for the 0x03 prefix at index 0.
        byte[] chunk = new byte[size + 1];
        Arrays.fill(chunk, (byte) 0xFF);
        chunk[0] = 0x03;
        return chunk;
    }

    /**
     * Counts pixels that are mostly opaque and have a red channel below half as dark.
     */
    private static int darkCount(int[] pixels) {
        int n = 0;
        for (int p : pixels) {
            if (Color.alpha(p) > 128 && Color.red(p) < 128) {
                n++;
            }
        }
        return n;
    }

    /**
     * listFiles gives null when the folder does not exist yet, so this returns 0 and waitUntil can
     * poll before the folder is made.
     */
    private static int count(File dir) {
        File[] files = dir.listFiles();
        return files == null ? 0 : files.length;
    }
}

/*
 * Checks PrintManage end to end against a FakePrinter: BlePrint shows the scan dialog, choosing
 * the printer connects it, and Print_Image then sends a header followed by one data chunk each
 * time the printer answers 0x03. The test sends each acknowledgement and waits for the matching
 * write, so packet order follows the printer's answers.
 */
package config;

import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.solid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cp.blelibrary.FakePrinter;
import com.cp.blelibrary.dialog.ScanDialog;
import com.cp.photosearch.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** J6: the app's PrintManage links a printer chosen in the scan dialog and sends a picture in acknowledged chunks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintManageTest {

    @Test
    public void printImageSendsTheHeaderThenAChunkPerAcknowledgement() throws Exception {
        // Clears links left by earlier tests in this JVM.
        FakePrinter.forgetLinks();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:0C", "Printer").advertise();

        PrintManage.BlePrint(activity);
        idle();
        ScanDialog dialog = (ScanDialog) ShadowDialog.getLatestDialog();
        printer.chooseIn(dialog);
        printer.acceptConnection();
        idle();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // Drops the connection writes so that index 0 is the picture header.
        printer.written.clear();
        // An acknowledgement before any picture is prepared sends nothing.
        printer.send(new byte[]{0x03, 0});
        idle();
        assertTrue(printer.written.isEmpty());

        // 720 x 80, the top 40 rows black, is scaled to the printable 360 x 40: 45 bytes a row,
        // 1800 bytes in chunks of 500.
        Bitmap picture = solid(720, 80, Color.WHITE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 720, 40);
        canvas.drawColor(Color.BLACK);
        PrintManage.Print_Image(picture);

        printer.awaitWrites(2);
        // Header: 2, then 45 bytes per row, then 40 rows as two bytes (0 * 256 + 40).
        assertArrayEquals(new byte[]{0x02, 45, 0, 40}, printer.written.get(0));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // 1800 bytes need four 500-byte chunks; the first comes with the header, each later one
        // only after an acknowledgement.
        for (int chunk = 0; chunk < 4; chunk++) {
            if (chunk > 0) {
                printer.send(new byte[]{0x03, 0});
                printer.awaitWrites(2 + chunk);
            }
            byte[] packet = printer.written.get(1 + chunk);
            // The fourth chunk carries only 300 data bytes but is still 501 bytes long, so its
            // last 200 bytes are zero.
            assertEquals(501, packet.length);
            assertEquals(0x03, packet[0]);
            data.write(packet, 1, 500);
        }
        printer.send(new byte[]{0x03, 0});
        // One more acknowledgement after the last chunk must produce a fifth write.
        printer.awaitWrites(5);

        byte[] expected = new byte[2000];
        Arrays.fill(expected, 0, 20 * 45, (byte) 0xFF);
        // The 40 black rows of 80 scale to 20 rows: 20 * 45 = 900 bytes of 0xFF, then zeros up to
        // the 2000 bytes of four chunks.
        assertArrayEquals(expected, data.toByteArray());
    }
}

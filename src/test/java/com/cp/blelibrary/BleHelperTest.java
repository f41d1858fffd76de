/*
 * Robolectric tests of BleHelper against a FakePrinter. connectedPrinter connects through Init and
 * records listener calls in events. printOneCopy checks one copy's packets and sends the
 * acknowledgements. Other tests check the setters' packets, copies and the print-end event,
 * dithering, the missing-picture case, status dialogs that appear only after setReady, the
 * dialog's activity after a later Init, and the adapter-off broadcast. BleManger and the fake
 * links are static, so setUp and tearDown reset them around each test.
 */
package com.cp.blelibrary;

import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.pause;
import static com.cp.photosearch.TestSupport.solid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleHelperTest {

    private Activity activity;
    /**
     * Names of listener calls in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the fake links that earlier tests left in the static state.
        FakePrinter.forgetLinks();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Leaves the shared link as other tests expect it: no printer, no BleHelper callbacks.
        BleManger.setBleScanRealCallback(null);
        BleManger.setBluetoothCallback(null);
        // Drops any link this test made.
        BleManger.disConnect();
    }

    /** Init scans, finds the printer by its "1120" service, connects; the version query is sent. */
    private FakePrinter connectedPrinter() {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:66", "Printer").advertise();
        BleHelper.Init(activity);
        // Lets the scan started by Init find the advertising printer before the link is accepted.
        idle();
        printer.acceptBleHelperLink();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1}, printer.written.get(printer.written.size() - 1));
        // Emptied so that each test counts its writes from index 0.
        printer.written.clear();
        BleHelper.setPrint_endListener(new BleHelper.Print_endListener() {
            @Override
            public void Print_end() {
                events.add("end");
            }

            @Override
            public void Print_start() {
                events.add("start");
            }

            @Override
            public void onBlConnect() {
                events.add("connect");
            }
        });
        return printer;
    }

    private static void reply(FakePrinter printer, int command) {
        // A two-byte notification: the command echoed, then 0.
        printer.send(new byte[]{(byte) command, 0});
    }

    private static byte[] last(FakePrinter printer) {
        return printer.written.get(printer.written.size() - 1);
    }

    /**
     * One copy: density, effect, header of the 384 x 300 stacked picture and chunk 0, then a chunk
     * per 0x03 ack, the stop after the 30th and paper feed on the 0x05 reply. Returns the
     * picture bytes the packets carried.
     */
    private static byte[] printOneCopy(FakePrinter printer, int heating, int effect) {
        // Four writes come before any acknowledgement: density, effect, header and chunk 0.
        printer.awaitWrites(4);
        assertArrayEquals(new byte[]{0x04, (byte) heating}, printer.written.get(0));
        assertArrayEquals(new byte[]{0x07, (byte) effect}, printer.written.get(1));
        // The header holds 48 bytes per row (384 dots / 8) and 0x012C = 300 rows, high byte first.
        assertArrayEquals(new byte[]{0x02, 48, 0x01, 0x2C}, printer.written.get(2));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Thirty chunks of 480 bytes (ten rows each) give 14400 = 300 x 48 bytes.
        for (int chunk = 0; chunk < 30; chunk++) {
            if (chunk > 0) {
                reply(printer, 0x03);
                // The k-th 0x03 acknowledgement brings chunk k, making 4 + k writes in all.
                printer.awaitWrites(4 + chunk);
            }
            byte[] packet = last(printer);
            assertEquals(481, packet.length);
            assertEquals(0x03, packet[0]);
            data.write(packet, 1, 480);
        }
        reply(printer, 0x03);
        // The acknowledgement of the 30th chunk brings the stop packet as write 34.
        printer.awaitWrites(34);
        assertArrayEquals(new byte[]{0x05}, last(printer));
        reply(printer, 0x05);
        // The 0x05 reply brings the paper feed of 50 as write 35.
        printer.awaitWrites(35);
        assertArrayEquals(new byte[]{0x06, 50}, last(printer));
        printer.written.clear();
        return data.toByteArray();
    }

    @Test
    public void commandSettersSendTheirPackets() {
        FakePrinter printer = connectedPrinter();
        // The writes are expected in the same order as the calls. idle lets the queued writes go
        // out.
        BleHelper.set_size(2);
        BleHelper.set_type_(1);
        BleHelper.set_paragraph(50);
        BleHelper.set_stop();
        idle();
        assertArrayEquals(new byte[]{7, 2}, printer.written.get(0));
        assertArrayEquals(new byte[]{0x55, 2, 0, 0, 0}, printer.written.get(1));
        assertArrayEquals(new byte[]{6, 50}, printer.written.get(2));
        assertArrayEquals(new byte[]{5}, printer.written.get(3));
    }

    @Test
    public void sendBitmapPrintSendsTwoAcknowledgedCopiesThenPrintEnd() throws Exception {
        FakePrinter printer = connectedPrinter();
        // Arguments as the checks use them: heating 5, two copies, effect 1.
        BleHelper.SendBitmap_Print(solid(100, 50, Color.BLACK), 5, 2, 1);

        // The blank 78-row strip above, then the picture scaled to 384 x 222, all dark.
        byte[] expected = new byte[300 * 48];
        // Rows 0 to 77 (78 x 48 = 3744 bytes) stay white, and the other 222 rows have all eight
        // dots of each byte dark.
        java.util.Arrays.fill(expected, 78 * 48, expected.length, (byte) 0xFF);
        assertArrayEquals(expected, printOneCopy(printer, 5, 1));
        // No end event comes between copies.
        assertTrue(events.isEmpty());
        // A 0x06 reply after the feed starts the second copy.
        reply(printer, 0x06);
        assertArrayEquals(expected, printOneCopy(printer, 5, 1));
        assertTrue(events.isEmpty());
        reply(printer, 0x06);
        idle();
        assertEquals(1, events.size());
        assertEquals("end", events.get(0));
        // After the last copy, end is reported once and nothing more is sent.
        assertEquals(0, printer.written.size());

        // A paper feed after the job only feeds: nothing is printed again.
        reply(printer, 0x06);
        idle();
        assertEquals(0, printer.written.size());
        assertEquals(1, events.size());
    }

    @Test
    public void sendBitmapByFloydPrintSendsDitheredRows() throws Exception {
        FakePrinter printer = connectedPrinter();
        BleHelper.SendBitmap_ByFloydPrint(solid(100, 50, Color.rgb(128, 128, 128)), 3, 1, 1);

        byte[] data = printOneCopy(printer, 3, 1);
        int dark = 0;
        for (int i = 0; i < data.length; i++) {
            // The blank strip must stay white even on the dithered path.
            if (i < 78 * 48) {
                assertEquals("strip byte " + i, 0, data[i]);
            } else {
                // Each set bit is a dark dot.
                dark += Integer.bitCount(data[i] & 0xFF);
            }
        }
        // Mid grey dithers to about half the dots (the plain path would print it all dark).
        int dots = 222 * 384;
        // 222 x 384 = 85248 dots, so about 42624 dark, within 4262 (5%).
        assertTrue("dark " + dark, Math.abs(dark - dots / 2) < dots / 20);
        reply(printer, 0x06);
        idle();
        assertEquals("end", events.get(0));
    }

    @Test
    public void noPictureToastsAndSendsNothing() throws Exception {
        FakePrinter printer = connectedPrinter();
        BleHelper.SendBitmap_Print(null, 3, 1, 0);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        BleHelper.SendBitmap_ByFloydPrint(null, 3, 1, 0);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // Gives any background work time to write before the check that nothing was sent.
        pause(100);
        idle();
        assertEquals(0, printer.written.size());
    }

    @Test
    public void statusNotificationsShowOnlyAfterSetReady() {
        FakePrinter printer = connectedPrinter();
        // Status replies before setReady(true) show no dialog and call no listener.
        reply(printer, 0x0a);
        reply(printer, 0x0d);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events.isEmpty());

        BleHelper.setReady(true);
        reply(printer, 0x0a);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A 0x0a reply shows this message in the dialog's msg view.
        assertEquals("缺纸,请检查打印纸", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());

        // A 0x0d reply dismisses the status dialog and reports start.
        reply(printer, 0x0d);
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("start"));
    }

    @Test
    public void statusDialogOpensOnTheActivityOfTheLatestInit() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        activity = first.get();
        FakePrinter printer = connectedPrinter();
        BleHelper.setReady(true);
        reply(printer, 0x0c);
        idle();
        // The first dialog is dismissed before its activity is destroyed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirms).performClick();
        first.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second Init with the link still up, after which the printer's status should open on
        // this activity.
        BleHelper.Init(second);

        reply(printer, 0x0c);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's base context must be the activity of the latest Init, not the destroyed
        // one.
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void adapterOffBroadcastClearsConnected() {
        connectedPrinter();
        // A STATE_OFF broadcast from the adapter must mark the link as lost.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertFalse(BleHelper.isConnected());
    }
}

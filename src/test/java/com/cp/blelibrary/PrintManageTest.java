/*
 * Runs PrintManage's print entry in a Robolectric activity against two advertising FakePrinters. A
 * loading dialog gives way to a scan dialog listing both printers, and choosing one links only
 * that printer. Replies from that printer then cause no writes, since no picture was given. A
 * second test asks for the linked devices while one GATT device is marked connected.
 */
package com.cp.blelibrary;

import static com.cp.photosearch.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.dialog.ScanDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintManageTest {

    @Test
    public void blePrintScansShowsTheResultsAndConnectsTheChosenPrinter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakePrinter first = FakePrinter.printer("11:22:33:44:55:21", "Printer-A").advertise();
        FakePrinter second = FakePrinter.printer("11:22:33:44:55:22", "Printer-B").advertise();

        PrintManage.BlePrint(activity);
        // The loading dialog is showing before the scan has delivered anything.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Running the main looper delivers the scan results. They close the loading dialog and
        // open the scan dialog.
        idle();
        assertFalse(loading.isShowing());
        ScanDialog dialog = (ScanDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.device_recyclerview);
        assertEquals(2, list.getChildCount());

        first.chooseIn(dialog);
        // Only the chosen printer gets a link request.
        assertNull(second.gatt());
        assertNotNull(first.acceptConnection());
        idle();

        // Once the link is up, the library shows this toast and closes the scan dialog.
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // With no picture given, the printer's replies send nothing.
        first.send(new byte[]{0x03, 0});
        first.send(new byte[]{0x01, 0});
        idle();
        assertEquals(0, first.written.size());
    }

    @Test
    public void getConnectBleListsLinkedDevicesWithoutCachedUuids() {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:23", "Printer-C");
        BleManger.Init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, printer.device);
        // Has no assertion: the test passes if the call returns without throwing for a device
        // whose only fields set are its address and name.
        PrintManage.getConnectBle();
    }
}

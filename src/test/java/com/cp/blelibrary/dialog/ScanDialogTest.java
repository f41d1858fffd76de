/*
 * Drives ScanDialog in a Robolectric activity with FakePrinters. The first test refreshes the
 * dialog, whose scan results reach it through a BleScanCallback as in PrintManage. It checks that
 * both printers are listed, that connect with nothing ticked only shows a toast, and that
 * connecting the ticked printer enables its notifications. The second test feeds the themed dialog
 * lists directly and checks that a tick is dropped when its row disappears.
 */
package com.cp.blelibrary.dialog;

import static com.cp.photosearch.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanResult;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.DeviceBean;
import com.cp.blelibrary.FakePrinter;
import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScanDialogTest {

    @Test
    public void listsScannedPrintersAndConnectsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakePrinter first = FakePrinter.printer("11:22:33:44:55:01", "Printer-A").advertise();
        FakePrinter second = FakePrinter.printer("11:22:33:44:55:02", "Printer-B").advertise();
        BleManger.Init(activity);
        BleManger.setBluetoothCallback(null);
        final ScanDialog dialog = new ScanDialog(activity);
        dialog.show();
        // The host hands the scanned list to the dialog, as PrintManage does.
        BleManger.setBleScanCallback(new BleScanCallback() {
            @Override
            public void onScanResult(List<ScanResult> scanResults) {
                Utils.LoadingCancel();
                dialog.setData(scanResults);
                dialog.clearAnimation();
            }

            @Override
            public void onScanFailed(int errorCode) {
            }

            @Override
            public void onLeScan(List<DeviceBean> mDeviceBeans) {
            }
        });

        // Refresh starts a scan. Idling delivers both advertisements to the callback, which fills
        // the list.
        dialog.findViewById(R.id.view_refresh).performClick();
        idle();

        RecyclerView list = dialog.findViewById(R.id.device_recyclerview);
        assertEquals(2, list.getChildCount());
        // The scanner gives no order: find the second printer's row by its address.
        View secondRow = null;
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.device_name)).getText().toString());
            // The address is read from the view with id name, while the printer name comes from
            // device_name.
            if ("11:22:33:44:55:02".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                secondRow = row;
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Printer-A", "Printer-B")), names);

        dialog.findViewById(R.id.connect).performClick();
        // With nothing ticked, connect shows a toast and opens no link.
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertNull(first.gatt());
        assertNull(second.gatt());

        secondRow.findViewById(R.id.device_checkbox).performClick();
        dialog.findViewById(R.id.connect).performClick();
        assertNull(first.gatt());
        // Accepting the link lets service discovery run, after which the library sets up
        // notifications.
        second.acceptConnection();

        // Notification enabling shows both on the descriptor's value and as the GATT's latest
        // write.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, second.cccd.getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                shadowOf(second.gatt()).getLatestWrittenBytes());
    }

    @Test
    public void themedDialogDropsAChoiceTheNewListNoLongerHolds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These scan results are built directly; nothing is advertised or scanned in this test.
        ScanResult first = FakePrinter.printer("11:22:33:44:55:03", "Printer-C").scanResult();
        ScanResult second = FakePrinter.printer("11:22:33:44:55:04", "Printer-D").scanResult();
        // Uses the constructor that takes a theme, here 0.
        ScanDialog dialog = new ScanDialog(activity, 0);
        dialog.show();
        dialog.setData(Arrays.asList(first, second));
        idle();
        RecyclerView list = dialog.findViewById(R.id.device_recyclerview);
        // Ticks the second row, index 1.
        list.getChildAt(1).findViewById(R.id.device_checkbox).performClick();

        // A refresh brings a shorter list: the second row is gone, so nothing is chosen.
        dialog.setData(Arrays.asList(first));
        idle();
        dialog.findViewById(R.id.connect).performClick();
        // Connect gives the same toast as when nothing is ticked.
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
    }
}

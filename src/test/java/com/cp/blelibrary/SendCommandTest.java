/*
 * Checks SendCommand's writes and notify setup on a FakePrinter linked through BleManger. Writes
 * are refused before services are found and after the link drops. Once linked they land on the
 * write characteristic, and a refusal from the stack is reported as false. Each test starts from
 * reset static link state.
 */
package com.cp.blelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothStatusCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SendCommandTest {

    @Before
    public void freshProcess() {
        // BleHelper, SendCommand and BleManger keep link state in static fields; this clears it so
        // each test starts unlinked.
        FakePrinter.forgetLinks();
        BleManger.Init(RuntimeEnvironment.getApplication());
        BleManger.setBluetoothCallback(null);
    }

    @Test
    public void sendCommandWritesToThe1121CharacteristicOnceServicesAreDiscovered() {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:11", "Printer");
        BleManger.connect(printer.device.getAddress());
        // Before the link is accepted no service has been discovered, so the write is refused and
        // nothing is recorded.
        assertFalse(SendCommand.SendCommand(new byte[]{0x01}));

        printer.acceptConnection();

        assertTrue(SendCommand.SendCommand(new byte[]{0x02, 0x30, 0x01, 0x2C}));
        // FakePrinter records each value set on the write characteristic, so one entry means one
        // write.
        assertEquals(1, printer.written.size());
        assertArrayEquals(new byte[]{0x02, 0x30, 0x01, 0x2C}, printer.written.get(0));
    }

    @Test
    public void setNotifyAndSendCommandsRefuseWhenNotConnected() {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:12", "Printer");
        BleManger.connect(printer.device.getAddress());
        BluetoothGatt gatt = printer.acceptConnection();
        // Accepted while linked, and this is the only write recorded.
        assertTrue(SendCommand.SendCommands(new byte[]{0x05}));

        printer.drop();

        assertFalse(SendCommand.setNotify(gatt, 0, UUID.fromString(BluetoothDescriptorUUID.serviceid),
                UUID.fromString(BluetoothDescriptorUUID.notifyid), true));
        // After disconnection both calls return false, and no packet is added to the one already
        // recorded.
        assertFalse(SendCommand.SendCommands(new byte[]{0x06}));
        assertEquals(1, printer.written.size());
    }

    @Test
    public void notifySetupWritesOnlyTheCccKeepsTheWritePortAndRefusedWritesFail() {
        FakePrinter printer = FakePrinter.printer("11:22:33:44:55:13", "Printer");
        // A 0x2901 user description descriptor is added next to the CCC, so the test can show that
        // setNotify writes only the CCC.
        BluetoothGattDescriptor label = new BluetoothGattDescriptor(
                UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_READ);
        printer.notify.addDescriptor(label);
        BleManger.connect(printer.device.getAddress());
        BluetoothGatt gatt = printer.acceptConnection();
        assertNull(label.getValue());

        assertTrue(SendCommand.setNotify(gatt, 0, printer.service.getUuid(), printer.notify.getUuid(), true));
        assertNull(label.getValue());
        // After notify setup, commands still go to the write characteristic.
        assertTrue(SendCommand.SendCommand(new byte[]{0x07, 1}));
        assertArrayEquals(new byte[]{0x07, 1}, printer.written.get(0));

        // The stack refuses the next write (another operation pending): SendCommands says so.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        assertFalse(SendCommand.SendCommands(new byte[]{0x05}));
    }
}

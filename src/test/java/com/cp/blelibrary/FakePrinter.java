package com.cp.blelibrary;

import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.idleFor;
import static com.cp.photosearch.TestSupport.pause;
import static com.cp.photosearch.TestSupport.text;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test stand-in for a BLE device, on Robolectric's Bluetooth shadows: it advertises one service,
 * accepts a GATT link offering that service, records every value written to its write
 * characteristic and sends notifications through the link's callback. It also plays the printer's
 * side of a print and the user's side of the scan dialog.
 */
public class FakePrinter {
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public final BluetoothGattService service;
    public final BluetoothGattCharacteristic write;
    public final BluetoothGattCharacteristic notify;
    public final BluetoothGattDescriptor cccd;
    /** Every value given to the write characteristic, in order. */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    private BluetoothGatt gatt;
    /** How many of the written packets nextPacket has handed out. */
    private int read;

    /** The printer: service 1120, write 1121, notify 1122. */
    public static FakePrinter printer(String address, String name) {
        return new FakePrinter(address, name, "1120", "1121", "1122");
    }

    /** A device in update mode: write ff01, notify ff02. */
    public static FakePrinter otaDevice(String address) {
        return new FakePrinter(address, "OTA", "ff00", "ff01", "ff02");
    }

    /** The phone's adapter, switched on. */
    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Forgets the link BleHelper, BleManger and SendCommand keep in static fields (they outlive a
     * test in this JVM), so a test starts unlinked, and switches the adapter on.
     */
    public static void forgetLinks() {
        for (String name : new String[]{"isReceiver", "isReady", "isConnect", "isSend"}) {
            ReflectionHelpers.setStaticField(BleHelper.class, name, false);
        }
        ReflectionHelpers.setStaticField(BleHelper.class, "mMsgDialog", null);
        BleHelper.mPrint_endListener = null;
        ReflectionHelpers.setStaticField(SendCommand.class, "mBluetoothGatt", null);
        ReflectionHelpers.setStaticField(SendCommand.class, "mCharacteristic", null);
        BleManger.disConnect();
        adapter();
    }

    private static UUID uuid(String id16) {
        return UUID.fromString("0000" + id16 + "-0000-1000-8000-00805f9b34fb");
    }

    private FakePrinter(String address, String name, String serviceId, String writeId, String notifyId) {
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(uuid(writeId),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                written.add(value.clone());
                return super.setValue(value);
            }
        };
        notify = new BluetoothGattCharacteristic(uuid(notifyId),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        cccd = new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(cccd);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** Puts an advertisement (name and 16-bit service id) in the air for the next LE scan. */
    public FakePrinter advertise() {
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(scanResult());
        return this;
    }

    /** This device's advertisement as a scan reports it. */
    public ScanResult scanResult() {
        long id16 = (service.getUuid().getMostSignificantBits() >>> 32) & 0xFFFF;
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) id16, (byte) (id16 >> 8)}, 0, 7);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
    }

    /** The GATT link the phone opened last; null before any. */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** Accepts the phone's pending link: connected, then its services are discovered. */
    public BluetoothGatt acceptConnection() {
        gatt = gatt();
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        return gatt;
    }

    /** Accepts the link BleHelper asked for and lets it settle (its version query goes out). */
    public void acceptBleHelperLink() {
        acceptConnection();
        idleFor(3000);
        assertTrue(BleHelper.isConnected());
    }

    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    public void send(byte[] value) {
        notify.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, value);
    }

    /** The user ticks this printer's row in the scan dialog and taps connect. */
    public void chooseIn(Dialog scanDialog) {
        RecyclerView list = scanDialog.findViewById(R.id.device_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (device.getName().equals(text(row, R.id.device_name))) {
                row.findViewById(R.id.device_checkbox).performClick();
                scanDialog.findViewById(R.id.connect).performClick();
                return;
            }
        }
        fail("no row for " + device.getName());
    }

    /** Waits for the background tasks until n packets are written, and checks no more come. */
    public void awaitWrites(int n) {
        waitUntil(() -> written.size() >= n);
        pause(20);
        idle();
        assertEquals(n, written.size());
    }

    /** The next packet written, leaving out the version query BleHelper sends after linking. */
    public byte[] nextPacket() {
        while (true) {
            waitUntil(() -> written.size() > read);
            byte[] packet = written.get(read++);
            if (!(packet.length == 1 && packet[0] == 0x01)) {
                return packet;
            }
        }
    }

    /** One copy as the printer sees it: heating, effect, header, then the acknowledged picture data. */
    public static final class Copy {
        public int heating;
        public int effect;
        public byte[] header;
        public byte[] data;
    }

    /** Plays the printer for one copy: acks each data packet, answers the stop and the paper feed. */
    public Copy receiveCopy() {
        Copy copy = new Copy();
        byte[] packet = nextPacket();
        assertEquals(0x04, packet[0]);
        copy.heating = packet[1];
        packet = nextPacket();
        assertEquals(0x07, packet[0]);
        copy.effect = packet[1];
        copy.header = nextPacket();
        assertEquals(0x02, copy.header[0]);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (packet = nextPacket(); packet[0] == 0x03; packet = nextPacket()) {
            data.write(packet, 1, packet.length - 1);
            send(new byte[]{0x03, 0});
        }
        assertArrayEquals(new byte[]{0x05}, packet);
        send(new byte[]{0x05, 0});
        assertArrayEquals(new byte[]{0x06, 50}, nextPacket());
        send(new byte[]{0x06, 0});
        idle();
        copy.data = data.toByteArray();
        return copy;
    }

    /** Checks that for half a second no packet came after those nextPacket handed out. */
    public void assertNoMoreWrites() {
        for (int i = 0; i < 50; i++) {
            idle();
            pause(10);
        }
        assertEquals(read, written.size());
    }
}

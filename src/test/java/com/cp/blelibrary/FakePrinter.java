package com.cp.blelibrary;

import static org.robolectric.Shadows.shadowOf;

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

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test stand-in for a BLE device, on Robolectric's Bluetooth shadows: it advertises one service,
 * accepts a GATT link offering that service, records every value written to its write
 * characteristic and sends notifications through the link's callback.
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
        long id16 = (service.getUuid().getMostSignificantBits() >>> 32) & 0xFFFF;
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) id16, (byte) (id16 >> 8)}, 0, 7);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(result);
        return this;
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

    /** The device drops the link. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** A notification from the notify characteristic. */
    public void send(byte[] value) {
        notify.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, value);
    }
}

/*
 * Keeps all Bluetooth state in static fields, so any screen can scan or connect once Init has
 * stored the application context and the adapter. A scan is identified by the callback object in
 * mScanCallback and a link by the one in mGattCallback. Stopping, replacing or releasing clears or
 * swaps that field, and every late event first checks that its own callback is still the stored
 * one, so events of an ended scan or link are dropped. connect needs Init first; while the adapter
 * is missing or off, a scan only logs an error and returns.
 */
package com.cp.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BleScanRealCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The printer link: one LE scan and one GATT connection at a time, in static state.
 * StartScanBle hands the whole list of scanned devices (one entry a device) to BleScanCallback,
 * StartScanBleReal every single result to BleScanRealCallback. Scan results are handed on
 * through the main thread's queue, never inside the Start call. The GATT callback reports the
 * link to BluetoothCallback; while OTAUpdate.getOpenOTA() is true, discovery, notifications and
 * disconnection go to OTAUpdate instead.
 */
public class BleManger {
    private static final String TAG = "BleManger";
    /**
     * StartScanBle stops by itself after this time and hands on its list once more.
     */
    private static final long SCAN_PERIOD = 10000;

    /**
     * The standard client characteristic configuration descriptor id (0x2902).
     */
    public static String descriptor = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * The three ids start as the printer defaults and are replaced by each Init call.
     */
    private static String mServiceid = BluetoothDescriptorUUID.serviceid;
    public static String mCharacteristicid = BluetoothDescriptorUUID.characteristicid;
    public static String mNotifyid = BluetoothDescriptorUUID.notifyid;

    private static Context mContext;
    private static BluetoothAdapter mBluetoothAdapter;
    private static BleScanCallback mBleScanCallback;
    private static BleScanRealCallback mBleScanRealCallback;
    private static BluetoothCallback mBluetoothCallback;
    private static LeScanCallback mScanCallback;
    private static GattCallback mGattCallback;
    private static BluetoothGatt mBluetoothGatt;
    /**
     * connect sets CONNECTING, only a successful connection change sets CONNECTED, and release
     * sets it back to DISCONNECTED.
     */
    private static int mState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * 使用打印机默认的服务和特征值
     */
    public static void Init(Context context) {
        Init(context, BluetoothDescriptorUUID.serviceid, BluetoothDescriptorUUID.characteristicid,
                BluetoothDescriptorUUID.notifyid);
    }

    /**
     * Takes the ids the link uses and the adapter. A link that is up stays up.
     */
    public static void Init(Context context, String serviceid, String characteristicid, String notifyid) {
        // The application context is kept because a static field holding an activity would keep
        // that activity alive.
        mContext = context.getApplicationContext();
        mServiceid = serviceid;
        mCharacteristicid = characteristicid;
        mNotifyid = notifyid;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // This is null on a phone without Bluetooth; getScanner and connect check for that.
        mBluetoothAdapter = manager.getAdapter();
        Logger.i(TAG, "Init--:" + serviceid + "---" + characteristicid + "---" + notifyid);
    }

    /**
     * Null when the phone has no Bluetooth or Init has not run.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public static void setBleScanCallback(BleScanCallback callback) {
        mBleScanCallback = callback;
    }

    public static void setBleScanRealCallback(BleScanRealCallback callback) {
        mBleScanRealCallback = callback;
    }

    public static void setBluetoothCallback(BluetoothCallback callback) {
        mBluetoothCallback = callback;
    }

    /**
     * 扫描设备,结果以列表交给 BleScanCallback
     */
    public static void StartScanBle() {
        startScan(false);
    }

    /**
     * 扫描设备,每个结果交给 BleScanRealCallback
     */
    public static void StartScanBleReal() {
        startScan(true);
    }

    private static void startScan(boolean real) {
        // Ends any earlier scan first and clears its callback, so only one scan runs and results
        // still queued from the old scan are dropped.
        StopScanBle();
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            Logger.e(TAG, "蓝牙未开启,无法扫描");
            return;
        }
        // A new callback object for each scan is what marks this scan as the current one.
        final LeScanCallback callback = new LeScanCallback(real);
        mScanCallback = callback;
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // Null filters mean every advertising device is reported.
        scanner.startScan(null, settings, callback);
        Logger.i(TAG, "StartScan--real:" + real);
        if (!real) {
            // The timer holds this scan's callback and does nothing if another scan or StopScanBle
            // came first, so an old timer never cuts a newer scan short. Example: StartScanBle at
            // 0 s and again at 4 s; the first timer finds a mismatch at 10 s, and the second stops
            // the scan at 14 s.
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanCallback != callback) {
                        return;
                    }
                    StopScanBle();
                    callback.handList();
                }
            }, SCAN_PERIOD);
        }
    }

    public static void StopScanBle() {
        LeScanCallback callback = mScanCallback;
        // The field is cleared before stopping, so results already posted find a mismatch and are
        // dropped; a second call sees null and returns.
        mScanCallback = null;
        if (callback == null) {
            return;
        }
        // If Bluetooth was turned off meanwhile there is no scanner to stop, but the scan is still
        // marked as ended.
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
        Logger.i(TAG, "StopScanBle");
    }

    private static BluetoothLeScanner getScanner() {
        // The adapter gives no LE scanner while Bluetooth is off, so both cases are reported as
        // null.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return null;
        }
        return mBluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Stops the scan, drops any earlier link and connects the device. The callbacks report the
     * outcome.
     */
    public static void connect(String address) {
        if (mBluetoothAdapter == null || mContext == null) {
            Logger.e(TAG, "connect--: 没有初始化");
            return;
        }
        StopScanBle();
        // disConnect clears mGattCallback, so events of the old link are ignored from here on.
        disConnect();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        GattCallback callback = new GattCallback();
        // Stored before connectGatt because callbacks may come during that call and must find
        // themselves current.
        mGattCallback = callback;
        mState = BluetoothProfile.STATE_CONNECTING;
        Logger.i(TAG, "connect--:" + address);
        BluetoothGatt gatt;
        // From Android 6 the LE transport is asked for explicitly; older versions have no
        // transport argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(mContext, false, callback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(mContext, false, callback);
        }
        if (mGattCallback != callback) {
            // A callback inside connectGatt already ended this link.
            return;
        }
        // connectGatt gave no client: the attempt ends as a failed connection, with the state
        // reset and onError reported.
        if (gatt == null) {
            release();
            BluetoothCallback bluetoothCallback = mBluetoothCallback;
            if (bluetoothCallback != null) bluetoothCallback.onError();
            return;
        }
        mBluetoothGatt = gatt;
    }

    /**
     * Ends the link at once. Its callback reports nothing more.
     */
    public static void disConnect() {
        // The client is taken and the fields cleared before disconnecting, so any callback
        // triggered by disconnect finds itself no longer current and reports nothing.
        BluetoothGatt gatt = mBluetoothGatt;
        release();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            Logger.i(TAG, "disConnect--:" + gatt.getDevice().getAddress());
        }
    }

    /**
     * Only resets the fields; callers close the client themselves.
     */
    private static void release() {
        mGattCallback = null;
        mBluetoothGatt = null;
        mState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Devices with a GATT link to this phone; null without Init.
     */
    public static List<BluetoothDevice> getConnectedDevices() {
        if (mContext == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getConnectedDevices(BluetoothProfile.GATT);
    }

    /**
     * BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED.
     */
    public static int getState() {
        return mState;
    }

    public static BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    /**
     * One scan. Results come on the main thread; each is handed on through the main queue so no
     * callback runs inside StartScanBle, and results of a stopped scan are dropped.
     */
    private static class LeScanCallback extends ScanCallback {
        private final boolean real;
        private final List<ScanResult> mResults = new ArrayList<>();

        LeScanCallback(boolean real) {
            this.real = real;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanCallback != LeScanCallback.this) {
                        return;
                    }
                    // In real mode every result is passed on, including repeats of a listed
                    // device. List mode resends the list only when a new device appears, so three
                    // results from the same printer give one list, not three.
                    boolean added = add(result);
                    if (real) {
                        BleScanRealCallback callback = mBleScanRealCallback;
                        if (callback != null) {
                            callback.onScanResult(result);
                            callback.onLeScan(devices());
                        }
                    } else if (added) {
                        handList();
                    }
                }
            }, 0);
        }

        @Override
        public void onScanFailed(final int errorCode) {
            Logger.e(TAG, "onScanFailed--:" + errorCode);
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanCallback != LeScanCallback.this) {
                        return;
                    }
                    // A failed scan clears the field, so a later StopScanBle and the 10 s timer
                    // both find nothing to do and no final list is sent.
                    mScanCallback = null;
                    if (real) {
                        if (mBleScanRealCallback != null) mBleScanRealCallback.onScanFailed(errorCode);
                    } else {
                        if (mBleScanCallback != null) mBleScanCallback.onScanFailed(errorCode);
                    }
                }
            }, 0);
        }

        /**
         * One entry a device: a later result of a listed device takes its place. True when the
         * device is new.
         */
        private boolean add(ScanResult result) {
            // Devices are matched by their address string.
            String address = result.getDevice().getAddress();
            for (int i = 0; i < mResults.size(); i++) {
                if (mResults.get(i).getDevice().getAddress().equals(address)) {
                    mResults.set(i, result);
                    return false;
                }
            }
            mResults.add(result);
            return true;
        }

        /**
         * One empty DeviceBean for each stored result, so the list size equals the number of
         * devices seen.
         */
        private List<DeviceBean> devices() {
            List<DeviceBean> beans = new ArrayList<>();
            for (int i = 0; i < mResults.size(); i++) {
                beans.add(new DeviceBean());
            }
            return beans;
        }

        void handList() {
            BleScanCallback callback = mBleScanCallback;
            if (callback != null) {
                // A copy is handed on, so the listener's list does not change as later results
                // arrive.
                callback.onScanResult(new ArrayList<>(mResults));
                callback.onLeScan(devices());
            }
        }
    }

    /**
     * One connection. Once the link is dropped or replaced, its events are ignored.
     */
    private static class GattCallback extends BluetoothGattCallback {

        private boolean isCurrent() {
            return mGattCallback == this;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.i(TAG, "onConnectionStateChange--status:" + status + "---newState:" + newState);
            if (!isCurrent()) {
                return;
            }
            BluetoothCallback callback = mBluetoothCallback;
            // Only a successful status together with STATE_CONNECTED counts as the link being up.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt = gatt;
                mState = BluetoothProfile.STATE_CONNECTED;
                if (OTAUpdate.getOpenOTA()) OTAUpdate.isConnect(true);
                if (callback != null) callback.onConnect();
                // Discovery is started after onConnect; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before release resets it, to tell a failed attempt from a drop of a working
                // link: a connection that never came up reports onError, while a printer lost
                // during use reports disConnect, or goes to OTAUpdate in OTA mode.
                boolean wasConnected = mState == BluetoothProfile.STATE_CONNECTED;
                release();
                // After release no field holds this client any more, so it is closed here.
                gatt.close();
                if (!wasConnected) {
                    if (callback != null) callback.onError();
                } else if (OTAUpdate.getOpenOTA()) {
                    OTAUpdate.disConnect();
                } else {
                    if (callback != null) callback.disConnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.i(TAG, "onServicesDiscovered--status:" + status);
            if (!isCurrent()) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A link without its services cannot print: it ends as a failed connection.
                release();
                gatt.disconnect();
                gatt.close();
                BluetoothCallback callback = mBluetoothCallback;
                if (callback != null) callback.onError();
                return;
            }
            // In OTA mode neither SendCommand nor the BluetoothCallback hears of the discovery.
            if (OTAUpdate.getOpenOTA()) {
                OTAUpdate.onServicesDiscovered(gatt, status);
                return;
            }
            // SendCommand gets the ids from the last Init call.
            SendCommand.onServicesDiscovered(gatt, status, mServiceid, mCharacteristicid, mNotifyid);
            BluetoothCallback callback = mBluetoothCallback;
            if (callback != null) callback.onServicesDiscovered(gatt, status);
        }

        /**
         * Android 13 and later.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            notifyData(gatt, value);
        }

        /**
         * Before Android 13: the value is in the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            notifyData(gatt, characteristic.getValue());
        }

        private void notifyData(BluetoothGatt gatt, byte[] value) {
            // Notifications from a replaced or dropped link, and null values, are dropped.
            if (!isCurrent() || value == null) {
                return;
            }
            if (OTAUpdate.getOpenOTA()) {
                OTAUpdate.dataGetCallback(value);
                return;
            }
            BluetoothCallback callback = mBluetoothCallback;
            if (callback != null) callback.onBleNotifyData(gatt, value);
        }
    }
}

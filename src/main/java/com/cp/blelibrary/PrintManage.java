/*
 * Connects to a BLE printer and pages stored print data to it. BlePrint initializes BleManger,
 * registers the scan and connection callbacks defined here, and starts a scan whose results fill a
 * ScanDialog. Once connected, notifications from the device drive printing. A first byte of 0x01
 * sends the chunk at SendCount, and each 0x03 advances SendCount and sends the next chunk until
 * the list runs out. Sends run on TaskExecutor and go through SendCommand.
 */
package com.cp.blelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.dialog.ScanDialog;
import com.cp.blelibrary.dialog.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintManage {
    private static final int SENDIMAGE = 1000;
    private static final int CONFIRM_INFO = 1001;
    /**
     * Request code sent with the enable-Bluetooth intent; the user's answer reaches the activity's
     * onActivityResult with this code.
     */
    private static int ENABLEDREQUSTCODE = 1008;
    private static int PAGESIZE = 8;
    /**
     * Largest chunk, in bytes, that PrintImage can carry after its one-byte 0x03 prefix.
     */
    private static int Print_MaxSize = 500;
    private static Activity _mActivity;
    private static ScanDialog mDialog;
    static boolean isSend = false;
    private static final int PrintWidth = 360;
    /**
     * Ordered chunks. SendCount is the index of the chunk being sent, shared by the notification
     * callback and the handler's tasks.
     */
    private static List<byte[]> mSendbytes = new ArrayList<>();  //发送的字节组
    private static int SendCount = 0;
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * loads this class. SENDIMAGE moves sending the current chunk onto TaskExecutor; CONFIRM_INFO
     * submits an empty task.
     */
    static Handler mHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case SENDIMAGE:   //打印
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    // Once past the end of mSendbytes (empty, as no picture is
                                    // given here), SendCount resets to 0 and nothing is sent.
                                    if (SendCount < mSendbytes.size()) {
                                        PrintImage(mSendbytes, SendCount);

                                    } else {
                                        SendCount = 0;
                                    }

                                }
                            });
                            break;
                        case CONFIRM_INFO:
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;
                    }
                    return false;
                }
            });

    /**
     * Asks to enable Bluetooth if the adapter is off, which needs the _mActivity set by BlePrint.
     * It then logs the service UUIDs of connected devices, skipping devices whose getUuids returns
     * null.
     */
    public static void getConnectBle() {
        BleEnabled();
        List<BluetoothDevice> connectedDevices = BleManger.getConnectedDevices();
        if (connectedDevices == null) return;
        for (BluetoothDevice mConnectedDevice : connectedDevices) {
            ParcelUuid[] parcelUuids = mConnectedDevice.getUuids();
            if (parcelUuids == null) continue;
            int length = parcelUuids.length;
            for (int i = 0; i < length; i++) {
                Logger.i("getConnectBle", "getConnectBle:" + parcelUuids[i].getUuid());
            }
        }
    }

    /**
     * BleManger is initialized before the adapter check uses it, and any previous connection is
     * dropped before the callbacks are registered and the new scan starts.
     */
    public static void BlePrint(Activity activity) {
        _mActivity = activity;
        BleManger.Init(_mActivity);
        mDialog = new ScanDialog(_mActivity);
        BleEnabled();
        BleManger.disConnect();
        BleManger.setBleScanCallback(mScanCallback);
        BleManger.setBluetoothCallback(mBluetoothCallback);
        BleManger.StartScanBle();
        Utils.Loading(_mActivity);
    }

    static BleScanCallback mScanCallback = new BleScanCallback() {
        @Override
        public void onScanResult(List<ScanResult> results) {
            Utils.LoadingCancel();
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.setData(results);
                mDialog.clearAnimation();
            } else {
                mDialog.show();
                mDialog.setData(results);
            }

        }

        @Override
        public void onScanFailed(int errorCode) {


        }

        @Override
        public void onLeScan(List<DeviceBean> devices) {

        }
    };

    static BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onError() {
            if (null != mDialog && mDialog.isShowing()) mDialog.cancel();

        }

        @Override
        public void onConnect() {
            if (null != mDialog && mDialog.isShowing()) mDialog.cancel();
        }

        @Override
        public void disConnect() {
            if (null != mDialog && mDialog.isShowing()) mDialog.cancel();

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt mBluetoothGatt, int status) {
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mDialog && mDialog.isShowing()) mDialog.cancel();
                    Toast.makeText(_mActivity, "连接成功", Toast.LENGTH_LONG).show();
                    Utils.LoadingCancel();

                    TaskExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }
            });
        }

        @Override
        public void onBleNotifyData(BluetoothGatt gatt, byte[] bytes) {
            // Byte 0 is the message type. 0x01 sends the chunk at the current SendCount, and 0x03
            // acknowledges a chunk.
            int type = bytes[0] & 0xFF;
            Utils.integerToHexString(bytes[0] & 0xFF);
            if (type == 0x01) {
                String str = new String(bytes);
                mHandler.sendEmptyMessage(SENDIMAGE);
                Logger.i("onBleNotifyData", "bytes[0]---String:" + str);
            }
            if (type == 0x03) {//打印
                // Example with three chunks: acknowledgements raise SendCount to 1 and then 2,
                // sending chunks 1 and 2. The third raises it to 3, and the SENDIMAGE task finds 3
                // not below 3 and resets it to 0 without sending.
                if (SendCount >= mSendbytes.size()) {
                    SendCount = 0;
                } else {
                    SendCount += 1;
                    mHandler.sendEmptyMessage(SENDIMAGE);
                    Logger.i("onBleNotifyData", "bytes[3]---String:" +
                            (bytes[1] & 0xFF) + "---:" + SendCount);
                }
            }

        }
    };

    private static void BleEnabled() {
        BluetoothAdapter mBluetoothAdapter = BleManger.getBluetoothAdapter();
        if (mBluetoothAdapter != null) {  //判断蓝牙是否打开
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enabler = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                _mActivity.startActivityForResult(enabler, ENABLEDREQUSTCODE);
            }
        }
    }

    /**
     * Always sends Print_MaxSize + 1 = 501 bytes: 0x03, then the chunk, then zero padding. A chunk
     * longer than 500 bytes makes arraycopy throw IndexOutOfBoundsException.
     */
    private static void PrintImage(List<byte[]> sendBytes, int sendCount) {
        byte[] bytes = new byte[Print_MaxSize + 1];
        bytes[0] = 0x03;
        byte[] bytes1 = sendBytes.get(sendCount);
        System.arraycopy(bytes1, 0, bytes, 1, bytes1.length);
        boolean sendCommand = SendCommand(bytes);
        Log.i("mSendbytes", "mSendbytes=: " + SendCount + "-----:" + bytes.length +
                "----list---:" + mSendbytes.size() + "---" + sendCommand);
    }


    /**
     * Four bytes: 0x02, the width in 8-pixel bytes, then the height as a big-endian 16-bit value.
     * A 360 by 500 bitmap gives 02 2D 01 F4.
     */
    private static void Header_Info(Bitmap mBitmap) {//打印图片头部信息
        byte[] bytes = new byte[]{0x02, (byte) (mBitmap.getWidth() / 8),//宽度
                (byte) ((mBitmap.getHeight() >> 8) & 0xFF),
                (byte) (mBitmap.getHeight() & 0xFF)};//高度
        SendCommand(bytes);
    }

    /**
     * Delegates to the SendCommand class; its boolean is what PrintImage logs.
     */
    private static boolean SendCommand(byte[] bytes) {
        return SendCommand.SendCommand(bytes);
    }

}

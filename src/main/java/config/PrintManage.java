/*
 * Drives a Bluetooth LE printer through the blelibrary helpers: BlePrint stores the activity,
 * scans, and shows the results in a ScanDialog, and the connection callbacks close that dialog.
 * Print_Image turns a bitmap into packets held in shared static state, then sends a header and the
 * first packet. After that, each notification from the printer adjusts SendCount and posts
 * SENDIMAGE to mHandler, which sends the next packet on a worker thread. BlePrint must run before
 * the other entry points, because _mActivity and mDialog are set only there.
 */
package config;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.DeviceBean;
import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.dialog.ScanDialog;
import com.cp.blelibrary.dialog.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintManage {
    static ScanDialog mDialog = null;
    /**
     * Print_Image scales images to this width, and the header sends the width divided by 8, so a
     * 360-pixel-wide bitmap gives 45 bytes per row.
     */
    private static final int PrintWidth = 360;//可打印的最大宽度
    private static int ENABLEDREQUSTCODE = 1008;//打开蓝牙请求码
    private static Activity _mActivity;
    static boolean isSend = false;
    /**
     * Holds the packets of the current image; Print_Image replaces the whole list, and PrintImage,
     * the handler and the notify callback read it, with SendCount as the index.
     */
    private static List<byte[]> mSendbytes = new ArrayList<>();// 图片切割
    private static final int CONFIRM_INFO = 0x03E9;// 确认不存在错误连接
    private static final int SENDIMAGE = 0x03E8;//发送图片
    /**
     * Rows are grouped PAGESIZE at a time and then packed into packets of at most Print_MaxSize
     * bytes; PrintImage's frame is one byte larger to hold the leading 0x03.
     */
    private static int PAGESIZE = 8;//每行字节数
    private static int Print_MaxSize = 500;//每包最大字节数
    private static int SendCount = 0;//已发送的包序号

    /**
     * 获取已连接的设备
     */

    public static void getConnectBle() {
        // If Bluetooth is off, this launches the enable request through _mActivity and then
        // carries on without waiting for the user's answer.
        BleEnabled();//调用前检查蓝牙是否打开
        List<BluetoothDevice> BluetoothDevices;
        BluetoothDevices = BleManger.getConnectedDevices();
        if (BluetoothDevices == null) {
            return;
        }
        // Only logs the UUIDs of connected devices; a device that reports no UUIDs is skipped.
        for (BluetoothDevice _Bluetooth : BluetoothDevices) {
            ParcelUuid[] _uuid_s = _Bluetooth.getUuids();
            if (_uuid_s == null) {
                continue;
            }
            for (ParcelUuid _uuid : _uuid_s) {
                Logger.i("getConnectBle", "getConnectBle:" + _uuid.getUuid());
            }
        }
    }

    /**
     * 打印
     */

    public static void BlePrint(Activity mContext) {
        // The activity is kept statically and reused later by the callbacks for toasts, UI-thread
        // posts and asset reading.
        _mActivity = mContext;
        BleManger.Init(_mActivity);
        mDialog = new ScanDialog(_mActivity);
        BleEnabled();//调用前检查蓝牙是否打开
        BleManger.disConnect();//断开连接
        // Both callbacks are registered before the scan starts, so the first result reaches
        // mScanCallback.
        BleManger.setBleScanCallback(mScanCallback);
        BleManger.setBluetoothCallback(mBluetoothCallback);
        BleManger.StartScanBle();
        Utils.Loading(_mActivity);// 显示加载框
    }

    /**
     * 检查蓝牙是否已经打开
     **/
    private static void BleEnabled() {
        BluetoothAdapter _adapter = BleManger.getBluetoothAdapter();
        // With no adapter the check is skipped silently and no enable request is made.
        if (_adapter == null) return;
        if (!_adapter.isEnabled()) {

            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            _mActivity.startActivityForResult(enabler, ENABLEDREQUSTCODE);
        }
    }


    static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Sends the packet at SendCount on a worker thread; once SendCount has passed the
                // last packet, it is reset to 0 and nothing is sent, which ends the transfer.
                case SENDIMAGE:

                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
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
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    static BleScanCallback mScanCallback = new BleScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {

        }

        @Override
        public void onScanResult(List<ScanResult> Blelist) {
            // The first result opens the dialog and later results only refresh its list; the else
            // branch relies on BlePrint having created mDialog.
            Utils.LoadingCancel();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.setData(Blelist);
                mDialog.clearAnimation();
            } else {
                mDialog.show();
                mDialog.setData(Blelist);
            }
        }

        @Override
        public void onLeScan(List<DeviceBean> Blelist) {

        }
    };

    static BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onError() {
            // Any connection event closes the device dialog if it is still open.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void disConnect() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onConnect() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Dialog, toast and loading view are UI objects, so the work is posted through
            // runOnUiThread, because GATT callbacks can arrive off the main thread.
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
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
            // The first byte is the reply type, so each notification must carry at least one byte.
            // 0x01 re-posts SENDIMAGE with SendCount unchanged, which sends the same packet again,
            // and 0x03 acknowledges a packet and moves on to the next.
            int Value = bytes[0] & 0xFF;
            com.cp.photosearch.Utils.integerToHexString(bytes[0] & 0xFF);
            if (Value == 0x01) {
                String str = new String(bytes);
                mHandler.sendEmptyMessage(SENDIMAGE);
                Logger.i("onBleNotifyData", "bytes[0]---String:" + str);
            }
            // With 3 packets: Print_Image sends packet 0, acks raise SendCount to 1 and then 2 and
            // send those packets, and a third ack makes it 3, so the handler resets it to 0.
            if (Value == 0x03) {
                if (SendCount >= mSendbytes.size()) {
                    SendCount = 0;
                } else {
                    SendCount++;
                    mHandler.sendEmptyMessage(SENDIMAGE);
                    Logger.i("onBleNotifyData", "bytes[3]---String:" + (bytes[1] & 0xFF) + "---:" + SendCount);
                }
            }
        }
    };


    public static void Print_Image(final Bitmap src) {
        isSend = true;
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap mBitmap = BitmapFactory.decodeStream(_mActivity.getResources().getAssets().open("text22.png"));
                    // The bitmap is scaled to PrintWidth, converted to gray, split into per-row
                    // byte lists, grouped PAGESIZE rows at a time and packed into packets.
                    Bitmap mm = ImageUtils.resizeImage(src, PrintWidth, 0);
                    Bitmap BinaryBitmap = ImageUtils.getGrayBitmap(mm);
                    /*转换数据*/
                    List<List<Byte>> mlist = ImageUtils.getDataH(BinaryBitmap);
                    Log.i("BitmaptoBinary", "getDataH=: " + mlist.size());
                    List<List<Byte>> _groupByList = ImageUtils.groupByList(mlist, PAGESIZE);
                    mSendbytes = ImageUtils.getByte(_groupByList, Print_MaxSize);

                    // 发送图片头信息（宽度字节数、高度）
                    Header_Info(BinaryBitmap);
                    SystemClock.sleep(50);
                    // Reset here because an earlier transfer may have left SendCount at any index.
                    SendCount = 0;
                    PrintImage(mSendbytes, SendCount);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private static void PrintImage(List<byte[]> lists, int Index) {
        // Each frame is 0x03 followed by the packet and is zero-padded when the packet is shorter;
        // packets must not exceed Print_MaxSize bytes, or arraycopy throws.
        byte[] _b = new byte[Print_MaxSize + 1];
        _b[0] = 0x03;
        byte[] _m;
        _m = lists.get(Index);
        System.arraycopy(_m, 0, _b, 1, _m.length);
        boolean SendListImgTag = SendCommand(_b);
        Log.i("mSendbytes", "mSendbytes=: " + (SendCount) + "-----:" + _b.length + "----list---:" + mSendbytes.size() + "---" + SendListImgTag);
    }

    private static void Header_Info(Bitmap mm) {

        // The header is 0x02, the bytes per row, then the height as a big-endian 16-bit value, so
        // 360x600 gives 02 2D 02 58; heights above 65535 keep only their low 16 bits.
        final byte[] _b2 = {0x02, (byte) (mm.getWidth() / 8), (byte) ((mm.getHeight() >> 8) & 0xFF), (byte) (mm.getHeight() & 0xFF)};
        SendCommand(_b2);
    }

    /**
     * Returns whether blelibrary accepted the frame; PrintImage only logs this result and
     * Header_Info ignores it.
     */
    private static boolean SendCommand(byte[] _bytes) {
        return com.cp.blelibrary.SendCommand.SendCommand(_bytes);
    }
}

/*
 * Keeps one printer link over Bluetooth LE in static state. Init wires scan and GATT callbacks
 * into BleManger and starts a scan, and the scan callback connects to the first device whose
 * advertised service code matches UUID. Once services are found, command 0x01 is sent, and each
 * notification frame is then dispatched on its first byte to status dialogs or to the print job. A
 * job starts in SendBitmap_Print or SendBitmap_ByFloydPrint, which turn a bitmap into chunks on a
 * worker and post SENDBUMBER. mHandler sends the header and first chunk, each code-3
 * acknowledgement releases the next chunk, and the 0x05 and 0x06 replies close a copy until
 * Printcount copies are done, while a broadcast receiver follows the adapter's on/off state.
 */
package com.cp.blelibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.cp.blelibrary.Interface.BleScanRealCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.dialog.MsgDialog;
import com.cp.blelibrary.dialog.Utils;

import java.util.List;

public class BleHelper {
    private static String TAG = "BleHelper";
    /**
     * 蓝牙相关
     **/
    public static  boolean isConnect;
    /**
     * Taken from BleManger in Init; when it is null no enable request is made.
     */
    private static BluetoothAdapter mBluetoothAdapter;

    /**
     * Context saved by Init and used for dialogs, toasts and the receiver; it is passed back to
     * Init when the adapter turns on.
     */
    private static Context mContext;
    /**
     * 蓝牙服务串口通信.
     */
    private static String mServiceid = "00001120-0000-1000-8000-00805f9b34fb";

    /**
     * These two UUIDs are passed with mServiceid to BleManger.Init on every Init call.
     */
    private static String mCharacteristicid = "00001121-0000-1000-8000-00805f9b34fb";

    private static String mNotifyid = "00001122-0000-1000-8000-00805f9b34fb";
    /**
     * The Descriptor.
     */
    public static String descriptor = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Makes Init register the receiver once, until unregisterReceiver clears it.
     */
    private static boolean isReceiver;

    /* 开启蓝牙请求码 */
    static public int BLEREQUESTCODE = 1011;
    /* 蓝牙UUID */
    private static String UUID = "1120";

    /**
     * Only read and written through get_Ble_Shake and set_Ble_Shake in this class.
     */
    private static boolean Ble_Shake = true;
    private static boolean Bleinit = true;
    private static BluetoothListenerReceiver receiver;
    /**
     * Optional listener told of connection changes; each call site checks it for null.
     */
    static BleConnect mBleConnect;

    /**
     * Optional listener for connect, paper-ready and job-end events; null means nobody is told.
     */
    static Print_endListener mPrint_endListener;

    /**
     * May run many times, since the receiver calls it again on STATE_ON. Each call re-inits
     * BleManger, swaps in this class's callbacks, scans when no link is marked and resets the four
     * offsets to their defaults, which discards values set through the setters.
     */
    public static void Init(Context context) {
        //蓝牙设备
        if (mContext != context) {
            mMsgDialog = null;
        }
        mContext = context;
        Logger.i(TAG, "onCreate");
        BleManger.Init(mContext, mServiceid, mCharacteristicid, mNotifyid);
        mBluetoothAdapter = BleManger.getBluetoothAdapter();

        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                // With the adapter off, the context is cast to Activity to ask the user to enable
                // it, so Init then needs an Activity; the result comes back with BLEREQUESTCODE.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//蓝牙未开启则先开启蓝牙
                ((Activity) mContext).startActivityForResult(intent, BLEREQUESTCODE);
            }
        }
        BleManger.setBleScanRealCallback(null);
        BleManger.setBluetoothCallback(null);
        BleManger.setBleScanRealCallback(mBleScanRealCallback);
        BleManger.setBluetoothCallback(mBluetoothCallback);

        // A scan only starts while no link is marked, so running Init again on a live link leaves
        // the link alone.
        if (!isConnected()) {
            BleManger.StartScanBleReal();
            isConnect = false;
        }
        //打开蓝牙广播接收器
        if (!isReceiver) {
            isReceiver = true;
            receiver = new BluetoothListenerReceiver();
            mContext.registerReceiver(receiver, makeFilter());
        }
        run360 = 1000;
        LiveOffsetX = 50;
        OffsetX = 100;
        OffsetY = 200;

    }


    /**
     * Auto-connect path: the first service UUID of each scan result is cut down to four hex digits
     * and compared with UUID.
     */
    static BleScanRealCallback mBleScanRealCallback=new BleScanRealCallback() {

        @TargetApi(21)
        @Override
        public void onScanResult(ScanResult result) {
            String devicesType = getuuid(result.getScanRecord());
            Logger.i(TAG, "BleScanRealCallback---:---:" + UUID + "---devicesType-:-----:" + devicesType);

            // equals is false for a null devicesType, so devices advertising no service UUIDs are
            // skipped. isConnect is set before connect so later results from the same scan cannot
            // start a second connection.
            if (BleHelper.UUID.equals(devicesType) && !isConnect) {
                isConnect = true;
                BleManger.StopScanBle();
                BleManger.connect(result.getDevice().getAddress());
                return;
            }
        }

        @Override
        public void onLeScan(List<DeviceBean> devicesName) {
        }

        @Override
        public void onScanFailed(int errorCode) {
        }


    };


    /**
     * Needs a BleHelper instance, unlike the static scan methods next to it.
     */
    public void StartScanBle() {
        BleManger.StartScanBle();
    }

    public static void StartScanBleReal() {
        BleManger.StartScanBleReal();
    }

    public static void StopScanBle() {
        BleManger.StopScanBle();
    }

    /**
     * GATT events from BleManger; UI work is moved over with TaskExecutor.runOnUIThread.
     */
    static BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleManger.StopScanBle();
            TaskExecutor.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if(mPrint_endListener!=null){
                        mPrint_endListener.onBlConnect();
                    }
                    Toast.makeText(mContext, R.string.connection_succeeded, Toast.LENGTH_LONG).show();
                }
            });
            Logger.i(TAG, "连接成功---" + gatt.getDevice().getAddress() + "," + gatt.getDevice().getBondState() + ",----" + gatt.getDevice().getType());
            // mBleConnect hears of the link only here, after service discovery, not when the scan
            // callback set the flag.
            isConnect = true;
            if (mBleConnect != null)
                mBleConnect.isConnect(isConnect);
            // Two seconds after discovery, command 0x01 is sent. Its reply is shown as the version
            // dialog below.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SendCommand.SendCommand(new byte[]{1});
                }
            }, 2000);

        }

        @Override
        public void onBleNotifyData(BluetoothGatt gatt, byte[] bytes) {
            // Byte 0 is the command code, masked to 0-255 so codes above 0x7f compare correctly.
            int command = bytes[0] & 0xff;
            final int Status = bytes[1];
            Logger.i(TAG, " b0-:" + command + "---bytes-1:" + (bytes[1] & 0xff));
            // The printer's 0x05 reply to the stop frame sent from SENDDATA is answered with a
            // feed frame (0x06 with length 50).
            if (command == 0x05) { //当传入0x02和手动打印命令传入0x05时候,需要发送0x06，进行走纸
                set_paragraph(50);
                Logger.i(TAG, "0x05---" + command);
            }

            // 0x06 ends a copy: SENDBUMBER either sends the next copy or finishes the job. Outside a
            // job (a paper feed) it starts nothing.
            if (command == 0x06 && isSend) {//发送重复传输命令
                mHandler.sendEmptyMessage(SENDBUMBER);
                Logger.i(TAG, "0x06--" + command);
            }
            // Code 3 acknowledges a chunk. With 3 chunks: SENDBUMBER sent chunk 0, and acks raise
            // SendCount to 1, 2 and 3, each posting SENDDATA, which sends chunks 1 and 2 and, at
            // 3, resets SendCount and sends the stop frame.
            if (command == 3) {
                if (isSend) {
                    // Reached only when an ack comes while SendCount already equals the chunk
                    // count; the copy restarts at chunk 0 with SENDBUMBER one second later.
                    if (SendCount >= mSendbytes.size()) {
                        SendCount = 0;
                        mHandler.sendEmptyMessageDelayed(SENDBUMBER, 1000);
                        Logger.i("onBleNotifyData", "bytes[3]---1--:" + (bytes[1] & 0xff) + "---:" + SendCount + "------" + isSend + "---" + mSendbytes.size());

                    } else {
                        SendCount++;
                        mHandler.sendEmptyMessage(SENDDATA);
                        Logger.i("onBleNotifyData", "bytes[3]---2--:" + (bytes[1] & 0xff) + "---:" + SendCount + "------" + isSend + "---" + mSendbytes.size());
                    }
                }
            }

            //主线程
            TaskExecutor.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    //当前设备版本.
                    if (command == 0x01) {
                        MsgDialog("当前设备版本: " + new String(bytes), true);
                    }

                    // Until setReady(true), codes 0x08 to 0x10 are dropped without a dialog or a
                    // log line.
                    if (!isReady) {
                        return;
                    }

                    // Only codes 0x08, 0x0a, 0x0e, 0x0f and 0x10 also cancel the loading
                    // indicator; 0x09, 0x0b, 0x0c and 0x0d leave it.
                    if (command == 0x08) {
                        Utils.LoadingCancel();
                        MsgDialog("低电关机", true);
                        Logger.i(TAG, "onBleNotifyData---------电量低");
                    }
                    if (command == 0x09) {
                        MsgDialog("连接成功", true);
                        Logger.i(TAG, "onBleNotifyData---------连接成功");
                    }

                    if (command == 0x0a) {
                        Utils.LoadingCancel();
                        MsgDialog("缺纸,请检查打印纸", true);
                        Logger.i(TAG, "onBleNotifyData---------缺纸,请检查打印纸");
                    }

                    if (command == 0x0b) {
                        MsgDialog("打印纸正常", true);
                        if(mPrint_endListener!=null){
                            mPrint_endListener.Print_start();
                        }
                        Logger.i(TAG, "onBleNotifyData---------装上纸张时回应app装纸OK");
                    }
                    if (command == 0x0c) {
                        MsgDialog("打印机过热", true);
                        Logger.i(TAG, "onBleNotifyData---------打印机过热");
                    }

                    // 0x0d closes the dialog and, like 0x0b, tells the listener that printing may
                    // start.
                    if (command == 0x0d) {
                        MsgDialog(null, false);
                        if(mPrint_endListener!=null){
                            mPrint_endListener.Print_start();
                        }
                        Logger.i(TAG, "onBleNotifyData---------可以开始打印了");
                    }

                    if (command == 0x0e) {
                        Utils.LoadingCancel();
                        MsgDialog("参数错误", true);
                        Logger.i(TAG, "onBleNotifyData---------参数错误");
                    }

                    if (command == 0x0f) {
                        Utils.LoadingCancel();
                        MsgDialog("电压低", true);
                        Logger.i(TAG, "onBleNotifyData---------电压低于7.0V");
                    }

                    if (command == 0x10) {
                        Utils.LoadingCancel();
                        MsgDialog("打印错误,请按关机", true);
                        Logger.i(TAG, "onBleNotifyData---------手动关机命令");
                    }
                }
            });
        }

        // A GATT error only clears the flag and rescans; unlike disConnect it neither tells
        // mBleConnect nor cancels loading.
        @Override
        public void onError() {
            isConnect = false;
            BleManger.StartScanBleReal();
        }

        @Override
        public void disConnect() {
            Logger.i(TAG, "断开---");
            isConnect = false;
            if (mBleConnect != null)
                mBleConnect.isConnect(isConnect);
            Utils.LoadingCancel();
            BleManger.StartScanBleReal();
        }

        @Override
        public void onConnect() {

        }


    };
    public void disConnect() {
        BleManger.disConnect();
    }

    /**
     * Unregisters only when Init registered, and clears isReceiver so the next Init registers
     * again; being protected and non-static, it needs an instance to be called.
     */
    protected void unregisterReceiver() {
        if (isReceiver) {
            mContext.unregisterReceiver(receiver);
            isReceiver = false;
        }
        Logger.i(TAG, "onDestroy");
    }



    private static MsgDialog mMsgDialog;

    /**
     * Shared dialog, created on first use with mContext (again after Init with another context,
     * whose window the old one may have lost). show=false always dismisses it, and
     * show=true only replaces the text if it is already visible.
     */
    private static void MsgDialog(String msg, boolean show) {
        if (mMsgDialog == null) {
            mMsgDialog = new MsgDialog(mContext);
        }
        if (show && !mMsgDialog.isShowing()) {
            mMsgDialog.show();
            mMsgDialog.setMsg(msg);
        } else if (show && mMsgDialog.isShowing()) {
            mMsgDialog.setMsg(msg);
        } else {
            mMsgDialog.dismiss();
        }
    }

    /**
     * Message codes for mHandler: SENDBUMBER starts or ends one copy, SENDDATA sends the next
     * chunk.
     */
    private final static int SENDBUMBER = 1001;
    private final static int SENDDATA = 1000;
    /**
     * Bound to the looper of the thread that loads this class; print() sleeps 150 ms on it for
     * each copy.
     */
    static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SENDBUMBER://重复传输命令
                    SendCount = 0;
                    // SendNumber counts copies from 1. With Printcount 2, copies run at SendNumber
                    // 1 and 2, and the third SENDBUMBER (SendNumber 3) ends the job, resets
                    // SendNumber to 1 and clears isSend.
                    if (SendNumber <= Printcount) {
                        print();
                        // Each packet is switch_id+1 bytes: code 3, then one chunk; a chunk
                        // shorter than switch_id leaves the tail of the packet zero.
                        byte[] append_data = new byte[switch_id + 1];
                        append_data[0] = 3;
                        byte[] append = mSendbytes.get(SendCount);
                        System.arraycopy(append, 0, append_data, 1, append.length);
                        boolean send_boolean = SendCommand.SendCommand(append_data);
                        SendNumber++;
                        Logger.i("SENDBUMBER", "SendNumber=2: " + SendNumber + "---1--:" + Printcount + "--sendCommand---:" + send_boolean);
                    } else {
                        Logger.i("SENDBUMBER", "SendNumber=3: " + SendNumber + "--2---:" + Printcount);
                        SendNumber = 1;
                        isSend = false;
                        if(mPrint_endListener!=null)
                            mPrint_endListener.Print_end();
                    }
                    break;
                case SENDDATA: // 发送数据
                    // Runs as a TaskExecutor task rather than on the handler thread, and reads the
                    // shared SendCount and mSendbytes there.
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            if (SendCount < mSendbytes.size()) {
                                byte[] append_data = new byte[switch_id + 1];
                                append_data[0] = 3;
                                byte[] append = mSendbytes.get(SendCount);
                                System.arraycopy(append, 0, append_data, 1, append.length);
                                boolean send_boolean = SendCommand.SendCommand(append_data);
                                Logger.i("mSendbytes", "mSendbytes=3: " + SendCount + "-----:" + append_data.length + "----" + send_boolean + "--size-:" + mSendbytes.size());
                            } else {
                                SendCount = 0;
                                set_stop();
                                SystemClock.sleep(50);
                                Logger.i("SENDBUMBER", "mSendbytes=1: " + SendCount);
                            }
                        }
                    });
                    break;
            }
            return false;
        }
    });


    /**
     * Every Init resets these defaults; in this class they are only read and written through the
     * accessors.
     */
    private static int run360 = 1000;
    public static int LiveOffsetX = 50;

    /* 吐纸偏移量 */
    public static int OffsetX = 100;
    public static int OffsetY = 200;

    /**
     * Sets all four print offsets in one call, in the same order as the single setters.
     */
    private static void setOffset(int mOffsetX, int mOffsetY, int mOffsetJsonX, int mRun360) {
        setOffsetX(mOffsetX);
        setOffsetY(mOffsetY);
        setLiveOffsetX(mOffsetJsonX);
        setRun360(mRun360);
    }

    public static int getRun360() {
        return run360;
    }

    /**
     * Returns the value just stored.
     */
    public static int setRun360(int run360) {
        BleHelper.run360 = run360;
        return run360;
    }

    public static int getLiveOffsetX() {
        return LiveOffsetX;
    }

    public static void setLiveOffsetX(int liveOffsetX) {
        LiveOffsetX = liveOffsetX;
    }

    public static int getOffsetX() {
        return OffsetX;
    }

    public static void setOffsetX(int offsetX) {
        OffsetX = offsetX;
    }

    public static int getOffsetY() {
        return OffsetY;
    }

    public static void setOffsetY(int offsetY) {
        OffsetY = offsetY;
    }

    public static boolean get_Ble_Shake() {
        return Ble_Shake;
    }

    public static void set_Ble_Shake(boolean Ble_Shake) {
        BleHelper.Ble_Shake = Ble_Shake;
    }

    /**
     * Makes filter.
     *
     * @return the intent filter
     */
    private static IntentFilter makeFilter() {
        // Only adapter on/off changes are listened for.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * Reacts to adapter state changes by clearing or setting the link flag and notifying
     * mBleConnect; when the adapter comes on it also runs Init again and rescans.
     */
    public static class BluetoothListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: //本地蓝牙有变化
                    // A missing extra reads as 0, which is also the value of
                    // BluetoothAdapter.STATE_DISCONNECTED, so it takes that branch.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    Logger.e(TAG, "onReceive---------:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            Logger.e(TAG, "onReceive---------蓝牙已经打开");
                            isConnect = false;
                            // Init runs only when a context was saved earlier; it may start a scan
                            // itself, and StartScanBleReal below is called either way.
                            if(null != mContext){
                                Init(mContext);
                            }

                            if (mBleConnect != null) {
                                mBleConnect.isConnect(isConnect);
                            }
                            BleManger.StartScanBleReal();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger.e(TAG, "onReceive---------蓝牙已经关闭");
                            isConnect = false;
                            if (mBleConnect != null) {
                                mBleConnect.isConnect(isConnect);
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.e(TAG, "onReceive---------蓝牙正在关闭中");
                            isConnect = false;
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.e(TAG, "onReceive---------蓝牙正在打开中");
                            break;
                        case BluetoothAdapter.STATE_CONNECTED:
                            //连接
                            isConnect = true;
                            BleManger.StopScanBle();
                            if (mBleConnect != null) {
                                mBleConnect.isConnect(isConnect);
                                // The set_type_ frame is only sent when a connection listener is
                                // set.
                                set_type_(8);
                            }
                            Logger.e(TAG, "onReceive---------连接");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            Logger.e(TAG, "onReceive---------断开连接");
                            isConnect = false;
                            BleManger.StartScanBleReal();
                            //断开连接
                            if (mBleConnect != null) {
                                mBleConnect.isConnect(isConnect);
                            }
                            break;
                        case BluetoothAdapter.ERROR:
                            isConnect = false;
                            Logger.e(TAG, "onReceive---------錯誤");
                            if (mBleConnect != null) {
                                mBleConnect.isConnect(isConnect);
                            }
                            break;
                    }
            }
        }
    }

    public static void set_type_(int type) {
        // A five-byte frame: 0x55 and 2, followed by three zero bytes.
        final byte[] heating = new byte[5];
        heating[0] = 0x55;
        heating[1] = (byte) 2;
        SendCommand.SendCommand(heating);
    }


    /**
     * Uses code 0x07, the same code print() sends with mEffect before each copy.
     */
    public static void set_size(int font) {
        SendCommand.SendCommand(new byte[]{0x07, (byte) font});
    }

    public static void set_stop() {
        SendCommand.SendCommand(new byte[]{0x05});
    }

    /**
     * The length is cast to a byte, so only its low 8 bits go out: 300 is sent as 44.
     */
    public static void set_paragraph(int paragraph) {//走纸
        SendCommand.SendCommand(new byte[]{0x06, (byte) paragraph});
    }

    public static boolean isConnected() {
        return isConnect;
    }

    public static void setBleConnect(BleConnect bleConnect) {
        mBleConnect = bleConnect;
    }

    public interface BleConnect {
        void isConnect(boolean connect);
    }

    public interface Print_endListener {
        void Print_end();
        void Print_start();
        void onBlConnect();
    }

    /**
     * Returns hex digits 4 to 7 of the first advertised service UUID. For
     * 00001120-0000-1000-8000-00805f9b34fb that is 1120, which matches UUID; null when the record
     * lists no service UUIDs.
     */
    @SuppressLint("NewApi")
    public static String getuuid(ScanRecord scanRecord) {
        /* 匹配uuid */
        String uuid = null;
        if (scanRecord.getServiceUuids() != null) {
            ParcelUuid parcelUuid = scanRecord.getServiceUuids().get(0);
            if (parcelUuid != null) {
                uuid = parcelUuid.getUuid().toString().substring(4, 8);
            }
        }
        return uuid;
    }

    /**
     * Chunks built by ImageUtils.getByte for the current job; each SendBitmap call replaces them.
     */
    private static List<byte[]> mSendbytes;
    /**
     * Chunk length passed to getByte, and the payload size of each data packet, which is one byte
     * longer for the leading code 3.
     */
    private static int switch_id = 480;
    /**
     * Index of the chunk the next SENDDATA sends; reset to 0 at the start and end of each copy.
     */
    private static int SendCount = 0;
    private static int SendNumber = 1;
    private static int Printcount = 1;
    /**
     * mHeating is sent with code 0x04 and mEffect with 0x07 in print(); effect 0 also doubles the
     * bitmap height.
     */
    private static int mHeating = 3;
    private static int mEffect = 0;
    /**
     * True from the start of SendBitmap until the last copy ends; the code-3 and 0x06 replies only
     * drive sending while it is set.
     */
    static boolean isSend = false;
    /**
     * Final bitmap of the current job; print() takes its width and height for the 0x02 header.
     */
    private static Bitmap printBitmap;
    private int switch_type =1;

    /**
     * Gates the status dialogs in onBleNotifyData; only setReady changes it.
     */
    private static  boolean isReady;

    public static void setReady(boolean ready) {
        isReady = ready;
    }
    /*发送打印图片参数*/
    public static void SendBitmap_Print(Bitmap mPrintBitmap,int heating,int mPrint_count,int effect) {
        // A null bitmap only shows a toast and leaves all job state as it was.
        if (mPrintBitmap == null) {
            Log.i("heating", "请添加图片--" + mPrintBitmap);
            ToastUtils.longToast(mContext, "请添加图片");
            return;
        }
        Logger.i("heating","heating-1-" + heating);
        // Job fields are set before the worker starts, so the SENDBUMBER posted at the end sees
        // this job's count, heating and effect.
        isSend = true;
        Printcount = mPrint_count;
        SendNumber = 1;
        mEffect = effect;
        mHeating = heating;
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // The bitmap is resized with 384 and 222 and joined with ImageUtils.FirstBitmap.
                // It is then grayed and, when effect is 0, doubled in height before it is split
                // into rows.
                Bitmap pcBitmap = ImageUtils.resizeImage(mPrintBitmap, 384, 222);
                Bitmap firstBitmap = ImageUtils.FirstBitmap();
                printBitmap = ImageUtils.addBitmap(firstBitmap,pcBitmap);
                printBitmap = ImageUtils.getGrayBitmap(printBitmap);
                if (mEffect == 0) {
                    printBitmap = ImageUtils.resizeImageheigh(printBitmap,printBitmap.getHeight() * 2);
                }
                Logger.i("resizeImageheigh", "getDataH=: " + printBitmap.getWidth() +"--" + printBitmap.getHeight());
                SystemClock.sleep(50);
                List<byte[]> getDataH = ImageUtils.getDataHs240(printBitmap); // 获取字节数组
                Logger.i("BitmaptoBinary", "getDataH=: " + getDataH.size());
                // Rows are grouped by 8 and packed into switch_id-length chunks; mSendbytes is
                // assigned before SENDBUMBER is posted, so the handler sends from this job's list.
                List<List<byte[]>> group = ImageUtils.groupByList(getDataH, 8);
                Logger.i("BitmaptoBinary", "group=: " + group.size());

                mSendbytes = ImageUtils.getByte(group, switch_id); //8个一组,传输长度
                mHandler.sendEmptyMessage(SENDBUMBER);
            }
        });


    }

    /* Floyd抖动处理后发送打印图片 */
    public static void SendBitmap_ByFloydPrint(Bitmap mPrintBitmap,int heating,int mPrint_count,int effect) {
        if (mPrintBitmap == null) {
            Log.i("heating", "请添加图片--" + mPrintBitmap);
            ToastUtils.longToast(mContext, "请添加图片");
            return;
        }

        isSend = true;
        Printcount = mPrint_count;
        SendNumber = 1;
        mEffect = effect;
        mHeating = heating;

        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                Logger.i("heating", "heating-2-:" + heating + "---mEffect--:"+mEffect);
                Bitmap pcBitmap =ImageUtils.resizeImage(mPrintBitmap,384,222);
                Bitmap firstBitmap = ImageUtils.FirstBitmap();
                Bitmap mBitmap = ImageUtils.addBitmap(firstBitmap,pcBitmap);

                // Unlike SendBitmap_Print, the height is doubled before the gray step. The gray
                // bitmap is then dithered by convertGreyImgByFloyd16 into an int array that
                // getDataH200 turns into rows.
                if (mEffect == 0) {
                    printBitmap = ImageUtils.resizeImageheigh(mBitmap, mBitmap.getHeight() * 2);
                } else {
                    printBitmap = mBitmap;
                }
                printBitmap = ImageUtils.getGrayBitmap(printBitmap);
                int[] data240 = ImageUtils.convertGreyImgByFloyd16(printBitmap);
                Logger.i("resizeImageheigh", "getDataH=: " + printBitmap.getWidth() +"--" + printBitmap.getHeight());

                SystemClock.sleep(50);
                List<byte[]> getDataH = ImageUtils.getDataH200(data240); // 获取字节数组
                Logger.i("BitmaptoBinary", "getDataH=: " + getDataH.size());
                List<List<byte[]>> group = ImageUtils.groupByList(getDataH, 8);
                Logger.i("BitmaptoBinary", "group=: " + group.size());
                mSendbytes = ImageUtils.getByte(group, switch_id); //8个一组,传输长度
                mHandler.sendEmptyMessage(SENDBUMBER);//开始发送数据
            }
        });


    }

    /**
     * Header sent before each copy: density, effect, then code 0x02 with the width in bytes and
     * the height split into high and low bytes, so a 384x600 bitmap gives 48, 2, 88. Each frame is
     * followed by a 50 ms pause.
     */
    private static void print() { //打印图片
        Logger.i("heating","heating-3-"+mHeating);
        SendCommand.SendCommand( new byte[]{0x04, (byte) mHeating});// 设置打印机的浓度
        SystemClock.sleep(50);//休眠50毫秒
        SendCommand.SendCommand( new byte[]{0x07, (byte) mEffect});// 设置打印效果
        SystemClock.sleep(50);//休眠50毫秒

        SendCommand.SendCommand(new byte[]{0x02, (byte) (printBitmap.getWidth() / 8), (byte) ((printBitmap.getHeight() >> 8) & 0xFF), (byte) (printBitmap.getHeight() & 0xFF)}); //开始打印图片参数
        SystemClock.sleep(50);//休眠50毫秒

    }

    /**
     * Replaces any earlier listener; null stops these callbacks.
     */
    public static void setPrint_endListener(Print_endListener print_endListener){
        mPrint_endListener=print_endListener;
    }

    private static boolean isPrint_list = false;

    public static void setPrint_list(boolean b){
        isPrint_list = b;
    }

    public  void Print_list(List<Bitmap> listsBitmap){
        for (int i=0;i< listsBitmap.size();i++){
        }
    }
}

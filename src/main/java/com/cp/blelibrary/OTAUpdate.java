/*
 * Drives a firmware update over BLE through static state shared by all callers.
 * onServicesDiscovered keeps the GATT connection and the write characteristic, and turns on
 * notifications for the receive characteristic. startOTA then checks the chosen file and sends the
 * start command. Notifications from the device must be passed to dataGetCallback. A reply of type
 * 0x01 records the device's current address and, through the main-thread handler, has update start
 * a background thread. That thread sends one address command per 4096-byte block, streams the file
 * in 115-byte packets, sends the reboot command, and reports progress, errors and completion to
 * the registered OTACallback on the main thread.
 */
package com.cp.blelibrary;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static; getInstance only records the Context and returns a lazily created
 * instance that holds no state of its own.
 */
public class OTAUpdate {
    public static final String TAG = "OTAUpdate";
    private static final String UUID_DES = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String UUID_RECV_DATA = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String UUID_SEND_DATA = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static Context mContext;
    public static OTAUpdate mOTAUpdate;
    /**
     * Receives progress, completion and errors; every site that notifies it checks it for null
     * first, so leaving it unset only silences the reports.
     */
    private static OTACallback mOTACallback;
    /**
     * Bound to the main looper, so update is started from the UI thread and Runnables posted by
     * the worker thread reach OTACallback there. A 0x01 reply queues what 0, which starts the
     * update; a 0x05 reply queues what 5, which clears isSendfile.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 0://更新
                            update();
                            break;
                        case 5:
                            isSendfile = false;

                            break;
                    }

                    return false;
                }
            });
    /**
     * Set by onServicesDiscovered and cleared by Close; setMTU and sendCommond both go through it.
     */
    private static BluetoothGatt mBluetoothGatt;
    /**
     * The characteristic matching UUID_SEND_DATA; every outgoing command and file packet is
     * written to it.
     */
    private static BluetoothGattCharacteristic mCharacteristic;
    /**
     * firstaddr and sencondaddr are the two possible start addresses. update and
     * doSendFileByBluetooth both use sencondaddr when the reported oaddr equals firstaddr, and
     * firstaddr in every other case.
     */
    private static int firstaddr = 0;
    private static FileInputStream infile;
    private static BluetoothGattDescriptor mDescriptor;
    private static String mPath;
    private static boolean isConnect;
    /**
     * Set from 0x03 and 0x05 replies; update and doSendFileByBluetooth declare their own local
     * addr, so these values do not steer the transfer.
     */
    private static int addr;
    /**
     * Address from the last 0x01 reply, read little-endian from bytes 4 to 7; it only decides
     * which start address the transfer uses.
     */
    private static int oaddr = 0;
    private static int sencondaddr = 0x14000;
    /**
     * Ten bytes are reserved below for the header, so each packet carries up to 115 file bytes.
     * With the 9-byte header from sendFile, a full packet is 124 bytes.
     */
    private static int mPackageSize = 125;
    private static boolean isSendfile;
    private static BufferedInputStream inputStream;
    /**
     * Percentage of file bytes sent, recomputed after every packet by doSendFileByBluetooth.
     */
    private static int writePrecent;
    private static boolean isOpenOTA;


    /**
     * Overwrites the shared Context on every call; the Toasts in startOTA and update use it.
     */
    public static OTAUpdate getInstance(Context mContext) {

        OTAUpdate.mContext = mContext;
        if (mOTAUpdate == null) {
            mOTAUpdate = new OTAUpdate();
        }

        return mOTAUpdate;

    }


    public static void isConnect(boolean isConnect) {

        OTAUpdate.isConnect = isConnect;
    }

    public static void isOpenOTA(boolean isOpenOTA) {
        OTAUpdate.isOpenOTA = isOpenOTA;

    }

    public static boolean getOpenOTA() {
        return isOpenOTA;
    }


    /**
     * Marks the link as down and tells the callback; unlike Close, it leaves the GATT object and
     * pending messages alone.
     */
    public static void disConnect() {
        isConnect(false);
        if (null != mOTACallback) mOTACallback.disConnect();
        Logger.i(TAG, "disConnect");
    }

    /**
     * Only stores the path. startOTA, update and doSendFileByBluetooth each reopen the file from
     * it, so it must stay set and unchanged until the transfer ends.
     */
    public static void setOTAFilePath(String mPath) {

        OTAUpdate.mPath = mPath;


    }


    /**
     * It is the only method that sets mBluetoothGatt and mCharacteristic, so it must run before
     * any command is sent. The status argument is not checked.
     */
    public static void onServicesDiscovered(BluetoothGatt gatt,
                                            int status) {

        mBluetoothGatt = gatt;
        List<BluetoothGattService> gattService = mBluetoothGatt.getServices();
        for (BluetoothGattService service : gattService) {
            for (BluetoothGattCharacteristic characteristic : service
                    .getCharacteristics()) {
                // Matching uses the lowercase string form that UUID.toString produces.
                if (characteristic.
                        getUuid().toString().equals(UUID_SEND_DATA)) {
                    mCharacteristic = characteristic;
                    Logger.i(TAG, "onConnected--:找到端口");

                } else if (characteristic.getUuid().toString()
                        .equals(UUID_RECV_DATA)) {
                    List<BluetoothGattDescriptor> descriptors = characteristic
                            .getDescriptors();
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        if (descriptors != null) {
                            if (descriptors != null) {
                                // Each descriptor of the receive characteristic gets the
                                // notification value if the characteristic supports notify,
                                // otherwise the indication value if it supports indicate.
                                // setCharacteristicNotification only enables delivery on the
                                // phone, and writing the descriptor asks the device to start
                                // sending.
                                if ((characteristic.getProperties() &
                                        BluetoothGattCharacteristic.
                                                PROPERTY_NOTIFY) != 0) {
                                    descriptor.setValue(
                                            BluetoothGattDescriptor
                                                    .
                                                            ENABLE_NOTIFICATION_VALUE);
                                } else if ((characteristic.
                                        getProperties() &
                                        BluetoothGattCharacteristic
                                                .PROPERTY_INDICATE) != 0) {
                                    descriptor.setValue(
                                            BluetoothGattDescriptor.
                                                    ENABLE_INDICATION_VALUE);
                                }
                                Logger.i(TAG, "descriptors--1---:"
                                        + descriptor);
                                mBluetoothGatt.setCharacteristicNotification(
                                        characteristic, true);
                                mBluetoothGatt.writeDescriptor(descriptor);
                            } else {
                                Logger.i(TAG, "descriptors--2---:"
                                        + descriptor);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 设置MTU的最大值
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean setMTU(int mtu) {
        Logger.i(TAG, "setMTU " + mtu);
        boolean ret = false;
        // Below Lollipop, and for an mtu of 20 or less, it returns false without asking. The size
        // actually granted arrives later through onMtuChanged, not in this return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mtu > 20) {
                ret = mBluetoothGatt.requestMtu(mtu);
                Logger.i(TAG, "requestMTU " + mtu + " ret=" + ret);
            } else {
                ret = false;
            }
        }
        return ret;
    }


    /**
     * Returns false without writing until services are discovered. Otherwise it returns whether
     * Android started the write, not whether the device got it, because no-response writes get no
     * acknowledgement.
     */
    public static boolean sendCommond(byte[] commond) {

        if (mCharacteristic != null && mBluetoothGatt != null) {
            mCharacteristic
                    .setWriteType(BluetoothGattCharacteristic
                            .WRITE_TYPE_NO_RESPONSE);
            mCharacteristic.setValue(commond);
            // High connection priority is requested on every write, which shortens the connection
            // interval during the transfer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothGatt
                        .requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            return mBluetoothGatt.writeCharacteristic(mCharacteristic);
        }
        return false;

    }


    /**
     * A null token makes removeCallbacksAndMessages drop every pending message and Runnable on the
     * handler, including a queued update start; it does not reach a worker thread that update has
     * already started.
     */
    public static void Close() {
        if (mDescriptor != null) {
            mDescriptor = null;
        }
        if (mCharacteristic != null) {
            mCharacteristic = null;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Each notification from the receive characteristic is passed here, and byte 1 selects the
     * reply type. Types 0x01, 0x03 and 0x05 need at least 8 bytes because they read a
     * little-endian address from bytes 4 to 7; any other type is only logged.
     */
    public static void dataGetCallback(byte[] data) {
        int b1 = data[1] & 0xff;
        Logger.i(TAG, "b1-:" + b1 + "---b0--:" + (data[0] & 0xff));
        if (b1 == 0x01) {
            int b4 = data[4] & 0xff;
            int b5 = data[5] & 0xff;
            int b6 = data[6] & 0xff;
            int b7 = data[7] & 0xff;
            // Example: bytes 4 to 7 of 00 40 01 00 give 0x00014000. That equals sencondaddr rather
            // than firstaddr, so the next transfer starts at firstaddr.
            oaddr = ((b7 << 24 | (b6 << 16) | (b5 << 8) | b4));
            // After 100 ms the handler receives what 0 on the main looper and calls update.
            if (null != mHandler)
                mHandler.sendEmptyMessageDelayed(0, 100);

            Logger.i(TAG, "toHexString--2:" +
                    bytetoint(data) + "---length--:" + data.length + "---4--:"
                    + b4 + "---5--:" + b5 + "---6--:" + b6 + "---7--:" +
                    b7 + "---addr--:" + addr);
        }
        if (b1 == 0x03) {
            int b4 = data[4] & 0xff;
            int b5 = data[5] & 0xff;
            int b6 = data[6] & 0xff;
            int b7 = data[7] & 0xff;
            addr = (b7 << 24 | (b6 << 16) | (b5 << 8) | b4);
            Logger.i(TAG, "addr3-:" + addr + "---3--:" +
                    bytetoint(data) + "----data-b0-:" + (data[0] & 0xff));
        }

        if (b1 == 0x05) {
            int b4 = data[4] & 0xff;
            int b5 = data[5] & 0xff;
            int b6 = data[6] & 0xff;
            int b7 = data[7] & 0xff;
            addr = ((b7 << 24 | (b6 << 16) | (b5 << 8) | b4));
            // After 200 ms the handler clears isSendfile.
            if (null != mHandler)
                mHandler.sendEmptyMessageDelayed(5, 200);
            Logger.i(TAG, "addr5-:" + addr + "---5--:" +
                    bytetoint(data) + "---" + data.length + "----data-b0-:" + (data[0] & 0xff));
        }
    }

    /**
     * The nine-byte start command. update only begins once a reply whose byte 1 is 0x01 reaches
     * dataGetCallback.
     */
    public static boolean SendStarat_OTA() {
        byte[] commond = new byte[9];
        commond[0] = 0x01;
        commond[1] = 0x02;
        commond[2] = 0x03;
        commond[3] = 0x04;
        commond[4] = 0x05;
        commond[5] = 0x06;
        commond[6] = 0x07;
        commond[7] = 0x08;
        commond[8] = 0x09;
        return sendCommond(commond);
    }


    /**
     * Only the low byte is used, padded to two uppercase digits: 10 gives "0A" and -1 gives "FF".
     */
    public static String integerToHexString(int s) {
        String ss = Integer.toHexString(s & 0xFF);
        if (ss.length() % 2 != 0) {
            ss = "0" + ss;//0F格式
        }
        return ss.toUpperCase();

    }

    /**
     * Same little-endian read of bytes 4 to 7 as in dataGetCallback, so the array needs at least 8
     * bytes.
     */
    public static int bytetoint(byte[] data) {
        return (data[4] & 0xff | (data[5] & 0xff) << 8 | (data[6] & 0xff) << 16 |
                (data[7] & 0xff) << 24);
    }

    /**
     * Validates the file before anything is sent: it skips to offset 0x167, reads four bytes and
     * compares them with the header. If the file cannot be opened, buffer keeps its initial zero
     * bytes, so the check fails and the error branch runs.
     */
    public static void startOTA() {
        if (null == mPath || mPath.isEmpty()) return;
        byte[] buffer = new byte[4];
        File mFile = new File(mPath);
        try {
            infile = new FileInputStream(mFile);
            try {
                infile.skip(0x00000167);
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = new BufferedInputStream(infile);
            try {
                inputStream.read(buffer, 0, 4);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("buffer: " + buffer[0] + " " + buffer[1]);
        // 检测文件合法性，判断文件头 "RQQR"
        if (0x52 == buffer[0]
                && 0x51 == buffer[1] && 0x51 == buffer[2] && 0x52 == buffer[3]) {

            // 如果合法，开始烧录固件
            if (mFile.length() < 100) {
                // Files shorter than 100 bytes are rejected even when the header matches.
                if (null != mOTACallback)
                    mOTACallback.OTAError();
                Toast.makeText(mContext, "Please select a valid profile", Toast.LENGTH_LONG).show();
                return;
            }

            // These streams serve only the check; update and doSendFileByBluetooth open the file
            // again.
            try {
                infile.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SendStarat_OTA();
        } else {
            Toast.makeText(mContext, "Please select the correct file", Toast.LENGTH_LONG).show();
            if (null != mOTACallback)
                mOTACallback.OTAError();
        }
    }

    /**
     * Runs on a new thread so its sleeps, about 200 ms per block plus the packet pauses, do not
     * block the main looper.
     */
    private static void update() {

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        File mFile = new File(mPath);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // 计算文件大小

                        int size = (int) (mFile.length() / (235));
                        // Blocks are counted rounding up. A 10000-byte file has 2 full 4096-byte
                        // blocks plus 1808 bytes, so count is 3. With oaddr equal to firstaddr,
                        // the commands carry 0x14000, 0x15000 and 0x16000.
                        long count = mFile.length() / 4096;
                        if (mFile.length() % 4096 != 0) {
                            count++;
                        }

                        int addr = (oaddr == firstaddr) ? sencondaddr : firstaddr;

                        Logger.i(TAG, "size-:" + size + "-------" + count);
                        for (int j = 0; j < count; j++) {
                            byte[] commond = new byte[7];
                            commond[0] = 0x03;
                            commond[1] = 0x04;
                            commond[2] = 0x00;
                            // The address goes out little-endian in bytes 3 to 6, after the 03 04
                            // 00 prefix, and advances by 0x1000, one block, per command.
                            commond[3] = (byte) (addr & 0x000000ff);
                            commond[4] = (byte) ((addr & 0x0000ff00) >> 8);
                            commond[5] = (byte) ((addr & 0x00ff0000) >> 16);
                            commond[6] = (byte) ((addr & 0xff000000) >> 24);
                            boolean isSuccess = sendCommond(commond);
                            addr = addr + 0x1000;
                            try {
                                // A 200 ms pause follows each command. A failed write posts the
                                // error to the main thread and ends the thread before any file
                                // data is sent.
                                Thread.sleep(200);
                                Logger.i(TAG, "size-:" + j
                                        + "-------" + count + "--addr--:" + addr + "---commond-:" +
                                        isSuccess);
                                if (!isSuccess) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != mOTACallback)
                                                mOTACallback.OTAError();
                                            ToastUtils.longToast(
                                                    mContext, "error");
                                        }
                                    });

                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                        try {
                            Logger.i(TAG, "doSendFileByBluetooth");
                            try {
                                // A 500 ms pause separates the address commands from the first
                                // data packet.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            doSendFileByBluetooth(mPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
    }

    /**
     * 使用Bluetooth发送文件
     */
    private static void doSendFileByBluetooth(String mCurrentFilePath)
            throws FileNotFoundException {

        // Runs on the worker thread from update and reads the file from its first byte, not from
        // the header offset checked in startOTA. Packets go to consecutive addresses starting
        // where update's commands began.
        FileInputStream mFileInputStream = null;
        BufferedInputStream mBufferedInputStream = null;

        int mark;
        int addr = (oaddr == firstaddr) ? sencondaddr : firstaddr;
        if (mCurrentFilePath.equals(null)) {
            return;
        }

        int data_size = mPackageSize - 10;// 每包数据的大小
        byte[] mData = new byte[data_size];

        File file = new File(mCurrentFilePath);
        mFileInputStream = new FileInputStream(file);
        long mTotalSize = file.length();// 文件总的大小
        mBufferedInputStream = new BufferedInputStream(mFileInputStream);

        int send_data_count = 0; // 已经传输多少数据
        int times = 0; // 经过多少个

        Logger.i(TAG, "mPackageSize--:" + data_size);

        try {

            // read returns -1 at end of file, or else the count actually read, which can be below
            // data_size. Arrays.copyOf trims mData to that count, so leftover bytes from the
            // previous read are never sent.
            while ((mark = mBufferedInputStream.read(mData, 0, data_size)) != -1) {
                final boolean sendCommond = sendCommond(sendFile(Arrays.copyOf(mData, mark), addr));
                // The packet, the address and the count take only the bytes actually read, so a
                // short final read moves them by less than 115.
                addr = addr + mark;

                send_data_count += mark;
                Logger.i(TAG, "times--:" + times + " addr:" + addr + "----read_count:"
                        + mark + "----lastReadCount:" + mark + "----send_data_count:"
                        + send_data_count + "--sendCommond-:" + sendCommond);

                // Example: after 230 of 1000 bytes this gives 23. The float division matters
                // because integer division would stay at 0 until the last byte.
                writePrecent = (int) (((float) send_data_count / mTotalSize) * 100);

                Logger.i(TAG,
                        "writePrecent--:" + writePrecent);

                try {
                    // 150 ms between packets paces the unacknowledged writes.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A snapshot is needed because the next packet overwrites writePrecent, possibly
                // before the posted Runnable runs.
                final int precent = writePrecent;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOTACallback)
                            mOTACallback.OTACallbackProgress(precent);
                        if (!sendCommond && null != mOTACallback)
                            mOTACallback.OTAError();

                    }
                });


                // On a failed write both streams are closed and the loop stops; the error is
                // reported by the Runnable posted above.
                if (!sendCommond) {
                    mBufferedInputStream.close();
                    mFileInputStream.close();
                    return;
                }

                times++;
            }// 结束文件读取，并发送

            mBufferedInputStream.close();
            mFileInputStream.close();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The reboot result is only logged; OTAcomplete is posted whether or not the write
            // started.
            Logger.i(TAG, "reboot--:" + reboot());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mOTACallback)
                        mOTACallback.OTAcomplete();
                }
            });
            if (null != mHandler) mHandler.removeCallbacks(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void setOTACallback(OTACallback mOTACallback) {

        OTAUpdate.mOTACallback = mOTACallback;
    }


    public static boolean reboot() {

        byte[] commond = new byte[9];
        commond[0] = 0x09;
        commond[1] = 0x02;
        commond[2] = 0x03;
        commond[3] = 0x04;
        commond[4] = 0x05;
        commond[5] = 0x06;
        commond[6] = 0x07;
        commond[7] = 0x08;
        commond[8] = 0x09;
        return sendCommond(commond);
    }

    /**
     * Puts a 9-byte header before the data. Byte 0 is 0x05, bytes 1-2 hold the total packet length
     * and bytes 7-8 the data length, both as little-endian 16-bit values, and bytes 3-6 hold the
     * little-endian address. The placeholder values first written at indices 1, 2, 7 and 8 are
     * overwritten. For 115 data bytes the packet is 124 bytes, so bytes 1-2 are 7C 00 and bytes
     * 7-8 are 73 00.
     */
    public static byte[] sendFile(byte[] data, int addr) {
        byte[] buffer = new byte[]{0x05, (byte) 0xF4, 0x00,
                (byte) (addr & 0x000000ff),
                (byte) ((addr & 0x0000ff00) >> 8),
                (byte) ((addr & 0x00ff0000) >> 16),
                (byte) ((addr & 0xff000000) >> 24),
                (byte) 0xEB, 0x00};

        byte[] result = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, result, 0, buffer.length);
        System.arraycopy(data, 0, result, buffer.length, data.length);
        result[1] = (byte) (result.length & 0xFF);
        result[2] = (byte) ((result.length >> 8) & 0xFF);
        result[7] = (byte) (data.length & 0xFF);
        result[8] = (byte) ((data.length >> 8) & 0xFF);
        return result;
    }


    /**
     * Implemented by the app. Progress, completion and transfer errors arrive on the main thread
     * through mHandler. OTAError from startOTA and disConnect run on whatever thread called those
     * methods.
     */
    public interface OTACallback {

        void disConnect();

        void OTAcomplete();

        void OTAError();

        /**
         * progress runs from 0 to 100, as computed in doSendFileByBluetooth.
         */
        void OTACallbackProgress(int progress);


    }


}

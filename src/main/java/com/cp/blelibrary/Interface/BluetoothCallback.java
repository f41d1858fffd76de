package com.cp.blelibrary.Interface;

import android.bluetooth.BluetoothGatt;

/**
 * Link events of the GATT connection BleManger holds. They arrive on the Bluetooth thread.
 */
public interface BluetoothCallback {
    //连接失败
    void onError();

    //已连接,正在查找服务
    void onConnect();

    //连接断开
    void disConnect();

    //服务已找到,可以收发数据
    void onServicesDiscovered(BluetoothGatt gatt, int status);

    //设备通知的数据
    void onBleNotifyData(BluetoothGatt gatt, byte[] bytes);
}

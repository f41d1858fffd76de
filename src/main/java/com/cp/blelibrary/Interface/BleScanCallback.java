/*
 * Callback for BLE scan outcomes: a batch of raw scan results, a failure code, or a list of device
 * beans.
 */
package com.cp.blelibrary.Interface;

import android.bluetooth.le.ScanResult;

import com.cp.blelibrary.DeviceBean;

import java.util.List;

public interface BleScanCallback {
    //回调需要的数据
    void onScanResult(List<ScanResult> scanResults);

    void onScanFailed(int errorCode);

    void onLeScan(List<DeviceBean> mDeviceBeans);
}

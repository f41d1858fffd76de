package com.cp.blelibrary.Interface;

import android.bluetooth.le.ScanResult;

import com.cp.blelibrary.DeviceBean;

import java.util.List;

/**
 * Scan listener receiving every single result as it comes (BleManger.StartScanBleReal).
 */
public interface BleScanRealCallback {
    void onScanResult(ScanResult result);

    void onLeScan(List<DeviceBean> mDeviceBeans);

    void onScanFailed(int errorCode);
}

package com.cp.blelibrary;

/**
 * One scanned device in the list the scan callbacks' onLeScan get, one entry a device. The app's
 * listeners take the list without reading its entries, so an entry holds nothing more.
 */
public class DeviceBean {
}

package com.cp.blelibrary;

/**
 * One scanned device as the scan callbacks' onLeScan lists it: name, address and signal strength.
 */
public class DeviceBean {
    private final String name;
    private final String address;
    private final int rssi;

    public DeviceBean(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}

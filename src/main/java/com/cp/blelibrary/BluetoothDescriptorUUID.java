package com.cp.blelibrary;

/**
 * The printer's GATT ids: the serial service (1120), its write characteristic (1121) and its
 * notify characteristic (1122). UUID.toString() gives lowercase hex, so they are lowercase.
 */
public class BluetoothDescriptorUUID {
    public static final String serviceid = "00001120-0000-1000-8000-00805f9b34fb";

    public static final String characteristicid = "00001121-0000-1000-8000-00805f9b34fb";

    public static final String notifyid = "00001122-0000-1000-8000-00805f9b34fb";
}

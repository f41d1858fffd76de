/*
 * Sends byte commands to one BLE device over GATT and turns on notifications for it. Either
 * onServicesDiscovered overload walks every characteristic of every service. It keeps the one
 * whose UUID string matches the write id as the write port, and writes the CCC descriptor of the
 * one matching the notify id. SendCommand then writes without response through that stored port,
 * so a discovery overload must run first. SendCommands goes another way: write looks up a fixed
 * service and characteristic on BleManger's gatt on every call and writes with response.
 */
package com.cp.blelibrary;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Holds one GATT connection and one write characteristic in static fields. The discovery
 * methods below overwrite them (setNotify only the gatt), so SendCommand always writes through
 * whichever gatt and characteristic were stored last.
 */
public class SendCommand {
    /**
     * Set by setNotify and both discovery overloads, and compared by identity in the five-argument
     * overload to skip a gatt it has already handled.
     */
    private static BluetoothGatt mBluetoothGatt;
    /**
     * Found by either discovery overload; while it stays null, SendCommand returns false.
     */
    private static BluetoothGattCharacteristic mCharacteristic;
    private static String TAG = SendCommand.class.getSimpleName();


    /**
     * Turns notification on or off for the given characteristic and writes the CCC value to its
     * CCC descriptor. Returns false if not connected, if the service or characteristic is missing
     * or if the descriptor write is refused. The type argument is not read. The shared gatt is
     * replaced even when false is returned; the write port is kept.
     */
    public static boolean setNotify(BluetoothGatt bluetoothGatt, int type, UUID server, UUID character, boolean isopen) {
        mBluetoothGatt = bluetoothGatt;
        // The gatt is already stored when this check runs, so a later discovery call on the same
        // gatt object is skipped by the five-argument overload.
        if (BleManger.getState() != BluetoothProfile.STATE_CONNECTED) {
            Logger.i(TAG, "设备没有连接");
            return false;
        }
        BluetoothGattService bluetoothGattServer = mBluetoothGatt.getService(server);

        if (bluetoothGattServer == null) {
            // 没找到服务
            Logger.i(TAG, "没有找到服务 uuid: " + server.toString());
            return false;
        }
        // 获取特征值
        BluetoothGattCharacteristic characteristic = bluetoothGattServer.getCharacteristic(character);
        if (characteristic == null) {
            // 没有找到特征值
            Logger.e(TAG, "没有找到特征值 uuid: " + character.toString());
            return false;
        }

        // The result of setCharacteristicNotification is only logged and does not change the
        // return value.
        Logger.i("setNotify", "setNotify-----:" + mBluetoothGatt.setCharacteristicNotification(characteristic, isopen));
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

        // Only the descriptor matching BleManger.descriptor is written. With neither NOTIFY nor
        // INDICATE set, it keeps its current value but is still written.
        for (BluetoothGattDescriptor descriptor : descriptors) {
            // UUID.toString yields lowercase hex, so BleManger.descriptor must be in that form to
            // match.
            if (descriptors != null && descriptor.getUuid().toString().equals(BleManger.descriptor)) {
                // NOTIFY is tested first, so a characteristic with both NOTIFY and INDICATE gets
                // the notification value.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    // 设置主动通知
                    descriptor.setValue(isopen ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    // 设置被动通知
                    descriptor.setValue(isopen ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                Logger.i("setNotify", "descriptors--1---:" + descriptor);

                // A refused write returns false; otherwise true once the characteristic is found.
                if (!mBluetoothGatt.writeDescriptor(descriptor)) return false;
            } else {
                Logger.i("setNotify", "descriptors--2---:" + descriptor);
            }
        }
        return true;
    }


    /**
     * 发现服务后查找写入特征值并开启通知
     */
    public static void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // status is not read. Every service is scanned with no early exit, so if several
        // characteristics match mCharacteristicid, the last one visited becomes the write port.
        mBluetoothGatt = gatt;
        List<BluetoothGattService> services = mBluetoothGatt.getServices();
        Logger.i(TAG, "onConnected--:onServicesDiscovered:" + services.size());
        for (BluetoothGattService bluetoothGattService : services) {
            //获取每个蓝牙的特征值
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                Logger.i(TAG, "onConnected--:onServicesDiscovered:" + bluetoothGattCharacteristic.getUuid().toString());
                // The else-if means a characteristic whose UUID equals both the write id and the
                // notify id is only kept as the write port, and its descriptor is not written.
                if (bluetoothGattCharacteristic.getUuid().toString().equals(BleManger.mCharacteristicid)) {
                    mCharacteristic = bluetoothGattCharacteristic;
                    Logger.i(TAG, "onConnected--:找到端口");
                } else if (bluetoothGattCharacteristic.getUuid().toString().equals(BleManger.mNotifyid)) {
                    //设置监听某个特征值的改变
                    List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();

                    for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                        if (descriptors != null) {
                            if (descriptors != null && bluetoothGattDescriptor.getUuid().toString().equals(BleManger.descriptor)) {
                                if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    Logger.i(TAG, "descriptors--0---:" + bluetoothGattDescriptor.getUuid() + "--" + bluetoothGattDescriptor.getValue());
                                    // 设置主动通知
                                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                                } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    // 设置被动通知
                                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                }
                                Logger.i(TAG, "descriptors--1---:" + bluetoothGattDescriptor.getUuid() + "--" + bluetoothGattDescriptor.getValue());
                                // Local notification is enabled before the descriptor write is
                                // issued, and each matching descriptor is written in turn without
                                // waiting for its write callback.
                                mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                                mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);

                            } else {
                                Logger.i(TAG, "descriptors--2---:" + bluetoothGattDescriptor.getUuid());
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 发现服务后按给定的特征值查找写入端口并开启通知，同一个gatt只处理一次
     */
    public static void onServicesDiscovered(BluetoothGatt gatt, int status, String service, String characteristicid, String notifyid) {
        // Skips all work when the same gatt object is passed again, keeping the stored port.
        // setNotify and the two-argument overload also store the gatt, so after either of them
        // this overload does nothing for that gatt.
        if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
            return;
        }
        mBluetoothGatt = gatt;
        List<BluetoothGattService> services = mBluetoothGatt.getServices();
        Logger.i(TAG, "onConnected--:onServicesDiscovered:" + services.size());
        for (BluetoothGattService bluetoothGattService : services) {
            //获取每个蓝牙的特征值
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                Logger.i(TAG, "onConnected--:onServicesDiscovered:" + bluetoothGattCharacteristic.getUuid().toString());
                // The ids are compared as strings against UUID.toString output, so
                // characteristicid and notifyid must be lowercase canonical UUIDs to match.
                if (bluetoothGattCharacteristic.getUuid().toString().equals(characteristicid)) {
                    mCharacteristic = bluetoothGattCharacteristic;
                    Logger.i(TAG, "onConnected--:找到端口");
                } else if (bluetoothGattCharacteristic.getUuid().toString().equals(notifyid)) {
                    //设置监听某个特征值的改变
                    List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();

                    for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                        if (descriptors != null) {
                            // As in the two-argument overload, only the CCC descriptor is written.
                            if (descriptors != null && bluetoothGattDescriptor.getUuid().toString().equals(BleManger.descriptor)) {
                                if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    // 设置主动通知
                                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                                } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    // 设置被动通知
                                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                }
                                Logger.i(TAG, "descriptors--1---:" + bluetoothGattDescriptor);
                                mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                                mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);

                            } else {
                                Logger.i(TAG, "descriptors--2---:" + bluetoothGattDescriptor);
                            }
                        }
                    }
                }
            }
        }

    }

    /*
     **   发送数据
     */

    public static boolean SendCommand(byte[] mByte) {
        // Both stored fields come from a discovery overload, so false is returned before one has
        // run; no connection-state check is made here.
        if (mCharacteristic == null || mBluetoothGatt == null) {
            return false;
        } else {
            // The write type is set on the shared characteristic object each time, so it is
            // no-response whatever write used before.
            mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mCharacteristic.setValue(mByte);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // High connection priority is requested again before every send on API 21 and up.
                mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            // True only means the stack accepted the write; with no-response type there is no
            // acknowledgement from the device.
            boolean issend = mBluetoothGatt.writeCharacteristic(mCharacteristic);
            Logger.i(TAG, "SendCommand-----:" + mBluetoothGatt.getDevice().getAddress() + "---" + issend);
            return issend;
        }
    }

    public static boolean SendCommands(byte[] bytes) {
        // Goes through write with response set, using BleManger's gatt rather than the stored one.
        // UUID.fromString throws IllegalArgumentException if either id string is malformed.
        return write(UUID.fromString(BluetoothDescriptorUUID.serviceid), UUID.fromString(BluetoothDescriptorUUID.characteristicid), bytes, true);
    }

    /**
     * 写入数据
     */
    private static boolean write(UUID server, UUID character, byte[] bytes, boolean response) {
        // Service and characteristic are looked up on each call. True means the stack took the
        // write.
        if (BleManger.getState() != BluetoothProfile.STATE_CONNECTED) {
            Log.e(TAG, "设备没有连接");
            return false;
        }
        // The gatt comes from BleManger on each call and not from the static field, so this path
        // works without any discovery overload having run.
        BluetoothGattService bluetoothGattServer = BleManger.getBluetoothGatt().getService(server);

        if (bluetoothGattServer == null) {
            // 没找到服务
            Log.e(TAG, "没有找到服务 uuid: " + server.toString());
            return false;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattServer.getCharacteristic(character);
        if (bluetoothGattCharacteristic == null) {
            // 没有找到特征值
            Log.e(TAG, "没有找到特征值 uuid: " + character.toString());
            return false;
        }
        bluetoothGattCharacteristic.setValue(bytes);
        // true selects acknowledged writes (WRITE_TYPE_DEFAULT) and false selects no-response;
        // SendCommands always passes true.
        if (response) {
            bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } else {
            bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        return BleManger.getBluetoothGatt().writeCharacteristic(bluetoothGattCharacteristic);
    }
}

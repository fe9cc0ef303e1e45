package com.norvaria.teplitsa;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

/**
 * BLE link to the greenhouse controller: opens the GATT connection and writes to it. What the
 * controller answers reaches the callback given to connect.
 */
public class BluetoothLeService {

    private BluetoothGatt mBluetoothGatt;

    public void connect(Context context, String address, BluetoothGattCallback callback) {
        mBluetoothGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .connectGatt(context, false, callback);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }
}

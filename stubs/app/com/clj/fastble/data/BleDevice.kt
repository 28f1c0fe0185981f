// Stand-in for the FastBle library's BleDevice: a device seen in a scan.
package com.clj.fastble.data

import android.bluetooth.BluetoothDevice

class BleDevice(val device: BluetoothDevice, val rssi: Int = 0) {
    /** The advertised name; null when the device has none. */
    val name: String? get() = device.name
    val mac: String get() = device.address
}

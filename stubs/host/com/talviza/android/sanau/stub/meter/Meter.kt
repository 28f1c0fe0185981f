// Stand-in for the electricity meter the app reads over Bluetooth LE, run under Robolectric's
// Bluetooth shadows (tests only): it is seen in scans under its name and MAC, offers two GATT
// services, and answers the request frame the app writes for its name prefix ("CJ" or "LM") with a
// frame holding its reading, notified in pieces of at most 20 bytes (the default ATT MTU) and only
// if notifications were on when the request came.
package com.talviza.android.sanau.stub.meter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.UUID

/**
 * A meter named [name] (it answers only if that starts with "CJ" or "LM") at [mac] (upper case),
 * holding [reading] kWh (0 to 999999.99). Call [advertise] in a test before the app scans.
 * Its answers come through the main looper: idle it (shadowOf(getMainLooper()).idle()).
 */
class Meter(
    val name: String = "LM-0001",
    val mac: String = "00:11:22:33:44:55",
    var reading: Double = 123.45
) {
    /** When false the meter connects and takes requests but never answers. */
    var answers = true

    /** The frames written to the meter, oldest first. */
    val requests = mutableListOf<ByteArray>()

    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnect(gatt) }
    }

    /** Turns Bluetooth on and makes every scan (one running now too) find the meter. */
    fun advertise(rssi: Int = -60): Meter {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val result = ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos())
        scanner.addScanResult(result)
        for (callback in scanner.scanCallbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
        return this
    }

    /**
     * The answer to [request], or null if it is not the frame for this meter's prefix: a DL/T 645
     * style frame (CJ: two 0xFE first, 22 bytes; LM: none, 20 bytes) whose four data bytes, just
     * before the checksum and 0x16, are the reading in hundredths as BCD, lowest byte first, each
     * plus 0x33. For 123.45: 0x45, 0x23, 0x01, 0x00 sent as 0x78, 0x56, 0x34, 0x33.
     */
    fun answer(request: ByteArray): ByteArray? {
        val prefix = name.take(2)
        if (!request.contentEquals(REQUESTS[prefix] ?: return null)) return null
        val digits = String.format("%08d", Math.round(reading * 100))
        require(digits.length == 8 && reading >= 0) { "reading out of range: $reading" }
        val data = (3 downTo 0).map { (digits.substring(it * 2, it * 2 + 2).toInt(16) + 0x33).toByte() }
        val body = listOf(0x68.toByte()) + request.copyOfRange(5, 11).toList() +
            listOf(0x68, 0x91, 0x08).map { it.toByte() } + request.copyOfRange(14, 18).toList() + data
        val checksum = body.sumOf { it.toInt() and 0xFF }.toByte()
        val preamble = List(if (prefix == "CJ") 2 else 0) { 0xFE.toByte() }
        return (preamble + body + checksum + 0x16.toByte()).toByteArray()
    }

    /** Called as the app calls connectGatt: sets up the services, then connects. */
    private fun onConnect(gatt: BluetoothGatt) {
        val info = BluetoothGattService(uuid(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        info.addCharacteristic(
            BluetoothGattCharacteristic(
                uuid(0x2A29), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ
            )
        )
        val meter = BluetoothGattService(uuid(0xFFE0), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val port = BluetoothGattCharacteristic(
            uuid(0xFFE1),
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val config = BluetoothGattDescriptor(
            uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
        )
        port.addDescriptor(config)
        meter.addCharacteristic(port)

        val shadowGatt = shadowOf(gatt)
        shadowGatt.addDiscoverableService(info)
        shadowGatt.addDiscoverableService(meter)
        shadowGatt.allowCharacteristicNotification(port)
        val app = shadowGatt.gattCallback
        val main = Handler(Looper.getMainLooper())
        shadowGatt.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                // The shadow keeps its services in a hash set: put them in the meter's order.
                ReflectionHelpers.getField<MutableList<BluetoothGattService>>(shadowGatt, "services")
                    .sortBy { if (it === info) 0 else 1 }
                app.onServicesDiscovered(gatt, status)
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(gatt, characteristic, status)
                if (characteristic !== port) return
                @Suppress("DEPRECATION")
                val request = characteristic.value.copyOf()
                requests.add(request)
                val answer = answer(request) ?: return
                // The meter answers at once: with notifications not yet on, the answer is lost.
                @Suppress("DEPRECATION")
                val enabled = config.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
                if (!answers || !enabled) return
                main.post {
                    for (piece in answer.toList().chunked(20)) app.onCharacteristicChanged(gatt, port, piece.toByteArray())
                }
            }
        }
        main.post { shadowGatt.notifyConnection(mac) }
    }

    companion object {
        /** The request frames the app writes, by name prefix. */
        val REQUESTS = mapOf(
            "CJ" to hex("FEFEFEFE68111111111111681104333333331716"),
            "LM" to hex("FEFEFEFE6801000000000068110433333333B216")
        )

        private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        private fun uuid(short: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short))
    }
}

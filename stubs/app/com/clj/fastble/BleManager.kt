// Stand-in for the FastBle library's BleManager: scanning, connecting (with service discovery),
// writing and notifying over android.bluetooth, every callback delivered on the main thread.
package com.clj.fastble

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BleManager private constructor() {

    private var context: Context? = null
    private var handler = Handler(Looper.getMainLooper())
    private var isLogEnabled = false
    private var reConnectCount = 0
    private var reConnectInterval = 0L
    private var connectOverTime = 10_000L

    /** Held only: writes and notifications are not timed out here. */
    var operateTimeout = 5000

    var scanSate = BleScanState.STATE_IDLE
        private set

    private var scanCallback: BleScanCallback? = null
    private var leScanner: BluetoothLeScanner? = null
    private val scanResults = mutableListOf<BleDevice>()
    private val stopScanRunnable = Runnable { cancelScan() }

    /** Connections by MAC, from connectGatt until disconnected or failed. */
    private val connections = ConcurrentHashMap<String, Connection>()

    val allConnectedDevice: List<BleDevice>
        get() = connections.values.filter { it.isConnected }.map { it.bleDevice }

    fun init(app: Application?) {
        context = app
        handler = Handler(Looper.getMainLooper())
    }

    fun enableLog(enable: Boolean): BleManager {
        isLogEnabled = enable
        return this
    }

    /** Held only: a lost connection is not retried here. */
    fun setReConnectCount(count: Int, interval: Long): BleManager {
        reConnectCount = count
        reConnectInterval = interval
        return this
    }

    /** A connect that has not succeeded after this many ms fails. */
    fun setConnectOverTime(time: Long): BleManager {
        connectOverTime = time
        return this
    }

    /** Scans for SCAN_TIME_OUT ms unless cancelled; fails at once when Bluetooth is off. */
    fun scan(callback: BleScanCallback) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val scanner = if (adapter != null && adapter.isEnabled) adapter.bluetoothLeScanner else null
        if (scanSate == BleScanState.STATE_SCANNING || scanner == null) {
            callback.onScanStarted(false)
            return
        }
        scanSate = BleScanState.STATE_SCANNING
        scanCallback = callback
        leScanner = scanner
        scanResults.clear()
        callback.onScanStarted(true)
        log("scan started")
        scanner.startScan(leScanCallback)
        // The timeout is fixed and no scan rule filters the results. FastBle takes both from the
        // rule set through initScanRule, with 10 s by default.
        handler.postDelayed(stopScanRunnable, SCAN_TIME_OUT)
    }

    fun cancelScan() {
        stopScan()?.onScanFinished(scanResults.toList())
    }

    private fun stopScan(): BleScanCallback? {
        val callback = scanCallback ?: return null
        handler.removeCallbacks(stopScanRunnable)
        leScanner?.stopScan(leScanCallback)
        leScanner = null
        scanCallback = null
        scanSate = BleScanState.STATE_IDLE
        log("scan stopped")
        return callback
    }

    private val leScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val bleDevice = BleDevice(result.device, result.rssi)
            handler.post { onDeviceFound(bleDevice) }
        }
    }

    private fun onDeviceFound(bleDevice: BleDevice) {
        val callback = scanCallback ?: return
        callback.onLeScan(bleDevice)
        if (scanResults.none { it.mac == bleDevice.mac }) {
            scanResults.add(bleDevice)
            log("found ${bleDevice.name} ${bleDevice.mac}")
            callback.onScanning(bleDevice)
        }
    }

    /** Connects and discovers the services; onConnectSuccess comes when both are done. */
    fun connect(bleDevice: BleDevice, callback: BleGattCallback): BluetoothGatt? {
        callback.onStartConnect()
        connections.remove(bleDevice.mac)?.gatt?.close()
        val connection = Connection(bleDevice, callback)
        connections[bleDevice.mac] = connection
        // connectGatt is called whatever the adapter's state. FastBle's connect instead reports
        // onConnectFail and returns null at once when Bluetooth is off.
        val gatt = bleDevice.device.connectGatt(context, false, connection)
        if (gatt == null) {
            connection.fail(null, "connectGatt failed")
            return null
        }
        connection.gatt = gatt
        handler.postDelayed(connection.timeout, connectOverTime)
        log("connecting to ${bleDevice.mac}")
        return gatt
    }

    fun write(
        bleDevice: BleDevice,
        uuidService: String,
        uuidWrite: String,
        data: ByteArray?,
        callback: BleWriteCallback
    ) {
        val connection = connections[bleDevice.mac]?.takeIf { it.isConnected }
        val gatt = connection?.gatt
        val characteristic = gatt?.getService(UUID.fromString(uuidService))
            ?.getCharacteristic(UUID.fromString(uuidWrite))
        if (connection == null || gatt == null || characteristic == null || data == null) {
            callback.onWriteFailure(BleException("Not connected, no such characteristic or no data"))
            return
        }
        val writeType =
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0)
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        connection.writes[characteristic.uuid] = callback to data
        // The whole array goes out as one write. FastBle's five-argument write splits data longer
        // than 20 bytes into packets and reports each one through onWriteSuccess(current, total,
        // ...).
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, data, writeType) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            characteristic.writeType = writeType
            @Suppress("DEPRECATION")
            characteristic.setValue(data)
            @Suppress("DEPRECATION")
            gatt.writeCharacteristic(characteristic)
        }
        if (!started && connection.writes.remove(characteristic.uuid) != null) {
            callback.onWriteFailure(BleException("Write not started"))
        }
    }

    /**
     * Enables notifications (and the client configuration descriptor where there is one); success
     * is reported once that descriptor is written.
     */
    fun notify(
        bleDevice: BleDevice,
        uuidService: String,
        uuidNotify: String,
        callback: BleNotifyCallback
    ) {
        val connection = connections[bleDevice.mac]?.takeIf { it.isConnected }
        val gatt = connection?.gatt
        val characteristic = gatt?.getService(UUID.fromString(uuidService))
            ?.getCharacteristic(UUID.fromString(uuidNotify))
        if (connection == null || gatt == null || characteristic == null) {
            callback.onNotifyFailure(BleException("Not connected or no such characteristic"))
            return
        }
        connection.notifications[characteristic.uuid] = callback
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            connection.notifications.remove(characteristic.uuid)
            callback.onNotifyFailure(BleException("Notification not allowed"))
            return
        }
        val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
        if (descriptor == null) {
            callback.onNotifySuccess()
            return
        }
        val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            descriptor.setValue(value)
            @Suppress("DEPRECATION")
            gatt.writeDescriptor(descriptor)
        }
        if (!started) callback.onNotifyFailure(BleException("Descriptor write not started"))
    }

    /** Each connected device reports onDisConnected(true, ...) once its link is down. */
    fun disconnectAllDevice() {
        for (connection in connections.values) {
            connection.isActiveDisconnect = true
            connection.gatt?.disconnect()
        }
    }

    /** Stops the scan and closes every connection without further callbacks. */
    fun destroy() {
        stopScan()
        for (connection in connections.values) {
            connection.gatt?.disconnect()
            connection.gatt?.close()
        }
        connections.clear()
        handler.removeCallbacksAndMessages(null)
    }

    private fun log(message: String) {
        if (isLogEnabled) Log.d(TAG, message)
    }

    /** One device's link: the framework calls come on any thread and are passed on in the main one. */
    private inner class Connection(
        val bleDevice: BleDevice,
        val callback: BleGattCallback
    ) : BluetoothGattCallback() {
        @Volatile var gatt: BluetoothGatt? = null
        @Volatile var isConnected = false
        @Volatile var isActiveDisconnect = false
        val writes = ConcurrentHashMap<UUID, Pair<BleWriteCallback, ByteArray>>()
        val notifications = ConcurrentHashMap<UUID, BleNotifyCallback>()
        val timeout = Runnable { fail(gatt, "Connect timeout") }

        /** Reports a failed connect once, if this connection is still the device's. */
        fun fail(gatt: BluetoothGatt?, description: String) {
            handler.removeCallbacks(timeout)
            if (!connections.remove(bleDevice.mac, this)) return
            gatt?.close()
            log("connect to ${bleDevice.mac} failed: $description")
            callback.onConnectFail(bleDevice, BleException(description))
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!isConnected && !gatt.discoverServices()) fail(gatt, "Service discovery not started")
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (isConnected) {
                        isConnected = false
                        connections.remove(bleDevice.mac, this)
                        gatt.close()
                        callback.onDisConnected(isActiveDisconnect, bleDevice, gatt, status)
                    } else {
                        fail(gatt, "Disconnected while connecting, status $status")
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            handler.post {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(gatt, "Service discovery failed, status $status")
                } else if (!isConnected && connections[bleDevice.mac] === this) {
                    handler.removeCallbacks(timeout)
                    isConnected = true
                    log("connected to ${bleDevice.mac}")
                    callback.onConnectSuccess(bleDevice, gatt, status)
                }
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            val (writeCallback, data) = writes.remove(characteristic.uuid) ?: return
            handler.post {
                if (status == BluetoothGatt.GATT_SUCCESS) writeCallback.onWriteSuccess(1, 1, data)
                else writeCallback.onWriteFailure(BleException("Write failed, status $status"))
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val notifyCallback = notifications[descriptor.characteristic.uuid] ?: return
            handler.post {
                if (status == BluetoothGatt.GATT_SUCCESS) notifyCallback.onNotifySuccess()
                else notifyCallback.onNotifyFailure(BleException("Descriptor write failed, status $status"))
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            deliver(characteristic, value.copyOf())
        }

        @Deprecated("Called instead of the three-argument one before API 33")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            deliver(characteristic, characteristic.value?.copyOf() ?: return)
        }

        private fun deliver(characteristic: BluetoothGattCharacteristic, data: ByteArray) {
            // As in the framework, the characteristic holds the latest value from its arrival on,
            // while each callback gets the bytes of its own notification.
            @Suppress("DEPRECATION")
            characteristic.setValue(data.copyOf())
            handler.post { notifications[characteristic.uuid]?.onCharacteristicChanged(data) }
        }
    }

    companion object {
        private const val TAG = "BleManager"
        private const val SCAN_TIME_OUT = 10_000L
        private val CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val instance = BleManager()

        @JvmStatic
        fun getInstance(): BleManager = instance
    }
}

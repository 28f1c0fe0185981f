/*
 * Reads one meter reading over Bluetooth LE with the FastBle BleManager, stores it with a Room DAO
 * and shows the stored history as a list and a line chart. Pressing the read button starts an
 * 8-second failure timer. It then sets up BleManager, checks permissions, scans for the device
 * whose name equals CurrentDevice.name, connects, turns on notifications and writes a request
 * frame chosen by the name prefix. Notification bytes collect in responseByteList until the length
 * expected for that frame is reached, and then the reading is decoded, inserted and the list and
 * chart reloaded. The timer and the cached device and gatt are shared between presses, so
 * initViews must run before any press or before onDestroy.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceDataDao
import com.talviza.android.sanau.feature.bluetooth_counter.domain.BluetoothCounterListener
import com.talviza.android.sanau.feature.devices_list.data.CurrentDevice
import com.talviza.android.sanau.storage.database.AppDatabase
import com.github.mikephil.charting.charts.LineChart

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * Request frames are turned into raw bytes by HexUtil.hexStringToBytes in writeToDevice. The frame
 * chosen also decides which reply length saveResponse accepts.
 */
private const val KEY_FOR_ONE_PHASE = "FEFEFEFE68111111111111681104333333331716"

private const val KEY_FOR_THREE_PHASE = "FEFEFEFE6801000000000068110433333333B216"

/**
 * Request code passed with the location-settings screen started from onPermissionGranted.
 */
private const val REQUEST_CODE_OPEN_GPS = 1

/**
 * Request code used for every permission still denied in checkPermissions.
 */
private const val REQUEST_CODE_PERMISSION_LOCATION = 2

class FragmentBluetoothCounter : Fragment(R.layout.fragment_counter), BluetoothCounterListener {

    /**
     * Lazy, so requireContext is first called from initViews, once the view exists.
     */
    private val counterAdapter by lazy { BluetoothCounterAdapter(requireContext()) }
    private val database by inject<AppDatabase>()

    private lateinit var progressBar: View
    /**
     * Created in initTimer during onViewCreated. The read button, the back button, saveToDatabase
     * and onDestroy all use it after that point.
     */
    private lateinit var timer: CountDownTimer
    private lateinit var readButton: Button
    private lateinit var bluetoothCounterRecyclerView: RecyclerView
    private lateinit var backImage: ImageView
    private lateinit var lineChart: LineChart

    private lateinit var bluetoothDeviceDataDao: BluetoothDeviceDataDao
    private lateinit var serviceList: MutableList<BluetoothGattService>
    /**
     * Both service and characteristic lists are taken from the gatt in deviceConnected and
     * replaced on each connection.
     */
    private lateinit var characteristicList: MutableList<BluetoothGattCharacteristic>

    /**
     * The device and gatt from the last connection are cached so a later press can resend the
     * request without scanning again.
     */
    private var localBleDevice: BleDevice? = null
    private var localGatt: BluetoothGatt? = null
    /**
     * Scratch buffer for DAO results: dataFill and dataFillInit each fill it, hand it on and clear
     * it inside one coroutine.
     */
    private val bluetoothDeviceDataList: MutableList<BluetoothDeviceData> = mutableListOf()
    /**
     * Collects decoded notification bytes across several notifications, because a reply can arrive
     * in pieces. It is cleared at each press so that saveResponse measures only the current reply.
     */
    private val responseByteList: MutableList<Byte> = mutableListOf()

    private val chart = Chart()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops any scan still running before this screen is used, so an older scan cannot start a
        // connection here.
        cancelScan()
        initViews(view)
    }

    override fun onDestroy() {
        disconnectDevices()
        // Cancelling stops onFinish from touching the views after the fragment is gone.
        timer.cancel()
        BleManager.getInstance().destroy()
        super.onDestroy()
    }

    private fun initViews(view: View) {
        bluetoothDeviceDataDao = database.bluetoothDeviceDataDao()
        lineChart = view.findViewById(R.id.chart)
        backImage = view.findViewById(R.id.fragment_add_account_image_view_back)
        readButton = view.findViewById(R.id.fragment_add_button_change_password)
        progressBar = view.findViewById(R.id.fragment_add_progress_bar)
        bluetoothCounterRecyclerView = view.findViewById(R.id.fragment_counter_recycler_view)

        bluetoothCounterRecyclerView.adapter = counterAdapter
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        bluetoothCounterRecyclerView.layoutManager = linearLayoutManager
        // The timer is built before the listeners because the read button's click handler starts
        // it.
        initTimer()
        initListeners()
        initChart()
        dataFillInit()
    }

    private fun initTimer() {
        // Runs for 8000 ms and does nothing on its ticks. A successful read cancels it in
        // saveToDatabase. If it runs out first, onFinish reports failure and re-enables the
        // button, which is the only reset for error paths that leave the button disabled.
        timer = object : CountDownTimer(8000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                activity?.shortToast(
                    "Сбой подключения\nУбедитесь, что устройство включено и находится в зоне доступа "
                )
                readButton.setBackgroundResource(R.drawable.bg_counter_button)
                readButton.text = getString(R.string.count_data_text)
                readButton.enable()
            }
        }
    }

    private fun initListeners() {
        backImage.setOnClickListener {
            disconnectDevices()
            BleManager.getInstance().destroy()
            timer.cancel()
            findNavController().popBackStack(R.id.fragmentDevicesList, false)
        }
        readButton.setOnClickListener {

            // Clearing first ensures a reply left over from an earlier press is not counted toward
            // the expected length.
            responseByteList.clear()
            startTimer()

            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (!bluetoothAdapter.isEnabled) {
                Toast.makeText(
                    activity,
                    getString(R.string.turn_on_bluetooth),
                    Toast.LENGTH_LONG
                ).show()
            } else {

                readButton.text = getString(R.string.count_data_processing_text)
                readButton.disable()

                // On the first press nothing is cached, so the full setup, permission check and
                // scan run. On later presses the cached pair is reused only while BleManager still
                // lists a connected device. Otherwise the device is scanned for again.
                if (localBleDevice == null && localGatt == null)
                    initBluetooth()
                else {
                    val connectedDevices = BleManager.getInstance().allConnectedDevice
                    if (!connectedDevices.isNullOrEmpty()) {
                        deviceConnected(localBleDevice!!, localGatt!!)
                    }
                    else
                        initBluetooth()
                }
            }
        }
    }

    /**
     * Loads every stored reading for CurrentDevice.deviceId into a local list and builds the chart
     * from it.
     */
    private fun initChart() {
        val valueList: MutableList<BluetoothDeviceData> = mutableListOf()
        lifecycleScope.launch {
            valueList.addAll(bluetoothDeviceDataDao.loadAllByDeviceId(CurrentDevice.deviceId))
            lineChart = chart.initChart(lineChart, valueList, requireContext())
        }
    }

    /**
     * Runs after each insert: it reloads all readings, rebuilds the chart and hands the list to
     * the adapter through setList.
     */
    private fun dataFill() {
        lifecycleScope.launch {

            bluetoothDeviceDataList.addAll(
                bluetoothDeviceDataDao.loadAllByDeviceId(CurrentDevice.deviceId)
            )
            lineChart = chart.initChart(lineChart, bluetoothDeviceDataList, requireContext())
            counterAdapter.setList(bluetoothDeviceDataList)
            bluetoothDeviceDataList.clear()

        }
    }

    /**
     * Same reload as dataFill, but uses setListFirstTime. It is called once from initViews.
     */
    private fun dataFillInit() {
        lifecycleScope.launch {

            bluetoothDeviceDataList.addAll(
                bluetoothDeviceDataDao.loadAllByDeviceId(CurrentDevice.deviceId)
            )
            lineChart = chart.initChart(lineChart, bluetoothDeviceDataList, requireContext())
            counterAdapter.setListFirstTime(bluetoothDeviceDataList)
            bluetoothDeviceDataList.clear()

        }
    }

    /**
     * Allows one reconnect attempt after 1000 ms, a 20000 ms connect timeout and a 5000 ms
     * operation timeout. The permission check then decides whether scanning starts.
     */
    private fun initBluetooth() {
        BleManager.getInstance().init(activity?.application)
        BleManager.getInstance()
            .enableLog(true)
            .setReConnectCount(1, 1000)
            .setConnectOverTime(20000)
            .operateTimeout = 5000
        checkPermissions()
    }

    /**
     * Each permission already granted goes to onPermissionGranted at once. All denied ones are
     * requested together in a single call.
     */
    private fun checkPermissions() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permissionDeniedList: MutableList<String> = mutableListOf()
        for (permission in permissions) {
            val permissionCheck = ContextCompat.checkSelfPermission(requireActivity(), permission)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission)
            } else {
                permissionDeniedList.add(permission)
            }
        }
        if (permissionDeniedList.isNotEmpty()) {
            val deniedPermissions = permissionDeniedList.toTypedArray()
            ActivityCompat.requestPermissions(
                requireActivity(),
                deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION
            )
        }
    }

    private fun onPermissionGranted(permission: String) {
        when (permission) {
            // Only the location permission has a branch here, so storage permission alone never
            // starts a scan. On API 23 and above with GPS off, a dialog either finishes the
            // activity or opens location settings. Otherwise scanning starts.
            Manifest.permission.ACCESS_FINE_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                AlertDialog.Builder(context)
                    .setTitle("Prompt")
                    .setMessage("Ble need to open")
                    .setNegativeButton("Cancel") { dialog, which -> activity?.finish() }
                    .setPositiveButton("go to settings") { dialog, which ->
                        val intent =
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS)
                    }
                    .setCancelable(false)
                    .show()
            } else {
                startScan()
            }
        }
    }

    private fun startScan() {
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
            }

            override fun onLeScan(bleDevice: BleDevice?) {
                super.onLeScan(bleDevice)
            }

            // Matches on exact name equality. The first device that matches is connected, and the
            // scan is then cancelled so no second connect begins.
            override fun onScanning(bleDevice: BleDevice) {
                if (bleDevice.name == CurrentDevice.name) {
                    connect(bleDevice)
                    BleManager.getInstance().cancelScan()
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
            }
        })
    }

    private fun checkGPSIsOpen(): Boolean {
        val locationManager =
            activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun connect(bleDevice: BleDevice) {
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            // Everything is disconnected on failure. The button stays disabled until the timer
            // finishes.
            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {

                BleManager.getInstance().disconnectAllDevice()
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                deviceConnected(bleDevice, gatt)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
            }
        })
    }

    /**
     * Caches the connection, then needs more than one service. It uses the first characteristic of
     * the last service and goes on only if that characteristic has the write-without-response
     * property. A name starting "CJ" picks the one-phase frame and "LM" the three-phase frame.
     * With one service or fewer, the user sees an error and the button text and background are
     * reset on the UI thread.
     */
    private fun deviceConnected(bleDevice: BleDevice, gatt: BluetoothGatt) {
        localBleDevice = bleDevice
        localGatt = gatt
        serviceList = gatt.services
        if (serviceList.size > 1) {
            characteristicList =
                serviceList[serviceList.size - 1].characteristics
            val characteristicProperty = characteristicList[0].properties
            val characteristic = characteristicList[0]

            if (characteristicProperty and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {

                var key = ""
                val deviceName = CurrentDevice.name

                // The request frame depends on the meter model prefix of the device name
                if (deviceName.isNotEmpty()) {
                    if (deviceName[0] == 'C' && deviceName[1] == 'J')
                        key = KEY_FOR_ONE_PHASE


                    if (deviceName[0] == 'L' && deviceName[1] == 'M')
                        key = KEY_FOR_THREE_PHASE

                }

                val serviceUuid = characteristic.service.uuid.toString()
                val characteristicUuid = characteristic.uuid.toString()
                // The request is written once notifications are on (see onNotifySuccess), so the
                // two GATT operations do not overlap and the reply is not missed.
                notifyDevice(bleDevice, serviceUuid, characteristicUuid, key)
            }
        } else {
            activity?.runOnUiThread {
                activity?.shortToast(getString(R.string.counter_error))
                readButton.text = getString(R.string.count_data_text)
                readButton.setBackgroundResource(R.drawable.bg_counter_button)
            }
        }
    }

    /**
     * Sends the frame to the same characteristic that notifyDevice subscribed to. Success needs no
     * action here, because the reply arrives through onCharacteristicChanged. On failure every
     * device is disconnected.
     */
    private fun writeToDevice(
        bleDevice: BleDevice,
        serviceUuid: String,
        characteristicUuid: String,
        key: String,
    ) {
        BleManager.getInstance().write(
            bleDevice,
            serviceUuid,
            characteristicUuid,
            HexUtil.hexStringToBytes(key),
            object : BleWriteCallback() {
                override fun onWriteSuccess(
                    current: Int,
                    total: Int,
                    justWrite: ByteArray
                ) {
                }

                override fun onWriteFailure(exception: BleException) {
                    GlobalScope.launch(Dispatchers.IO) {
                        BleManager.getInstance().disconnectAllDevice()
                    }
                }
            })
    }

    /**
     * Subscribes to the characteristic first and writes only from onNotifySuccess. The frame key
     * is captured by the callback and later decides which reply length is accepted.
     */
    private fun notifyDevice(
        bleDevice: BleDevice,
        serviceUuid: String,
        characteristicUuid: String,
        key: String
    ) {


        BleManager.getInstance().notify(
            bleDevice,
            serviceUuid,
            characteristicUuid,
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    writeToDevice(bleDevice, serviceUuid, characteristicUuid, key)
                }

                override fun onNotifyFailure(exception: BleException) {
                    BleManager.getInstance().disconnectAllDevice()
                }

                override fun onCharacteristicChanged(data: ByteArray) {
                    // Each byte this notification delivered has 0x33 subtracted, in place, before
                    // it is appended. The response is then checked again after every notification.
                    val length = data.size
                    for (i in 0 until length) {
                        data[i] = (data[i].toInt() - 0x33).toByte()
                        responseByteList.add(data[i])
                    }

                    // Checked after every chunk, because only the total length shows that the
                    // reply is complete.
                    saveResponse(key)
                }
            })
    }

    /**
     * Saves only when the total is 22 bytes for the one-phase frame or 20 for the three-phase
     * frame. For example, chunks of 20 and then 2 bytes for the one-phase frame save on the second
     * chunk. A total that skips past the expected size is never saved until the next press clears
     * the list.
     */
    private fun saveResponse(key: String) {
        Log.d("ResponseByteList", responseByteList.toString())
        if (responseByteList.size == 22 && key == KEY_FOR_ONE_PHASE)
            saveToDatabase(responseByteList)

        if (responseByteList.size == 20 && key == KEY_FOR_THREE_PHASE)
            saveToDatabase(responseByteList)

    }

    /**
     * Takes the four bytes at indices size-6 through size-3 in reverse order and renders them as a
     * reading. For a 22-byte response that is indices 19, 18, 17, 16. Hex "00012345" becomes
     * "123.45", "00000045" becomes "0.45" and "00000000" becomes "0.00".
     */
    private fun saveToDatabase(responseByteList: List<Byte>) {

        val answerList = mutableListOf<Byte>()
        // The loop runs from size-3 down to 1, but only indices above size-7 are kept. For a
        // 20-byte reply that is indices 17, 16, 15 and 14, in that order.
        for (i in responseByteList.size - 3 downTo 1) {
            if (i > responseByteList.size - 7) {
                answerList.add(responseByteList[i])
            }
        }

        // The four bytes give eight hex digits, which are read below by index 0 through 7.
        val dataEnd = HexUtil.formatHexString(answerList.toByteArray())
        val stringBuilder = StringBuilder()
        var firstZero = true
        // Leading zeros are dropped and a decimal point is placed before the last two digits
        for (i in 0..7) {
            // Only the leading zeros before the units digit (index 5) are skipped. Once a digit is
            // kept, later zeros are kept too, so an all-zero string reads "0.00".
            if (firstZero && i < 5 && dataEnd[i] == '0')
                continue
            else
                firstZero = false
            if (!firstZero) {
                // The point always sits before the last two hex digits.
                if (i == 6)
                    stringBuilder.append(".")

                stringBuilder.append(dataEnd[i])
            }

        }

        val readingKwh = stringBuilder.toString()
        // The pattern has day, month, year and time, with two spaces between date and time, in the
        // default locale.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy  HH:mm:ss")
        val currentDate = dateFormat.format(Date())

        // The timer is stopped before the button is reset, so its onFinish cannot report a failure
        // after a successful read.
        stopTimer()
        activity?.runOnUiThread {
            readButton.setBackgroundResource(R.drawable.bg_counter_button)
            readButton.text = getString(R.string.count_data_text)
            readButton.enable()
        }
        val data = BluetoothDeviceData(
            date = currentDate,
            data = readingKwh,
            deviceId = CurrentDevice.deviceId
        )
        lineChart.visibility = View.VISIBLE
        // dataFill runs only after insert returns inside the same coroutine, so the reload
        // includes the new row.
        lifecycleScope.launch {
            bluetoothDeviceDataDao.insert(data)
            dataFill()
        }
    }

    /**
     * Disconnects only when BleManager reports at least one connected device.
     */
    private fun disconnectDevices() {
        val connectedDevices = BleManager.getInstance().allConnectedDevice
        if (!connectedDevices.isNullOrEmpty())
            BleManager.getInstance().disconnectAllDevice()
    }

    private fun cancelScan() {
        // scanSate is the BleManager member name as it stands. A scan is cancelled only while one
        // is running.
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan()
        }
    }

    /**
     * Starts the countdown from the full 8000 ms each time.
     */
    private fun startTimer() {
        timer.start()
    }

    private fun stopTimer() {
        timer.cancel()
    }

}

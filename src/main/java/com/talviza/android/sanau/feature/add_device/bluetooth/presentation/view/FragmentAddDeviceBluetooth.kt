/*
 * Lists nearby Bluetooth LE devices found by a fastble scan and lets the user pick one to add.
 * When the view is created, the views, a confirm dialog and the BLE manager are set up in turn. A
 * scan starts only if Bluetooth is on and permission is granted; otherwise the screen pops back.
 * Each matching scan result is appended to a list handed to the adapter, whose row taps come back
 * through onDeviceClicked. Confirming checks the MAC address against the database, and every path
 * that leaves the screen stops the scan and destroys the BLE manager first.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.presentation.view

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.add_device.bluetooth.data.SelectedDevice
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.DeviceClickListener
import com.talviza.android.sanau.feature.add_device.data.local.DevicesDao
import com.talviza.android.sanau.storage.database.AppDatabase
import com.talviza.android.sanau.util.permission.Permissions
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Serves as the adapter's DeviceClickListener: the adapter is built with this fragment, so a row
 * tap calls onDeviceClicked with that device's name and MAC address.
 */
class FragmentAddDeviceBluetooth : Fragment(R.layout.fragment_add_device_bluetooth),
    DeviceClickListener {
    private val bluetoothDevicesAdapter: BluetoothDeviceAdapter by lazy {
        BluetoothDeviceAdapter(this)
    }
    private val database: AppDatabase by inject()
    private lateinit var devicesDao: DevicesDao

    private lateinit var backArrow: ImageView
    private lateinit var bluetoothDevicesRecyclerView: RecyclerView
    /**
     * Filtered scan results in arrival order; after each addition this same list is passed to the
     * adapter again.
     */
    private val bluetoothDevicesList = mutableListOf<BleDevice>()

    private lateinit var customDialog: Dialog
    private lateinit var title: TextView
    private lateinit var yesBtn: Button
    private lateinit var noBtn: Button


    /**
     * The order matters: the dialog buttons can only be found once the dialog's content view is
     * set, and the scan must start after the RecyclerView and DAO are ready to receive results and
     * clicks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initDialog()
        initDialogButtons()
        initBluetooth()
    }

    /**
     * Stops any running scan before the shared BleManager is torn down.
     */
    override fun onDestroy() {
        cancelScan()
        BleManager.getInstance().destroy()
        super.onDestroy()
    }


    private fun initViews(view: View) {
        devicesDao = database.devicesDao()
        backArrow = view.findViewById(R.id.fragment_add_bluetooth_image_view_back)
        bluetoothDevicesRecyclerView =
            view.findViewById(R.id.fragment_add_device_bluetooth_recycler_view)

        bluetoothDevicesRecyclerView.adapter = bluetoothDevicesAdapter
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        bluetoothDevicesRecyclerView.layoutManager = linearLayoutManager


        // Runs the same teardown as onDestroy before leaving the screen.
        backArrow.setOnClickListener {
            cancelScan()
            BleManager.getInstance().destroy()
            findNavController().popBackStack()
        }
    }

    private fun initDialog() {
        customDialog = Dialog(requireContext())
        customDialog.setContentView(R.layout.dialog_add_device_room)
        title = customDialog.findViewById(R.id.fragment_add_device_room_text_view_title)
        title.text =
            getString(R.string.msg_device_found, "Новое Устройство")


        customDialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_add_device_dialog)
        )
        // The dialog takes 90% of the screen width, for example 1080 px becomes 972 px, and its
        // height wraps its content.
        customDialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customDialog.setCancelable(true)
    }

    private fun initDialogButtons() {
        yesBtn = customDialog.findViewById(R.id.fragment_add_device_room_button_yes)
        noBtn = customDialog.findViewById(R.id.fragment_add_device_room_button_no)
    }

    private fun initBluetooth() {
        // The manager must be initialised with the application before it is configured below.
        BleManager.getInstance()
            .init(activity?.application)
        // Allows one reconnect after 5000 ms, a 20000 ms connect timeout and a 5000 ms operation
        // timeout.
        BleManager.getInstance()
            .enableLog(true)
            .setReConnectCount(1, 5000)
            .setConnectOverTime(20000).operateTimeout = 5000
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val isPermitted = Permissions.checkPermissions(requireActivity())
        // With Bluetooth off the screen shows a toast and pops back, and no scan starts.
        if (!bluetoothAdapter.isEnabled) {
            Toast.makeText(activity, "Включите Bluetooth", Toast.LENGTH_LONG).show()
            findNavController().popBackStack()
        } else {
            if (isPermitted) {
                startScan()
            } else {
                activity?.shortToast("Чтобы увидеть список устройств, требуется разрешение местоположения")
                findNavController().popBackStack()
            }
        }
    }

    private fun startScan() {
        // The list outlives the view: coming back to this screen, a new scan lists afresh.
        bluetoothDevicesList.clear()
        bluetoothDevicesAdapter.setList(bluetoothDevicesList)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {

            }

            override fun onLeScan(bleDevice: BleDevice) {
                super.onLeScan(bleDevice)

            }

            override fun onScanning(bleDevice: BleDevice) {
                val name = bleDevice.name ?: ""
                // Only devices whose names start with "LM" or "CJ" are listed
                if (name.length > 2) {
                    // The name must be at least three characters long, so "LM1" or "CJ-A" is
                    // listed while exactly "LM" or "CJ" is skipped.
                    if ((name[0] == 'L' && name[1] == 'M') || (name[0] == 'C' && name[1] == 'J')) {
                        bluetoothDevicesList.add(bleDevice)
                        bluetoothDevicesAdapter.setList(bluetoothDevicesList)
                    }
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {

            }
        })
    }

    override fun onDeviceClicked(
        deviceName: String,
        deviceMacAddress: String
    ) {
        // The one dialog is reused, and its button listeners are set again on every tap so that
        // they use the latest device's name and MAC.
        customDialog.show()

        yesBtn.setOnClickListener {
            lifecycleScope.launch {
                // The lookup runs in a coroutine tied to the fragment's lifecycle; an empty result
                // means this MAC is not yet stored.
                val sameMacDevices = devicesDao.loadByMacAddress(deviceMacAddress)
                if (sameMacDevices.isEmpty()) {
                    // The device is stored before navigating so the result screen finds it, and
                    // scanning stops before the manager is destroyed.
                    SelectedDevice.addDevice(deviceName, deviceMacAddress)
                    cancelScan()
                    BleManager.getInstance().destroy()
                    customDialog.dismiss()
                    findNavController().navigate(
                        FragmentAddDeviceBluetoothDirections.actionFragmentAddDeviceBluetoothToFragmentAddDeviceResult()
                    )
                } else {
                    activity?.shortToast("Устройство уже добавлено")
                    customDialog.dismiss()
                }
            }
        }

        noBtn.setOnClickListener {
            customDialog.dismiss()
        }
    }

    /**
     * Cancels only while a scan is running, so it can be called from the back arrow, confirm and
     * onDestroy paths whether or not a scan is active.
     */
    fun cancelScan() {
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING)
            BleManager.getInstance().cancelScan()
    }
}

/*
 * Last add-device screen. It shows the name held in SelectedDevice, and on save it stores that
 * device as a Devices row unless a row with its MAC address already exists, then returns to the
 * home destination. The DAO is taken from the injected AppDatabase in onViewCreated, before the
 * listeners that use it are set. clearDevicesList is called on save, on back and in onDestroy.
 */
package com.talviza.android.sanau.feature.add_device.result.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.bluetooth.data.SelectedDevice
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.add_device.data.local.DevicesDao
import com.talviza.android.sanau.storage.database.AppDatabase

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class FragmentAddDeviceResult: Fragment(R.layout.fragment_add_device_result) {
    private lateinit var  backImage: ImageView
    private lateinit var deviceName: TextView
    private lateinit var saveBtn: Button
    private lateinit var devicesDao: DevicesDao
    /**
     * The app's one database instance, so the device lists see the row at once.
     */
    private val database: AppDatabase by inject()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        devicesDao = database.devicesDao()
        initViews(view)
        setupClickListeners()
    }

    /**
     * This also covers leaving through system back or any other path the backImage listener does
     * not handle.
     */
    override fun onDestroy() {
        super.onDestroy()
        SelectedDevice.clearDevicesList()
    }

    private fun initViews(view: View){
        backImage = view.findViewById(R.id.fragment_add_device_result_image_view_back)
        saveBtn   = view.findViewById(R.id.fragment_add_device_result_button_save)
        deviceName = view.findViewById(R.id.fragment_add_device_result_device_name_text_view)
        deviceName.text = SelectedDevice.device.name
    }

    private fun setupClickListeners(){
        saveBtn.setOnClickListener {
            // One save at a time: a second tap can't look up before the first inserts.
            saveBtn.isEnabled = false
            // The coroutine is cancelled along with the fragment's lifecycle, so the lookup,
            // insert and navigation run only while the fragment exists.
            lifecycleScope.launch {
                // Any row that LIKE matches, including a wildcard match, counts as a duplicate and
                // skips the insert.
                val sameMacDevices = devicesDao.loadByMacAddress(SelectedDevice.device.macAddress)
                if(sameMacDevices.isEmpty()) {
                    // The new row gets room 0 and a fixed type string, and deviceId stays 0 so
                    // that Room assigns it.
                    val device = Devices(
                        deviceName = SelectedDevice.device.name, macAddress = SelectedDevice.device.macAddress,
                        type = "bluetooth_electrical_counter", roomId = 0
                    )
                    devicesDao.insert(device)
                }
                SelectedDevice.clearDevicesList()
                // Pops back to fragmentHome without removing it (inclusive false), which drops
                // every add-flow screen above it in one step.
                findNavController().popBackStack(R.id.fragmentHome, false)
            }
        }
        backImage.setOnClickListener {
            SelectedDevice.clearDevicesList()
            findNavController().popBackStack()
        }
    }
}

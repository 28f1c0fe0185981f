/*
 * Fills one row with a BLE device: onBind shows its name and MAC address and sets click listeners
 * that report that device to DeviceClickListener. Holders are reused for other positions, so the
 * listeners are set again on every bind to report the device now shown.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.presentation.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.DeviceClickListener

class BluetoothDeviceViewHolder(
    itemView: View,
    private val deviceClickListener: DeviceClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val deviceNameTextView = itemView.findViewById<TextView>(R.id.item_bluetooth_devices_name_text_view)
    private val deviceMacAddressTextView = itemView.findViewById<TextView>(R.id.item_bluetooth_devices_mac_address_text_view)

    fun onBind(bleDevice: BleDevice) {
        val name = bleDevice.name ?: ""
        deviceNameTextView.text = name
        deviceMacAddressTextView.text = bleDevice.mac.toString()
        initListeners(bleDevice)
    }

    /**
     * Taps on either the name or the MAC text send the same arguments, with a missing name passed
     * as an empty string.
     */
    private fun initListeners(bleDevice: BleDevice) {
        deviceNameTextView.setOnClickListener {
            deviceClickListener.onDeviceClicked(bleDevice.name ?: "", bleDevice.mac.toString())
        }
        deviceMacAddressTextView.setOnClickListener {
            deviceClickListener.onDeviceClicked(bleDevice.name ?: "", bleDevice.mac.toString())
        }
    }

}

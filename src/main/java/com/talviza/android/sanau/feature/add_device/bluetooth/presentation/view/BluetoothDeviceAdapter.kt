/*
 * Shows scanned BLE devices in a RecyclerView. setList replaces the whole list and redraws it.
 * Each row is inflated from item_bluetooth_devices and bound to the device at its position. The
 * single click listener passed to the adapter is shared by every holder it creates.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.presentation.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.DeviceClickListener

class BluetoothDeviceAdapter(
    private val deviceClickListener: DeviceClickListener
) : RecyclerView.Adapter<BluetoothDeviceViewHolder>() {

    private val bluetoothDevicesList = mutableListOf<BleDevice>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BluetoothDeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bluetooth_devices, parent, false)
        return BluetoothDeviceViewHolder(view, deviceClickListener)
    }

    override fun onBindViewHolder(holder: BluetoothDeviceViewHolder, position: Int) {
        holder.onBind(bluetoothDevicesList[position])
    }

    override fun getItemCount(): Int = bluetoothDevicesList.size

    fun setList(bluetoothDevicesList: List<BleDevice>) {
        // clear and addAll copy the items into the adapter's own list, so later changes to the
        // caller's list don't appear until setList runs again.
        this.bluetoothDevicesList.clear()
        this.bluetoothDevicesList.addAll(bluetoothDevicesList)
        notifyDataSetChanged()
    }

}

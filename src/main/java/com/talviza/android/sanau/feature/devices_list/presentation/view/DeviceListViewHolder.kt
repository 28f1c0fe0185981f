/*
 * Binds one Devices row by showing its name and making a tap on the row report the device's name
 * and id to the listener.
 */
package com.talviza.android.sanau.feature.devices_list.presentation.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListListener

class DeviceListViewHolder(
    view: View,
    private val deviceListListener: DeviceListListener,
) : RecyclerView.ViewHolder(view) {

    private val deviceName: TextView =
        view.findViewById(R.id.item_devices_device_name_text_view)

    fun onBind(device: Devices) {
        deviceName.text = device.deviceName

        // The click listener is replaced on every bind, so a recycled row reports the device it
        // currently shows.
        itemView.setOnClickListener {
            deviceListListener.deviceClicked(device.deviceName, device.deviceId)
        }
    }
}

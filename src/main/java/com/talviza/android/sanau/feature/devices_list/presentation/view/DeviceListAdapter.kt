/*
 * Feeds a RecyclerView from a private copy of the Devices list and hands each row created from
 * item_devices_list the shared DeviceListListener. setList replaces the whole copy and redraws
 * every row. deleteItem reports the device to the listener, drops it from the copy and animates
 * only that row's removal.
 */
package com.talviza.android.sanau.feature.devices_list.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListListener

class DeviceListAdapter(
    val context: Context,
    private val deviceListListener: DeviceListListener,
) : RecyclerView.Adapter<DeviceListViewHolder>() {

    private val deviceList: MutableList<Devices> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        return DeviceListViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_devices_list, parent, false),
            deviceListListener = deviceListListener
        )
    }

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        holder.onBind(deviceList[position])
    }

    override fun getItemCount() = deviceList.size

    fun deleteItem(position: Int) {
        // The listener is called before removeAt, while position still points at this device. A
        // position outside the list throws here.
        deviceListListener.deleteDevice(deviceList[position])
        deviceList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setList(list: List<Devices>) {
        deviceList.clear()
        deviceList.addAll(list)
        notifyDataSetChanged()
    }


}

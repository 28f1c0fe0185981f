/*
 * RecyclerView adapter that shows reading rows, copying each incoming list into its own list and
 * rebinding everything. setList and setListFirstTime both replace the contents, but only setList
 * sets a flag that makes the last row highlight itself on bind. The flag is never cleared, so
 * after one setList call every later bind of the last row does so too, even after
 * setListFirstTime.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData

class BluetoothCounterAdapter(private val context: Context) :
    RecyclerView.Adapter<BluetoothCounterViewHolder>() {

    private val bluetoothDeviceCounterList = mutableListOf<BluetoothDeviceData>()
    private var isNotified = false
    private var isLast = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothCounterViewHolder =
        BluetoothCounterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bluetooth_table, parent, false), context
        )

    override fun onBindViewHolder(holder: BluetoothCounterViewHolder, position: Int) {
        // Recomputed on each bind; with five rows only position 4 gets true.
        isLast = position == bluetoothDeviceCounterList.size - 1
        holder.onBind(bluetoothDeviceCounterList[position], isLast, isNotified)
    }

    override fun getItemCount() = bluetoothDeviceCounterList.size

    fun setList(bluetoothDeviceCounterList: List<BluetoothDeviceData>) {
        this.bluetoothDeviceCounterList.clear()
        this.bluetoothDeviceCounterList.addAll(bluetoothDeviceCounterList)
        isNotified = true
        notifyDataSetChanged()
    }

    fun setListFirstTime(bluetoothDeviceCounterList: List<BluetoothDeviceData>) {
        this.bluetoothDeviceCounterList.clear()
        this.bluetoothDeviceCounterList.addAll(bluetoothDeviceCounterList)
        notifyDataSetChanged()
    }
}

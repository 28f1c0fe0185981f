/*
 * Binds one reading row's date and data text into the item views. For the highlighted last row it
 * paints the layout green and restarts the shared CountDown on that layout.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData
import com.talviza.android.sanau.util.timer.CountDown

class BluetoothCounterViewHolder(itemView: View, private val context: Context) :
    RecyclerView.ViewHolder(itemView) {

    private val dateTextView: TextView = itemView.findViewById(R.id.item_bluetooth_table_date_text_view)
    private val dataTextView: TextView = itemView.findViewById(R.id.item_bluetooth_table_data_text_view)
    private val layout: LinearLayout = itemView.findViewById(R.id.item_bluetooth_parent_layout)

    fun onBind(data: BluetoothDeviceData, isLast: Boolean, isFirstStart: Boolean) {
        dateTextView.text = data.date
        dataTextView.text = data.data
        // Both flags must hold; the adapter passes isFirstStart as true only after its setList has
        // run.
        if (isLast && isFirstStart) checkLast()
    }

    private fun checkLast() {
        // The order is stop, init with this layout, then start; CountDown is a shared object, so
        // every bound last row drives the same counter.
        CountDown.stopCounter()
        layout.background =
            AppCompatResources.getDrawable(context, R.drawable.bg_table_green)!!
        CountDown.initCounter(layout, context)
        CountDown.startCounter()
    }
}

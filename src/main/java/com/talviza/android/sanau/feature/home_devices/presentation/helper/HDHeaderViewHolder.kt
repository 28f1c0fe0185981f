/*
 * Holds one section header row and copies the header item's title into its text view.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.helper

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsHeader

class HDHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once when the holder is created, so every rebind reuses this view.
     */
    private val title: TextView = view.findViewById(R.id.item_sensor_header_text_view_title)

    fun onBind(item: FragmentHomeRoomsHeader) {
        title.text = item.title
    }
}

/*
 * Shows a list of home rooms items in a RecyclerView as section headers and sensor rows. For each
 * position, getItemViewType reads the item's own type. onCreateViewHolder turns HEADER_TYPE into a
 * header holder and any other value into a row holder. onBindViewHolder then casts the item to the
 * class that holder expects. Every row holder gets the adapter's ListType, fragment and long-click
 * callback unchanged. HDDiffUtil decides which positions change when a new list is submitted.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_devices.presentation.model.ListType
import com.talviza.android.sanau.feature.home_rooms.model.HEADER_TYPE
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsHeader
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsItem
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsListItem

/**
 * With no arguments, rows use the vertical layout. Taps do nothing, because the row holder
 * navigates only when fragment is non-null. Long presses call an empty lambda.
 */
class HDAdapter(
    private val type: ListType = ListType.VERTICAL,
    private val fragment: Fragment? = null,
    private val longClick: (FragmentHomeRoomsListItem) -> Unit = {}
) : ListAdapter<FragmentHomeRoomsItem, RecyclerView.ViewHolder>(HDDiffUtil()) {

    // Any view type other than HEADER_TYPE gets a row layout. Which row layout is used depends on
    // the adapter's ListType, not on the item.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_TYPE -> createHeaderView(parent)
            else -> {
                val view = when (type) {
                    ListType.HORIZONTAL -> createListItemViewHorizontal(parent)
                    ListType.VERTICAL -> createListItemView(parent)
                }
                HDListItemViewHolder(view, type, fragment, longClick)
            }
        }
    }

    // The item's own type field picks the layout. Headers must report HEADER_TYPE or they get a row
    // layout.
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HDHeaderViewHolder) {
            // If the item at this position is not a header, for example a list item that reported
            // HEADER_TYPE, the safe cast yields null and the holder is left unbound instead of
            // throwing.
            val item = getItem(position) as? FragmentHomeRoomsHeader ?: return
            holder.onBind(item)
        }
        if (holder is HDListItemViewHolder) {
            val item = getItem(position) as? FragmentHomeRoomsListItem ?: return
            holder.onBind(item)
        }
    }

    // Each layout is inflated with attachToRoot false because RecyclerView attaches item views
    // itself. The parent is still passed so the root's layout params are resolved against it.
    private fun createHeaderView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sensor_header, parent, false)
        return HDHeaderViewHolder(view)
    }

    private fun createListItemView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sensor_vertical, parent, false)
    }

    private fun createListItemViewHorizontal(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sensor_horizontal, parent, false)
    }

}

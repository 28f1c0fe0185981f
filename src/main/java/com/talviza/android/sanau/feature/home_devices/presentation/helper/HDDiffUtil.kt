/*
 * Lets ListAdapter diff two lists of home rooms items. Identity and contents are compared only
 * between items of the same class, so a header never matches a list item and the pair is treated
 * as a removal plus an insertion.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.helper

import androidx.recyclerview.widget.DiffUtil
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsHeader
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsItem
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsListItem

class HDDiffUtil : DiffUtil.ItemCallback<FragmentHomeRoomsItem>() {

    /**
     * Identity comes from the header's title or the row's sensorTitle, so rows are matched across
     * lists by their displayed text.
     */
    override fun areItemsTheSame(
        oldItem: FragmentHomeRoomsItem,
        newItem: FragmentHomeRoomsItem
    ): Boolean = when {
        oldItem is FragmentHomeRoomsHeader && newItem is FragmentHomeRoomsHeader -> {
            oldItem.title == newItem.title
        }
        oldItem is FragmentHomeRoomsListItem && newItem is FragmentHomeRoomsListItem -> {
            oldItem.sensorTitle == newItem.sensorTitle
        }
        else -> false
    }

    /**
     * ListAdapter asks this only for pairs already matched by areItemsTheSame. If the ids are
     * equal, the row is not rebound, even when another field such as sensorImage differs.
     */
    override fun areContentsTheSame(
        oldItem: FragmentHomeRoomsItem,
        newItem: FragmentHomeRoomsItem
    ): Boolean = when {
        oldItem is FragmentHomeRoomsHeader && newItem is FragmentHomeRoomsHeader -> {
            oldItem.id == newItem.id
        }
        oldItem is FragmentHomeRoomsListItem && newItem is FragmentHomeRoomsListItem -> {
            oldItem.id == newItem.id
        }
        else -> false
    }
}

/*
 * Binds one sensor row by setting its image and title and wiring its tap and long press. The
 * ListType passed in must match the layout the adapter inflated, because the view ids are chosen
 * by it. A tap always navigates from the home screen to the device list through the fragment's
 * NavController, whichever item was tapped. A long press hands the bound item to the callback.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home.presentation.view.FragmentHomeDirections
import com.talviza.android.sanau.feature.home_devices.presentation.model.ListType
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsListItem

class HDListItemViewHolder(
    view: View,
    listType: ListType,
    private val fragment: Fragment? = null,
    private val longClick: (FragmentHomeRoomsListItem) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Both lookups depend on listType. Pairing HORIZONTAL with the vertical layout would find no
     * view for these ids.
     */
    private val sensorImage: ImageView = when(listType) {
        ListType.VERTICAL -> view.findViewById(R.id.item_sensor_vertical_image)
        ListType.HORIZONTAL -> view.findViewById(R.id.item_sensor_horizontal_image)
    }

    private val sensorTitle: TextView = when(listType) {
        ListType.VERTICAL -> view.findViewById(R.id.item_sensor_vertical_title)
        ListType.HORIZONTAL -> view.findViewById(R.id.item_sensor_horizontal_title)
    }

    fun onBind(item: FragmentHomeRoomsListItem) {
        sensorImage.setImageResource(item.sensorImage)

        sensorTitle.text = item.sensorTitle

        // Listeners are replaced on every bind, so a recycled holder's long press reports the item
        // it currently shows, not an earlier one.
        itemView.setOnClickListener {
            if (fragment != null) {
                NavHostFragment.findNavController(fragment)
                    .navigate(FragmentHomeDirections.actionFragmentHomeToFragmentDeviceList())
            }
        }
        itemView.setOnLongClickListener {
            longClick.invoke(item)
            // Returning true marks the long press as consumed.
            true
        }
    }
}

/*
 * Sets up the rooms screen with two lists. One is a vertical list of titled rows, each holding its
 * own horizontal child list through ParentAdapter. The other is a horizontal HDAdapter list filled
 * with six generated sensor entries. onViewCreated runs three steps in a fixed order: find the
 * views, attach adapters and layout managers, then push the title text and the sensor data.
 */
package com.talviza.android.sanau.feature.home_rooms.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_devices.presentation.helper.HDAdapter
import com.talviza.android.sanau.feature.home_devices.presentation.model.ListType
import com.talviza.android.sanau.feature.home_rooms.data.ParentDataFactory
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsItem
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsListItem
import com.talviza.android.sanau.feature.home_rooms.model.LIST_ITEM_TYPE

class FragmentHomeRooms : Fragment(R.layout.fragment_home_rooms) {

    private lateinit var firstRoomsAdapter: ParentAdapter
    private lateinit var secondRoomsAdapter: HDAdapter

    private lateinit var firstRoomRecyclerView: RecyclerView
    private lateinit var secondRoomsList: RecyclerView
    private lateinit var secondListTitle: TextView


    /**
     * The order matters because initAdapters writes to the lateinit views found by initViews, and
     * provideDataToLists uses the adapter and title view set before it. Swapping the calls throws
     * an UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initAdapters()
        provideDataToLists()
    }

    private fun initViews(view: View) {
        secondListTitle = view.findViewById(R.id.fragment_home_rooms_text_view_second_title)
        firstRoomRecyclerView = view.findViewById(R.id.fragment_home_rooms_first_recycler_view)
        secondRoomsList = view.findViewById(R.id.fragment_home_rooms_second_list)
    }

    private fun initAdapters() {
        firstRoomsAdapter = ParentAdapter(ParentDataFactory.getParents(6))
        secondRoomsAdapter = HDAdapter(ListType.HORIZONTAL)

        firstRoomRecyclerView.adapter = firstRoomsAdapter
        secondRoomsList.adapter = secondRoomsAdapter

        firstRoomRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        secondRoomsList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // Both lists declare that changes to their adapter contents do not change the
        // RecyclerView's own size, so RecyclerView can skip a full relayout on updates.
        firstRoomRecyclerView.setHasFixedSize(true)
        secondRoomsList.setHasFixedSize(true)
    }

    /**
     * The default title is read through getString each time the method is called, so it needs the
     * fragment to be attached to a context.
     */
    private fun provideDataToLists(
        headerSecondList: String = getString(R.string.msg_second_room)

    ) {
        secondListTitle.text = headerSecondList
        secondRoomsAdapter.submitList(generateDataForSensorList())

    }

    private fun generateDataForSensorList(): List<FragmentHomeRoomsItem> {
        val result = mutableListOf<FragmentHomeRoomsItem>()
        // repeat(6) yields n from 0 to 5 and each value hits a matching branch in both when
        // blocks. For example, n = 3 gives the temperature title with ic_thermometer, and n = 5
        // gives the plug entry, so the else branches cannot be reached from here.
        repeat(6) { n ->
            val title = when (n) {
                0 -> "Открытие/закрытие двери"
                1 -> "Утечка газа/дыма/СО2"
                2 -> "Датчик движения"
                3 -> "Температура и влажность"
                4 -> "Протечка воды"
                5 -> "Умная розетка"
                else -> throw IllegalArgumentException("n must be smaller than 6")
            }
            val iconRes = when (n) {
                0 -> R.drawable.ic_lock
                1 -> R.drawable.ic_fire
                2 -> R.drawable.ic_sensor
                3 -> R.drawable.ic_thermometer
                4 -> R.drawable.ic_water
                5 -> R.drawable.ic_plug
                else -> throw IllegalArgumentException("n must be smaller than 6")
            }
            // The item id equals its index n, so ids run from 0 to 5 in list order.
            val item = FragmentHomeRoomsListItem(LIST_ITEM_TYPE, n, iconRes, title)
            result.add(item)
        }

        // toList returns a read-only copy, so the caller cannot change the mutable builder list.
        return result.toList()

    }
}

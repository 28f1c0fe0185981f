/*
 * Shows two two-column grids of fixed demo entries: six sensors and one counter. onViewCreated
 * runs a set order: look up views, create adapters, attach adapters and layout managers, then
 * submit data. Each step relies on the one before, since later steps read the lateinit fields and
 * submitList needs the adapters built. Only the counter adapter is given this fragment as its
 * HDListener.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_devices.presentation.helper.HDAdapter
import com.talviza.android.sanau.feature.home_devices.presentation.helper.HDListener
import com.talviza.android.sanau.feature.home_rooms.model.FragmentHomeRoomsListItem
import com.talviza.android.sanau.feature.home_rooms.model.LIST_ITEM_TYPE

class FragmentHomeDevices : Fragment(R.layout.fragment_home_devices), HDListener {

    /**
     * Assigned in initViews; reading any of these lateinit fields before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var sensorsList: RecyclerView
    private lateinit var countersList: RecyclerView

    /**
     * Created in initAdapters, which must run before initRecyclerViews and provideDataToLists use
     * them.
     */
    private lateinit var sensorAdapter: HDAdapter
    private lateinit var counterAdapter: HDAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initAdapters()
        initRecyclerViews()
        provideDataToLists()
    }

    private fun initViews(view: View) {
        title = view.findViewById(R.id.fragment_home_devices_text_view_counters)
        sensorsList = view.findViewById(R.id.fragment_home_devices_sensors_recycler_view)
        countersList = view.findViewById(R.id.fragment_home_devices_counters_recycler_view)
    }

    private fun initAdapters() {
        sensorAdapter = HDAdapter()
        // Only the counter adapter receives this fragment as its fragment argument; the sensor
        // adapter keeps the constructor defaults.
        counterAdapter = HDAdapter(fragment = this)
    }

    private fun initRecyclerViews() {
        sensorsList.adapter = sensorAdapter
        countersList.adapter = counterAdapter

        // A span count of 2 gives two columns, so the six sensors fill three rows.
        sensorsList.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        countersList.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)

        // Tells each RecyclerView that changes to adapter content do not change its own size, so
        // it can skip a full relayout on updates.
        sensorsList.setHasFixedSize(true)
        countersList.setHasFixedSize(true)
    }

    private fun provideDataToLists() {
        generateDataForSensorList()
        generateDataForCounterList()
    }

    private fun generateDataForSensorList() {
        val sensors = ArrayList<FragmentHomeRoomsListItem>()

        val titles = mutableListOf(
            "Открытие/закрытие двери",
            "Утечка газа/дыма/СО2",
            "Датчик движения",
            "Температура и влажность",
            "Протечка воды",
            "Умная розетка"
        )

        val images = mutableListOf(
            R.drawable.ic_lock,
            R.drawable.ic_fire,
            R.drawable.ic_sensor,
            R.drawable.ic_thermometer,
            R.drawable.ic_water,
            R.drawable.ic_plug,
        )

        // 0..5 is inclusive, giving six indices that match the six titles and six images; entry s
        // pairs titles[s] with images[s], so both lists must keep the same order and length.
        for (s in 0..5) {
            // Every item has id 1. Only icon and title differ between them.
            sensors.add(
                element = FragmentHomeRoomsListItem(
                    type = LIST_ITEM_TYPE,
                    id = 1,
                    sensorImage = images[s],
                    sensorTitle = titles[s]
                )
            )
        }

        // toList hands the adapter a separate read-only copy rather than the mutable working list.
        sensorAdapter.submitList(sensors.toList())
    }

    private fun generateDataForCounterList() {
        val counters = ArrayList<FragmentHomeRoomsListItem>()
        counters.add(
            element = FragmentHomeRoomsListItem(
                type = LIST_ITEM_TYPE,
                id = 1,
                sensorImage = R.drawable.ic_counter,
                sensorTitle = "Счетчики электроэнергии"
            )
        )

        counterAdapter.submitList(counters.toList())
    }

    override fun onCounterClicked() {
    }
}

/*
 * Shows the saved devices in a scrolling list, filled once through the injected repository after
 * the view is created. The fragment is the adapter's DeviceListListener, so row events come back
 * here. A swipe passes through SwipeToDeleteCallback and the adapter to deleteDevice, which asks
 * the repository to remove that device by its MAC address. A tap stores the device's name and id
 * in CurrentDevice, then navigates to the counter screen.
 */
package com.talviza.android.sanau.feature.devices_list.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.devices_list.data.CurrentDevice
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListListener
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FragmentDevicesList: Fragment(R.layout.fragment_devices_list), DeviceListListener {

    private val repository: DeviceListRepository by inject()

    /**
     * Created lazily because requireContext() needs an attached fragment; initViews is the first
     * place that touches it.
     */
    private val deviceListAdapter by lazy {
        DeviceListAdapter(requireContext(), this)
    }

    private lateinit var backButton: ImageView
    private lateinit var devicesListRecyclerView: RecyclerView
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        startAdapter()
    }

    private fun initViews(view: View) {
        devicesListRecyclerView =
            view.findViewById(R.id.fragment_devices_list_recycler_view)
        devicesListRecyclerView.adapter = deviceListAdapter
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.apply {
            // With a reversed layout, position 0 sits at the bottom, so the last item in the list
            // shows at the top.
            reverseLayout = true
            stackFromEnd = true
        }
        devicesListRecyclerView.layoutManager = linearLayoutManager

        val swipeToDeleteCallback = SwipeToDeleteCallback(deviceListAdapter)
        itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(devicesListRecyclerView)

        backButton  = view.findViewById(R.id.fragment_devices_list_image_view_back)

        backButton.setOnClickListener {
            // Returns to fragmentHome and keeps it, because inclusive is false; every destination
            // above it is removed.
            findNavController().popBackStack(R.id.fragmentHome, false)
        }
    }

    override fun deleteDevice(device: Devices) {
        GlobalScope.launch(Dispatchers.Main) {
            // Deletion is keyed by the MAC address, not by the row's position.
            repository.deleteDevice(device.macAddress)
        }
    }

    override fun deviceClicked(name: String, deviceId: Int) {
        // Both values are set before navigate, so they are already in place when the next
        // destination opens.
        CurrentDevice.name = name
        CurrentDevice.deviceId = deviceId
        val action = FragmentDevicesListDirections.actionFragmentDevicesListToFragmentCounter()
        findNavController().navigate(action)
    }

    private fun startAdapter() {
        val devicesList = arrayListOf<Devices>()
        GlobalScope.launch(Dispatchers.Main) {
            devicesList.addAll(repository.getAllDevice())
            // An empty result leaves the adapter untouched instead of passing it an empty list.
            if (devicesList.isNotEmpty()) {
                deviceListAdapter.setList(devicesList)
            }
        }
    }
}

/*
 * Bottom sheet that offers two ways to add a device: tapping the Bluetooth text opens the
 * Bluetooth flow, and tapping the account text opens the main add screen. Both views are looked up
 * in onViewCreated before their click listeners are attached, because the listeners use the
 * lateinit fields. Navigation goes through generated Directions actions on the fragment's
 * NavController.
 */
package com.talviza.android.sanau.feature.add_device.picker.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.talviza.android.sanau.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragmentAddDevicePicker: BottomSheetDialogFragment() {

    private lateinit var bluetoothText: TextView
    private lateinit var accountText: TextView



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_device_picker, container,false)
    }

    /**
     * initViews has to run before setupClickListeners; otherwise reading the lateinit fields
     * throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        setupClickListeners()
    }
    private fun initViews(view: View) {
        bluetoothText = view.findViewById(R.id.fragment_add_text_view_bluetooth)
        accountText = view.findViewById(R.id.fragment_add_text_view_account)

    }
    private fun setupClickListeners() {
        // These actions are defined from this destination, so navigate only succeeds while the
        // picker is the controller's current destination.
        bluetoothText.setOnClickListener {
            // Handle Bluetooth text click
            findNavController().navigate(FragmentAddDevicePickerDirections.actionFragmentAddToFragmentAddBluetooth())
        }

        accountText.setOnClickListener {
            // Handle Account text click
            findNavController().navigate(FragmentAddDevicePickerDirections.actionFragmentAddToFragmentAddMain())
        }
    }

}

/*
 * Callback for a tapped device row; the default body does nothing.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.domain

interface DeviceClickListener {

    fun onDeviceClicked(deviceName: String, deviceMacAddress: String) {}

}

/*
 * Holds one in-memory list of DeviceData that screens share through this singleton. Entries stay
 * in insertion order until clearDevicesList empties the list.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.data

object SelectedDevice {
    private val selectedDevicesList: MutableList<DeviceData> = mutableListOf()

    fun addDevice(deviceName: String, deviceMacAddress: String) {
        selectedDevicesList.add(
            DeviceData(
                name = deviceName,
                macAddress = deviceMacAddress
            )
        )
    }
    /**
     * Always index 0, so it throws IndexOutOfBoundsException when the list is empty.
     */
    val device: DeviceData get() {
        return selectedDevicesList[0]
    }
    fun clearDevicesList() {
        selectedDevicesList.clear()
    }
}

/*
 * Holds a name and an address string, with equality by value.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.data

data class DeviceData(val name: String, val macAddress: String)

/*
 * Process-wide mutable holder for one device's name and id, which clearData resets together.
 */
package com.talviza.android.sanau.feature.devices_list.data

object CurrentDevice {
    var name = ""
    var deviceId = 0

    fun clearData() {
        name = ""
        deviceId = 0
    }

}

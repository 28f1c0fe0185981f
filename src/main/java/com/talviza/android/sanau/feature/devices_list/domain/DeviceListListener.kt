/*
 * Callbacks from list rows: a click passes the device's name and id, and a delete passes the whole
 * entity.
 */
package com.talviza.android.sanau.feature.devices_list.domain

import com.talviza.android.sanau.feature.add_device.data.local.Devices

interface DeviceListListener {
    fun deviceClicked(name:String, deviceId:Int)
    fun deleteDevice(device: Devices)
}

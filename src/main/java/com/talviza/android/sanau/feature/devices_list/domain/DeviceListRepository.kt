/*
 * Suspend contract to load every stored device and to delete one by its MAC address.
 */
package com.talviza.android.sanau.feature.devices_list.domain

import com.talviza.android.sanau.feature.add_device.data.local.Devices

interface DeviceListRepository {

    suspend fun getAllDevice(): List<Devices>

    suspend fun deleteDevice(macAddress: String)
}

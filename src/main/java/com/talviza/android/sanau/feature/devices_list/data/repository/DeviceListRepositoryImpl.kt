/*
 * Implements DeviceListRepository on top of the injected AppDatabase, reading and removing Devices
 * rows through its devices DAO.
 */
package com.talviza.android.sanau.feature.devices_list.data.repository

import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListRepository
import com.talviza.android.sanau.storage.database.AppDatabase

class DeviceListRepositoryImpl(
    private val database: AppDatabase
) : DeviceListRepository {


    override suspend fun deleteDevice(macAddress: String) {
        // Only the first row matching the MAC address is deleted, and the call does nothing when
        // there is no match.
        val allData = database.devicesDao().loadByMacAddress(macAddress)
        if (allData.isNotEmpty()) {
            database.devicesDao().delete(allData[0])
        }
    }

    override suspend fun getAllDevice(): List<Devices> {
        return database.devicesDao().getAll()
    }
}

/*
 * Suspend Room queries that read, add and remove reading rows, all of them or by device.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface BluetoothDeviceDataDao {

    @Query("SELECT * FROM bluetooth_device_data")
    suspend fun getAll(): List<BluetoothDeviceData>

    /**
     * IN with one bound value acts as an equality match on device_id.
     */
    @Query("SELECT * FROM bluetooth_device_data WHERE device_id IN (:deviceId)")
    suspend fun loadAllByDeviceId(deviceId: Int): List<BluetoothDeviceData>

    @Insert
    suspend fun insertAll(bluetoothDeviceDataList: List<BluetoothDeviceData>)

    @Insert
    suspend fun insert(bluetoothDeviceData: BluetoothDeviceData)

    /**
     * Room matches the row to delete by its primary key id.
     */
    @Delete
    suspend fun delete(bluetoothDeviceData: BluetoothDeviceData)
}

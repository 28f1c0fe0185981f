/*
 * Room DAO whose suspend functions read, insert and delete Devices rows. The filtered queries
 * match on room_location, or on mac_address through LIKE.
 */
package com.talviza.android.sanau.feature.add_device.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DevicesDao {
    @Query("SELECT * FROM devices")
    suspend fun getAll(): List<Devices>

    @Query("SELECT * FROM devices WHERE room_location = :roomId")
    suspend fun loadAllByRoomId(roomId: Int): List<Devices>
    /**
     * LIKE matches ASCII letters without regard to case and treats % and _ in the argument as
     * wildcards, so a single address can return several rows.
     */
    @Query("SELECT * FROM devices WHERE mac_address LIKE :macAddress")
    suspend fun loadByMacAddress(macAddress: String): List<Devices>

    /**
     * Uses the default ABORT conflict strategy. Since the key is generated, a second row with the
     * same MAC is not rejected here.
     */
    @Insert
    suspend fun insert(device: Devices)

    @Insert
    suspend fun insertAll(deviceList: List<Devices>)

    @Delete
    suspend fun delete(device: Devices)

}

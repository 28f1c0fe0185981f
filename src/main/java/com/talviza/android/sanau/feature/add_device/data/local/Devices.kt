/*
 * Room entity for one saved device, holding its name, MAC address, type string and room id, with
 * an integer key that Room generates on insert.
 */
package com.talviza.android.sanau.feature.add_device.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Devices (
    @ColumnInfo(name = "device_name") var deviceName: String,
    @ColumnInfo(name = "mac_address") var macAddress: String,
    @ColumnInfo(name = "type") var type: String,
    @ColumnInfo(name = "room_location") var roomId: Int,
) {
    /**
     * Left at 0 so that Room assigns the key. Because it sits outside the constructor, the data
     * class equals and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true) var deviceId: Int = 0
}

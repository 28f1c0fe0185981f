/*
 * Room table row storing one reading's date and data text per device.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bluetooth_device_data")
data class BluetoothDeviceData(
    @ColumnInfo(name = "date") var date: String?,
    @ColumnInfo(name = "data") var data: String?,
    @ColumnInfo(name = "device_id") var deviceId: Int
) {
    /**
     * Outside the constructor, so equals and copy ignore it; 0 makes Room generate one.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
}

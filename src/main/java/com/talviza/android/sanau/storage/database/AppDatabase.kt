/*
 * Declares the Room database over the Devices and BluetoothDeviceData entities at schema version
 * 2, with one abstract DAO accessor per entity that Room implements. MIGRATION_1_2 upgrades an
 * installed version-1 database to version 2, and it only runs when passed to the builder, as
 * DatabaseModule does.
 */
package com.talviza.android.sanau.storage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talviza.android.sanau.feature.add_device.data.local.Devices
import com.talviza.android.sanau.feature.add_device.data.local.DevicesDao
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceDataDao

@Database(entities = [Devices::class, BluetoothDeviceData::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun devicesDao(): DevicesDao

    abstract fun bluetoothDeviceDataDao(): BluetoothDeviceDataDao

    companion object {
        // Adds the Devices table introduced in schema version 2
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column names, types and nullability here must match the Devices entity, or
                // Room's schema check rejects the migrated database.
                database.execSQL(
                    "CREATE TABLE Devices (device_id INTEGER NOT NULL,device_name TEXT NOT NULL,mac_address TEXT NOT NULL,type TEXT NOT NULL,room_id INTEGER NOT NULL,PRIMARY KEY(device_id))",
                )
            }
        }
    }
}

/*
 * Domain contract for registering a scanned BLE device, giving back a Resource that holds a
 * Success or a failure.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.domain

import com.clj.fastble.data.BleDevice
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

interface AddDeviceRepository {

    suspend fun addDevice(device: BleDevice): Resource<Success>

}

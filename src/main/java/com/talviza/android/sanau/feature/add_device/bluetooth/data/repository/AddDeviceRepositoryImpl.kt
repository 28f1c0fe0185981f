/*
 * Registers a scanned BLE device with the backend. addDevice builds a DeviceDataDto from the
 * device and sends it through AddDeviceService. It then turns each NetworkResponse outcome into a
 * Resource: success carries the mapped body, and each failure carries a message.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.data.repository

import com.clj.fastble.data.BleDevice
import com.talviza.android.sanau.feature.add_device.bluetooth.data.datasource.AddDeviceService
import com.talviza.android.sanau.feature.add_device.bluetooth.data.model.DeviceDataDto
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.AddDeviceRepository
import com.talviza.android.sanau.util.model.mapper.Mapper
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

class AddDeviceRepositoryImpl(
    private val service: AddDeviceService
) : AddDeviceRepository {

    override suspend fun addDevice(device: BleDevice): Resource<Success> {
        // The MAC address is the device id and the scanned BLE name fills both name and customName;
        // type is fixed and roomId is 0 (no room) for every device added this way.
        val model = DeviceDataDto(
            deviceId = device.mac,
            type = "electrical_test",
            name = device.name ?: "",
            customName = device.name ?: "",
            roomId = 0
        )
        val response = service.addDevice(model)
        // The when is an expression over NetworkResponse, so it must cover every case; the four
        // branches do that without an else.
        return when (response) {
            is NetworkResponse.Success -> {
                Resource.success(Mapper.map(response.body))
            }
            is NetworkResponse.NetworkError -> {
                // Raised when no reply came back at all, so a fixed text is returned instead of
                // any exception detail.
                Resource.fail("Отсутствует интернет соединение")
            }
            is NetworkResponse.ServerError -> {
                // Uses the message from the server's error body; if the body or its message is
                // null, a fixed fallback text is used.
                Resource.fail(response.body?.message ?: "Ошибка сервера")
            }
            is NetworkResponse.UnknownError -> {
                Resource.fail("Неизвестная ошибка")
            }
        }
    }
}

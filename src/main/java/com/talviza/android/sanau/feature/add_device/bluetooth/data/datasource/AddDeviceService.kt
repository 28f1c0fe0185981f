package com.talviza.android.sanau.feature.add_device.bluetooth.data.datasource

import com.talviza.android.sanau.feature.add_device.bluetooth.data.model.DeviceDataDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface AddDeviceService {
    @POST("http://203.0.113.10:8084/api/v1/devices/add")
    suspend fun addDevice(@Body deviceDataDto: DeviceDataDto): NetworkResponse<SuccessResponse, ErrorResponse>
}

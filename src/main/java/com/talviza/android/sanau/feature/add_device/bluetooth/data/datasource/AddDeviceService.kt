/*
 * Declares one Retrofit suspend POST call that sends a DeviceDataDto as the JSON body and returns
 * a NetworkResponse typed with SuccessResponse and ErrorResponse.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.data.datasource

import com.talviza.android.sanau.feature.add_device.bluetooth.data.model.DeviceDataDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface AddDeviceService {
    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/api/v1/devices/add")
    suspend fun addDevice(@Body deviceDataDto: DeviceDataDto): NetworkResponse<SuccessResponse, ErrorResponse>
}

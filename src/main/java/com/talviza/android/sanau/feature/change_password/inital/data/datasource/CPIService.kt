/*
 * Declares a Retrofit endpoint that asks the server to send a password reset code. Both the
 * success and error bodies are typed through NetworkResponse.
 */
package com.talviza.android.sanau.feature.change_password.inital.data.datasource

import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSRestoreDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CPIService {
    /**
     * The leading slash resolves this path from the base URL's host root, so any path in the base
     * URL is dropped.
     */
    @POST("/api/v1/account/send/reset/code")
    suspend fun requestRestoreCode(@Body cpsRestoreDto: CPSRestoreDto): NetworkResponse<SuccessResponse, ErrorResponse>
}

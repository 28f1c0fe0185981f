/*
 * Declares the Retrofit endpoints for the SMS code steps of account activation and password
 * restore. Each suspending call sends its DTO as a JSON body and returns a NetworkResponse, which
 * carries either a SuccessResponse or, on a server error, an ErrorResponse.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.datasource

import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSDto
import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSResendDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface CPSService {

    @PUT("/api/v1/account/activate")
    suspend fun activateAccount(@Body cpsDto: CPSDto): NetworkResponse<SuccessResponse, ErrorResponse>

    @PUT("/api/v1/account/resend/code")
    suspend fun resendCode(@Body cpsResendDto: CPSResendDto): NetworkResponse<SuccessResponse, ErrorResponse>

    /**
     * The only POST endpoint here; the other three use PUT.
     */
    @POST("/api/v1/account/restore/codeCheck")
    suspend fun checkRestoreCode(@Body cpsDto: CPSDto): NetworkResponse<SuccessResponse, ErrorResponse>

    @PUT("/api/v1/account/send/code")
    suspend fun requestActivationCode(@Body cpsResendDto: CPSResendDto): NetworkResponse<SuccessResponse, ErrorResponse>
}

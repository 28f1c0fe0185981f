/*
 * Retrofit API for the final restore step. It sends the new password in the body of a PUT, and the
 * adapter returns NetworkResponse carrying either the success or the error body.
 */
package com.talviza.android.sanau.feature.change_password.main.data.datasource

import com.talviza.android.sanau.feature.change_password.main.data.model.CPMDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.PUT

internal interface CPMService {

    @PUT("/api/v1/account/restore/password")
    suspend fun storeNewPassword(
        @Body cpmDto: CPMDto
    ): NetworkResponse<SuccessResponse, ErrorResponse>

}

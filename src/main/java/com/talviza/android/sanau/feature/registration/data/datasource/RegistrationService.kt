package com.talviza.android.sanau.feature.registration.data.datasource

import com.talviza.android.sanau.feature.registration.data.model.RegistrationDto
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Failures come back as NetworkResponse variants rather than thrown exceptions, so callers must
 * handle each branch.
 */
interface RegistrationService {

    /**
     * Uri for registration
     *
     * @param registrationDto - registration DTO which is sent to server
     * @return wrapped response
     */
    @POST("/api/v1/account/sign-up")
    suspend fun registerUser(@Body registrationDto: RegistrationDto): NetworkResponse<SuccessResponse, ErrorResponse>
}

/*
 * Declares the Retrofit login call, which posts the credentials as the JSON body and returns a
 * NetworkResponse holding either an AuthResponse on success or an ErrorResponse body.
 */
package com.talviza.android.sanau.feature.authentication.data.datasource

import com.talviza.android.sanau.feature.authentication.data.model.AuthDto
import com.talviza.android.sanau.feature.authentication.data.model.AuthResponse
import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {
    @POST("/api/v1/account/login")
    suspend fun authUser(@Body authDto: AuthDto): NetworkResponse<AuthResponse, ErrorResponse>
}

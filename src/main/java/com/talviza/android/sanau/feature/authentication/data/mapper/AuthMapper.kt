/*
 * Converts login data between the domain and data layers: outgoing credentials become the request
 * DTO, and the server's token response becomes the domain model.
 */
package com.talviza.android.sanau.feature.authentication.data.mapper

import com.talviza.android.sanau.feature.authentication.data.model.AuthDto
import com.talviza.android.sanau.feature.authentication.data.model.AuthResponse
import com.talviza.android.sanau.feature.authentication.domain.model.Auth
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel

class AuthMapper {

    fun map(auth: Auth): AuthDto {
        return AuthDto(
            phoneNumber = auth.phoneNumber,
            password = auth.password
        )
    }

    /**
     * A null token in the response becomes an empty string, so the domain model never holds null
     * and an absent token shows up as an empty string.
     */
    fun map(authResponse: AuthResponse): AuthResponseModel {
        return AuthResponseModel(
            accessToken = authResponse.accessToken.orEmpty(),
            refreshToken = authResponse.refreshToken.orEmpty()
        )
    }
}

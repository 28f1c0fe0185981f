/*
 * Holds the access and refresh tokens that authUser returns inside a Resource.
 */
package com.talviza.android.sanau.feature.authentication.domain.model

data class AuthResponseModel(
    val accessToken : String,
    val refreshToken : String
)

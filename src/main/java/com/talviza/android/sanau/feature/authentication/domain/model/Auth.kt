/*
 * Holds the phone number and password that authUser takes for sign-in.
 */
package com.talviza.android.sanau.feature.authentication.domain.model

data class Auth(
    val phoneNumber: String,
    val password: String
)

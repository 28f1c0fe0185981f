/*
 * Carries the first name, phone number and password entered for registration.
 */
package com.talviza.android.sanau.feature.registration.domain.model

data class Registration(
    val firstName: String,
    val phoneNumber: String,
    val password: String,
)

/*
 * Pairs a phone number with a code string as one domain value.
 */
package com.talviza.android.sanau.feature.change_password.sms.domain.model

data class CPS(
    val phoneNumber: String,
    val code: String
)

/*
 * Pairs a phone number with a flag marking a resend for activation.
 */
package com.talviza.android.sanau.feature.change_password.sms.domain.model

data class CPSResend(
    val phoneNumber: String,
    val forActivation: Boolean
)

/*
 * Carries only a phone number, with no code or flag.
 */
package com.talviza.android.sanau.feature.change_password.sms.domain.model

data class CPSRestore(
    val phoneNumber: String
)

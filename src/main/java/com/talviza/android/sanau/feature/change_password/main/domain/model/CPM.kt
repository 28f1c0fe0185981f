/*
 * Holds the phone number and new password that travel together in one restore request.
 */
package com.talviza.android.sanau.feature.change_password.main.domain.model

data class CPM(
    val phoneNumber: String,
    val newPassword: String
)

/*
 * Describes a password change request with the phone number and new password as JSON fields;
 * unknown fields are ignored when it is read.
 */
package com.talviza.android.sanau.feature.change_password.main.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CPMDto(
    @JsonProperty("phoneNumber")
    val phoneNumber: String,
    @JsonProperty("newPassword")
    val newPassword: String
)

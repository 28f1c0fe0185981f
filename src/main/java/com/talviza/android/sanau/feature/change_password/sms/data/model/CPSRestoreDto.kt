/*
 * JSON body holding only a phone number; unknown fields are ignored when it is read.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CPSRestoreDto(
    @JsonProperty("phoneNumber") val phoneNumber: String
)

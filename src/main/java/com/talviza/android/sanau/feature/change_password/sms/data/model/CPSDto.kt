/*
 * JSON body carrying a phone number and an SMS code for activation and restore checks.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CPSDto(
    @JsonProperty("phoneNumber") val phoneNumber: String,
    @JsonProperty("code") val code: String
)

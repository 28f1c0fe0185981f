/*
 * JSON body asking for a code to be sent to a phone number, with forActivation sent as a plain
 * boolean field.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CPSResendDto(
    @JsonProperty("phoneNumber") val phoneNumber: String,
    @JsonProperty("forActivation") val forActivation: Boolean
)

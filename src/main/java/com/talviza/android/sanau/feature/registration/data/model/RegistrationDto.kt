package com.talviza.android.sanau.feature.registration.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Registration dto. Is sent to server
 *
 * @property firstname first name
 * @property phoneNumber phone number
 * @property password user password
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RegistrationDto(

    @JsonProperty("firstname")
    val firstname: String,

    @JsonProperty("phoneNumber")
    val phoneNumber: String,

    @JsonProperty("password")
    val password: String,
)

/*
 * Jackson request body carrying the phone number and password as JSON fields of the same names;
 * unknown properties are ignored.
 */
package com.talviza.android.sanau.feature.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthDto(
	@JsonProperty("phoneNumber")
	val phoneNumber: String,

	@JsonProperty("password")
	val password: String
)

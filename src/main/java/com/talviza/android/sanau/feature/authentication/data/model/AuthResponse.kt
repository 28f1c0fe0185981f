/*
 * Jackson model of the token reply; unknown properties are ignored, and either token stays null
 * when its field is missing from the JSON.
 */
package com.talviza.android.sanau.feature.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthResponse(
	@JsonProperty("accessToken")
	val accessToken: String? = null,

	@JsonProperty("refreshToken")
	val refreshToken: String? = null
)

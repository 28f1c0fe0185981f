/*
 * Success body read by Jackson, with status as text. Unknown keys are ignored, and missing ones
 * stay null until Mapper replaces them.
 */
package com.talviza.android.sanau.util.model.success.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuccessResponse(
    @JsonProperty("message")
    val message: String? = null,
    @JsonProperty("status")
    val status: String? = null
)

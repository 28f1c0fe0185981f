/*
 * Error body read by Jackson: every field defaults to null, so missing keys stay null until Mapper
 * replaces them.
 */
package com.talviza.android.sanau.util.model.error.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorResponse(
    @JsonProperty("error")
    val error: String? = null,
    @JsonProperty("message")
    val message: String? = null,
    @JsonProperty("path")
    val path: String? = null,
    @JsonProperty("status")
    val status: Int? = null,
    @JsonProperty("timestamp")
    val timestamp: String? = null
)

/*
 * Non-null form of an error body, built from ErrorResponse by Mapper.
 */
package com.talviza.android.sanau.util.model.error.model

data class Error(
    val error: String,
    val message: String,
    val path: String,
    val status: Int,
    val timestamp: String,
)

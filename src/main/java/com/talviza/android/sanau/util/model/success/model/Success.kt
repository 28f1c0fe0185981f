/*
 * Non-null success result that Mapper builds from SuccessResponse.
 */
package com.talviza.android.sanau.util.model.success.model

data class Success(
    val message: String,
    val status: String,
)

/*
 * Turns Jackson response bodies into non-null model objects, putting a fixed default in place of
 * each missing value.
 */
package com.talviza.android.sanau.util.model.mapper

import com.talviza.android.sanau.util.model.error.dto.ErrorResponse
import com.talviza.android.sanau.util.model.error.model.Error
import com.talviza.android.sanau.util.model.success.dto.SuccessResponse
import com.talviza.android.sanau.util.model.success.model.Success

object Mapper {
    /**
     * Missing strings become empty and a missing status becomes -1, so {status: 404} gives 404
     * with an empty error, message, path and timestamp.
     */
    fun map(errorResponse: ErrorResponse): Error {
        return Error(
            error = errorResponse.error ?: "",
            message = errorResponse.message ?: "",
            path = errorResponse.path ?: "",
            status = errorResponse.status ?: -1,
            timestamp = errorResponse.timestamp ?: "",
        )
    }

    /**
     * Both fields fall back to an empty string, since status is text here.
     */
    fun map(successResponse: SuccessResponse): Success {
        return Success(
            message = successResponse.message ?: "",
            status = successResponse.status ?: "",
        )
    }

}

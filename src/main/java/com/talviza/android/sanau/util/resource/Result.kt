/*
 * Success or failure outcome, each carrying a text message.
 */
package com.talviza.android.sanau.util.resource

sealed class Result {
    data class Success(val message: String) : Result()
    data class Error(val errorMessage: String) : Result()
}

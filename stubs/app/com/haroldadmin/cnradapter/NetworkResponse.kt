// Stand-in for the coroutines network-response adapter library: the result type of the suspend
// Retrofit services, one of the four cases the repositories match.
package com.haroldadmin.cnradapter

import java.io.IOException

sealed class NetworkResponse<out S : Any, out E : Any> {

    /** A 2xx answer with its converted body. */
    data class Success<S : Any>(val body: S) : NetworkResponse<S, Nothing>()

    /** A non-2xx answer; body is the error body converted to E, or null when it could not be. */
    data class ServerError<E : Any>(val body: E?, val code: Int) : NetworkResponse<Nothing, E>()

    /** The request failed on the way (connection refused, timeout...). */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    /** Anything else, e.g. an empty success body. */
    data class UnknownError(val error: Throwable) : NetworkResponse<Nothing, Nothing>()
}

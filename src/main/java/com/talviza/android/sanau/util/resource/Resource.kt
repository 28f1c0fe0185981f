/*
 * Wraps either data with Success status or an error message with Fail status; each factory fills
 * only its own field and leaves the other null.
 */
package com.talviza.android.sanau.util.resource

class Resource<out T>(
    val data: T? = null,
    val errorMessage: String? = null,
    val status: ResourceStatus
) {

    companion object {
        fun <T> success(data: T) = Resource(data, status = ResourceStatus.Success)
        fun <T> fail(errorMessage: String): Resource<T> =
            Resource(errorMessage = errorMessage, status = ResourceStatus.Fail)
    }

    enum class ResourceStatus {
        Success,
        Fail
    }
}

/*
 * Registers a user by mapping the domain model to a DTO, sending it through RegistrationService,
 * and turning the NetworkResponse into a Resource. Failures become user-facing messages, and a
 * success body is mapped into a Success.
 */
package com.talviza.android.sanau.feature.registration.data.repository.impl

import com.talviza.android.sanau.feature.registration.data.datasource.RegistrationService
import com.talviza.android.sanau.feature.registration.data.mapper.RegistrationMapper
import com.talviza.android.sanau.feature.registration.domain.model.Registration
import com.talviza.android.sanau.feature.registration.domain.repository.RegistrationRepository
import com.talviza.android.sanau.util.model.mapper.Mapper
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

class RegistrationRepositoryImpl(
    private val service: RegistrationService,
    private val mapper: RegistrationMapper,
) : RegistrationRepository {

    override suspend fun registerUser(registration: Registration): Resource<Success> {
        val response = service.registerUser(mapper.map(registration))
        // The when is an expression, so these four branches must cover every NetworkResponse
        // outcome.
        return when (response) {
            is NetworkResponse.NetworkError -> {
                Resource.fail("Отсутствует интернет соединение")
            }
            is NetworkResponse.ServerError -> {
                // Uses the server's own error message from the body, falling back to a generic
                // text when the body or its message is null.
                Resource.fail(response.body?.message ?: "Ошибка сервера")
            }
            is NetworkResponse.UnknownError -> {
                Resource.fail("Неизвестная ошибка")
            }
            is NetworkResponse.Success -> {
                Resource.success(Mapper.map(response.body))
            }
        }
    }
}

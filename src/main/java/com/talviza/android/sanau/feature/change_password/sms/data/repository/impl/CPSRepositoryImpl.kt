/*
 * Turns each SMS code request from the domain layer into a network call and folds the outcome into
 * a Resource. Every method follows the same path: map the domain model to its DTO with CPSMapper,
 * call the matching CPSService endpoint, then translate the NetworkResponse into Resource.success
 * or Resource.fail. No state is kept between calls, so the methods can be called in any order.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.repository.impl

import com.talviza.android.sanau.feature.change_password.sms.data.datasource.CPSService
import com.talviza.android.sanau.feature.change_password.sms.data.mapper.CPSMapper
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPS
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSResend
import com.talviza.android.sanau.feature.change_password.sms.domain.repository.CPSRepository
import com.talviza.android.sanau.util.model.mapper.Mapper
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

class CPSRepositoryImpl(
    private val service: CPSService,
    private val mapper: CPSMapper
) : CPSRepository {

    /**
     * Sends the phone number and code to the activation endpoint.
     */
    override suspend fun activateAccount(cps: CPS): Resource<Success> {
        val cpsDto = mapper.map(cps)
        val response = service.activateAccount(cpsDto)

        // A network error, a server error or an unknown error each becomes a fail with fixed text.
        // A server error reuses the message from its error body when one is present, so a
        // ServerError whose body is null yields the generic server error text.
        return when(response) {
            is NetworkResponse.Success -> {
                // Only the success branch reads a body, and it passes through the shared Mapper
                // before wrapping.
                Resource.success(Mapper.map(response.body))
            }
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> Resource.fail(response.body?.message ?: "Ошибка сервера")
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }

    /**
     * Uses the CPSResend overload of the mapper, so the request carries the forActivation flag
     * instead of a code.
     */
    override suspend fun resendCode(cpsResend: CPSResend): Resource<Success> {
        val cpsDto = mapper.map(cpsResend)
        val response = service.resendCode(cpsDto)

        return when(response) {
            is NetworkResponse.Success -> {
                Resource.success(Mapper.map(response.body))
            }
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> Resource.fail(response.body?.message ?: "Ошибка сервера")
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }

    /**
     * Same conversion as activateAccount, but sent to the restore code check endpoint.
     */
    override suspend fun checkRestoreCode(cps: CPS): Resource<Success> {
        val cpsDto = mapper.map(cps)
        val response = service.checkRestoreCode(cpsDto)

        return when(response) {
            is NetworkResponse.Success -> {
                Resource.success(Mapper.map(response.body))
            }
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> Resource.fail(response.body?.message ?: "Ошибка сервера")
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }

    /**
     * Sends the same body shape as resendCode to a different path and maps results the same way.
     */
    override suspend fun requestActivationCode(cpsResend: CPSResend): Resource<Success> {
        val cpsDto = mapper.map(cpsResend)
        val response = service.requestActivationCode(cpsDto)

        return when(response) {
            is NetworkResponse.Success -> {
                Resource.success(Mapper.map(response.body))
            }
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> Resource.fail(response.body?.message ?: "Ошибка сервера")
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }
}

/*
 * Sends a password change for a CPM and reports the outcome as a Resource. CPMMapper turns the
 * domain model into the request data, and CPMService.storeNewPassword sends it. The
 * NetworkResponse is then folded into a Resource. A successful body becomes a Success through
 * Mapper. Each failure kind becomes a failed Resource with a fixed message, so callers never
 * handle the raw network response.
 */
package com.talviza.android.sanau.feature.change_password.main.data.repository.impl

import com.talviza.android.sanau.feature.change_password.main.data.datasource.CPMService
import com.talviza.android.sanau.feature.change_password.main.data.mapper.CPMMapper
import com.talviza.android.sanau.feature.change_password.main.domain.domain.CPMRepository
import com.talviza.android.sanau.feature.change_password.main.domain.model.CPM
import com.talviza.android.sanau.util.model.mapper.Mapper
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

internal class CPMRepositoryImpl(
    private val service: CPMService,
    private val mapper: CPMMapper
) : CPMRepository {
    override suspend fun restorePassword(cpm: CPM): Resource<Success> {
        val data = mapper.map(cpm)
        return when (val response = service.storeNewPassword(data)) {
            is NetworkResponse.Success -> { Resource.success(
                Mapper.map(
                response.body))

            }
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> {
                val error = response.body
                // A server error body may be null or lack a message; in either case the fixed
                // server-error text is used instead.
                Resource.fail(error?.message ?: "Ошибка сервера")
            }
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }
}

/*
 * Requests a password reset code and turns each network outcome into a Resource. The mapper builds
 * the DTO, the service posts it, and a when over the response type picks a success or a failure
 * message.
 */
package com.talviza.android.sanau.feature.change_password.inital.data.repository.impl

import com.talviza.android.sanau.feature.change_password.inital.data.datasource.CPIService
import com.talviza.android.sanau.feature.change_password.inital.data.mapper.CPIMapper
import com.talviza.android.sanau.feature.change_password.inital.domain.repository.CPIRepository
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSRestore
import com.talviza.android.sanau.util.model.mapper.Mapper
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

class CPIRepositoryImpl(
    private val service: CPIService,
    private val mapper: CPIMapper
) : CPIRepository {

    override suspend fun requestRestoreCode(cpsRestore: CPSRestore): Resource<Success> {
        // The when covers all four NetworkResponse subtypes, so it needs no else branch. Each
        // failure kind gets its own fixed message.
        return when (val response = service.requestRestoreCode(mapper.map(cpsRestore))) {
            is NetworkResponse.Success -> Resource.success(Mapper.map(response.body))
            is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
            is NetworkResponse.ServerError -> Resource.fail(response.body?.message ?: "Ошибка сервера")
            is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
        }
    }
}

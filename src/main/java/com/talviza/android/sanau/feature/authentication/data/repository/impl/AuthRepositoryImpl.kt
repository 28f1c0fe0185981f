/*
 * Logs a user in through the remote service. It maps the domain Auth to an AuthDto and sends it
 * through AuthService, then turns each NetworkResponse case into a Resource: success with the
 * mapped tokens, or failure with a message.
 */
package com.talviza.android.sanau.feature.authentication.data.repository.impl

import com.talviza.android.sanau.feature.authentication.data.datasource.AuthService
import com.talviza.android.sanau.feature.authentication.data.mapper.AuthMapper
import com.talviza.android.sanau.feature.authentication.domain.model.Auth
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel
import com.talviza.android.sanau.feature.authentication.domain.repository.AuthRepository
import com.talviza.android.sanau.util.resource.Resource
import com.haroldadmin.cnradapter.NetworkResponse

class AuthRepositoryImpl(
	private val service: AuthService,
	private val mapper: AuthMapper
) : AuthRepository {

	override suspend fun authUser(auth: Auth): Resource<AuthResponseModel> {
		val authDto = mapper.map(auth)

		val response = service.authUser(authDto)

		return when (response) {
			is NetworkResponse.Success -> Resource.success(mapper.map(response.body))
			is NetworkResponse.NetworkError -> Resource.fail("Отсутствует интернет соединение")
			is NetworkResponse.ServerError -> Resource.fail(response.body?.message + ' ' + response.body?.status)
			is NetworkResponse.UnknownError -> Resource.fail("Неизвестная ошибка")
		}
	}

}

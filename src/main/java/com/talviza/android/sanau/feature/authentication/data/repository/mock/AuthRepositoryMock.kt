/*
 * Implements AuthRepository without any network access: every call succeeds with the same two
 * literal tokens, whatever credentials are passed.
 */
package com.talviza.android.sanau.feature.authentication.data.repository.mock

import com.talviza.android.sanau.feature.authentication.domain.model.Auth
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel
import com.talviza.android.sanau.feature.authentication.domain.repository.AuthRepository
import com.talviza.android.sanau.util.resource.Resource

class AuthRepositoryMock : AuthRepository {

	override suspend fun authUser(auth: Auth): Resource<AuthResponseModel> =
		Resource.success(AuthResponseModel("accessToken", "refreshToken"))
}

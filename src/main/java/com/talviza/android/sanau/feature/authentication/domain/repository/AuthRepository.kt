/*
 * Declares the sign-in contract: a suspending call takes an Auth with phone number and password
 * and returns the token pair wrapped in a Resource.
 */
package com.talviza.android.sanau.feature.authentication.domain.repository

import com.talviza.android.sanau.feature.authentication.domain.model.Auth
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel
import com.talviza.android.sanau.util.resource.Resource

interface AuthRepository {
    suspend fun authUser(auth: Auth): Resource<AuthResponseModel>
}

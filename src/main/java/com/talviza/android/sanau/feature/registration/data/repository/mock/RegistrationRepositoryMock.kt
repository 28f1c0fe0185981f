/*
 * Implements RegistrationRepository without any network call, so every registration request
 * succeeds.
 */
package com.talviza.android.sanau.feature.registration.data.repository.mock

import com.talviza.android.sanau.feature.registration.domain.model.Registration
import com.talviza.android.sanau.feature.registration.domain.repository.RegistrationRepository
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

class RegistrationRepositoryMock : RegistrationRepository {

    /**
     * Ignores the registration argument and always returns the same Success built from fixed
     * strings.
     */
    override suspend fun registerUser(registration: Registration) =
        Resource.success(Success("Success", "200"))
}

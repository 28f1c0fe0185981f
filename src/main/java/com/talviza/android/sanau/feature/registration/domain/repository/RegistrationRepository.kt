/*
 * Declares the suspending contract for submitting a Registration.
 */
package com.talviza.android.sanau.feature.registration.domain.repository

import com.talviza.android.sanau.feature.registration.domain.model.Registration
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

interface RegistrationRepository {
    /**
     * It is a suspend function, so it must be called from a coroutine, and its result comes
     * wrapped in Resource<Success>.
     */
    suspend fun registerUser(registration: Registration): Resource<Success>
}

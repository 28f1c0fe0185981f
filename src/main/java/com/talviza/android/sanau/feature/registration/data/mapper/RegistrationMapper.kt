/*
 * Converts a domain Registration into the RegistrationDto sent for sign-up, copying its three
 * fields unchanged.
 */
package com.talviza.android.sanau.feature.registration.data.mapper

import com.talviza.android.sanau.feature.registration.data.model.RegistrationDto
import com.talviza.android.sanau.feature.registration.domain.model.Registration

class RegistrationMapper {

    /**
     * The domain firstName is written to the DTO's lowercase firstname field.
     */
    fun map(registration: Registration): RegistrationDto = RegistrationDto(
        firstname = registration.firstName,
        phoneNumber = registration.phoneNumber,
        password = registration.password,
    )
}

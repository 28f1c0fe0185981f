/*
 * Koin module that binds each validator interface to its implementation and builds the facade from
 * them. Every binding is a factory, so each request makes new instances rather than sharing one.
 */
package com.talviza.android.sanau.validation.facade.di

import com.talviza.android.sanau.validation.facade.data.FacadeValidationImpl
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import com.talviza.android.sanau.validation.firstName.data.FirstNameValidationImpl
import com.talviza.android.sanau.validation.firstName.domain.FirstNameValidation
import com.talviza.android.sanau.validation.password.data.PasswordValidationImpl
import com.talviza.android.sanau.validation.password.domain.PasswordValidation
import com.talviza.android.sanau.validation.phone.data.PhoneValidationImpl
import com.talviza.android.sanau.validation.phone.domain.PhoneValidation
import org.koin.dsl.module

val validationModule = module {

    factory<PhoneValidation> { PhoneValidationImpl() }

    factory<PasswordValidation> { PasswordValidationImpl() }

    factory<FirstNameValidation> { FirstNameValidationImpl() }

    // Registered under the concrete type, so it answers requests for PasswordValidationImpl
    // itself, while requests for PasswordValidation use the interface binding above.
    factory { PasswordValidationImpl() }

    factory<FacadeValidation> {
        // Each get() is resolved by the constructor's parameter type (phone, password, first
        // name), taking a new instance from the interface factories above.
        FacadeValidationImpl(get(), get(), get())
    }
}

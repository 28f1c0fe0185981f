package com.talviza.android.sanau.feature.registration.di

import com.talviza.android.sanau.feature.registration.data.mapper.RegistrationMapper
import com.talviza.android.sanau.feature.registration.data.repository.impl.RegistrationRepositoryImpl
import com.talviza.android.sanau.feature.registration.domain.repository.RegistrationRepository
import com.talviza.android.sanau.feature.registration.presentation.viewmodel.RegistrationViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val registrationModule = module {

    // The service, facadeValidation and passwordValidation are not defined here, so get() fails at
    // creation unless another loaded module provides them.
    viewModel {
        RegistrationViewModel(
            repository = get(),
            facadeValidation = get(),
            passwordValidation = get(),
        )
    }

    // factory builds a new repository on every request.
    factory<RegistrationRepository> {
        RegistrationRepositoryImpl(
            service = get(),
            mapper = get(),
        )
    }

    factory { RegistrationMapper() }
}

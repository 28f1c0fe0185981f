/*
 * Koin definitions for the SMS change-password feature: the view model receives a repository, and
 * the repository is built from a service and a mapper. Each `get` needs a matching definition in
 * some loaded Koin module, or creation fails at runtime.
 */
package com.talviza.android.sanau.feature.change_password.sms.di

import com.talviza.android.sanau.feature.change_password.sms.data.datasource.CPSService
import com.talviza.android.sanau.feature.change_password.sms.data.mapper.CPSMapper
import com.talviza.android.sanau.feature.change_password.sms.data.repository.impl.CPSRepositoryImpl
import com.talviza.android.sanau.feature.change_password.sms.domain.repository.CPSRepository
import com.talviza.android.sanau.feature.change_password.sms.presentation.viewmodel.CPSViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cPSModule = module {
    viewModel {
        CPSViewModel(
            get<CPSRepository>()
        )
    }

    // `factory` builds a new repository and mapper on every injection, so no instance is shared.
    factory<CPSRepository> {
        CPSRepositoryImpl(
            get<CPSService>(),
            get<CPSMapper>()
        )
    }

    factory {
        CPSMapper()
    }
}

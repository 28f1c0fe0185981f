/*
 * Wires the password change feature into Koin: the view model receives two validators and the
 * repository, and the repository is built from the service and the mapper.
 */
package com.talviza.android.sanau.feature.change_password.main.di

import com.talviza.android.sanau.feature.change_password.main.data.datasource.CPMService
import com.talviza.android.sanau.feature.change_password.main.data.mapper.CPMMapper
import com.talviza.android.sanau.feature.change_password.main.data.repository.impl.CPMRepositoryImpl
import com.talviza.android.sanau.feature.change_password.main.domain.domain.CPMRepository
import com.talviza.android.sanau.feature.change_password.main.presentation.viewmodel.CPMViewModel
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import com.talviza.android.sanau.validation.password.data.PasswordValidationImpl
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cPMModule = module {
    // FacadeValidation and PasswordValidationImpl are not declared in this module, so they must
    // come from another loaded module or creating the view model fails.
    viewModel {
        CPMViewModel(
            get<FacadeValidation>(),
            get<CPMRepository>(),
            get<PasswordValidationImpl>()
        )
    }
    // factory builds a new repository on each lookup, and CPMService must likewise be registered
    // elsewhere.
    factory<CPMRepository> { CPMRepositoryImpl(get<CPMService>(), get<CPMMapper>()) }
    factory { CPMMapper() }
}

/*
 * Registers the Koin bindings for the first step of the change-password flow. The mapper and
 * repository are built anew on each injection, and the view model is bound to its owner's
 * lifecycle.
 */
package com.talviza.android.sanau.feature.change_password.inital.di

import com.talviza.android.sanau.feature.change_password.inital.data.mapper.CPIMapper
import com.talviza.android.sanau.feature.change_password.inital.data.repository.impl.CPIRepositoryImpl
import com.talviza.android.sanau.feature.change_password.inital.domain.repository.CPIRepository
import com.talviza.android.sanau.feature.change_password.inital.presentation.viewmodel.CPIViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cPIModule = module {
    factory { CPIMapper() }
    // Binding under the interface type lets dependents request CPIRepository. The two get() calls
    // resolve CPIService and CPIMapper by constructor parameter type.
    factory<CPIRepository> { CPIRepositoryImpl(get(), get()) }
    viewModel { CPIViewModel(get(), get()) }
}

/*
 * Koin definitions for authentication. The view model takes its repository, shared preferences and
 * validation facade from the graph. AuthRepository resolves to AuthRepositoryImpl, which gets a
 * new AuthMapper.
 */
package com.talviza.android.sanau.feature.authentication.di

import com.talviza.android.sanau.feature.authentication.data.mapper.AuthMapper
import com.talviza.android.sanau.feature.authentication.data.repository.impl.AuthRepositoryImpl
import com.talviza.android.sanau.feature.authentication.domain.repository.AuthRepository
import com.talviza.android.sanau.feature.authentication.presentation.viewmodel.AuthViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val authenticationModule = module {

	viewModel {
		AuthViewModel(
			repository = get(),
			sharedPref = get(),
			facadeValidation = get()
		)
	}
	
	// Koin factory builds a new instance on each request, so callers never share a repository or
	// mapper.
	factory<AuthRepository> {
		AuthRepositoryImpl(
			service = get(),
			mapper = get()
		)
	}
	
	factory {
		AuthMapper()
	}

}

/*
 * Registers two Koin singletons: a private SharedPreferences file opened from the application, and
 * a SharedPrefStorage built on it. Every injection therefore shares one preferences instance.
 */
package com.talviza.android.sanau.storage.shared.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.talviza.android.sanau.storage.shared.data.SharedPrefStorageImpl
import com.talviza.android.sanau.storage.shared.domain.SharedPrefStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

private const val SHARED_PREF_KEY = "SharedPrefKey"

val sharedPrefModule = module {
    single {
        provideSharedPreferences(application = androidApplication())
    }
    // get() resolves the SharedPreferences singleton declared above.
    single<SharedPrefStorage> { SharedPrefStorageImpl(sharedPref = get()) }
}

private fun provideSharedPreferences(application: Application): SharedPreferences =
    application.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)

/*
 * Starts Koin once when the process creates the Application, registering the feature, storage,
 * network and validation modules so activities and fragments can resolve dependencies with
 * inject(). It runs before any activity is created, which is why AuthActivity can read tokens from
 * its injected storage during its own onCreate.
 */
package com.talviza.android.sanau

import android.app.Application
import com.talviza.android.sanau.di.networkModule
import com.talviza.android.sanau.feature.add_device.bluetooth.di.addDeviceModule
import com.talviza.android.sanau.feature.authentication.di.authenticationModule
import com.talviza.android.sanau.feature.change_password.inital.di.cPIModule
import com.talviza.android.sanau.feature.change_password.main.di.cPMModule
import com.talviza.android.sanau.feature.change_password.sms.di.cPSModule
import com.talviza.android.sanau.feature.devices_list.di.deviceListModule
import com.talviza.android.sanau.feature.registration.di.registrationModule
import com.talviza.android.sanau.storage.database.di.databaseModule
import com.talviza.android.sanau.storage.shared.di.sharedPrefModule
import com.talviza.android.sanau.validation.facade.di.validationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SanauApp : Application() {

    override fun onCreate() {
        super.onCreate()
        initKoin()
    }

    private fun initKoin() {
        startKoin {
            // Registers this Application as the Android Context, so module definitions that ask
            // for a Context get the application rather than an activity.
            androidContext(this@SanauApp)

            modules(
                listOf(
                    networkModule,
                    databaseModule,
                    authenticationModule,
                    registrationModule,
                    deviceListModule,
                    addDeviceModule,
                    sharedPrefModule,
                    validationModule,
                    cPIModule,
                    cPMModule,
                    cPSModule
                )
            )
        }
    }

}

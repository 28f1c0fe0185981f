/*
 * Binds AddDeviceRepository to AddDeviceRepositoryImpl in Koin; factory creates a new instance per
 * request, with get() supplying its AddDeviceService.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.di

import com.talviza.android.sanau.feature.add_device.bluetooth.data.repository.AddDeviceRepositoryImpl
import com.talviza.android.sanau.feature.add_device.bluetooth.domain.AddDeviceRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val addDeviceModule: Module = module {

    factory<AddDeviceRepository> { AddDeviceRepositoryImpl(get()) }

}

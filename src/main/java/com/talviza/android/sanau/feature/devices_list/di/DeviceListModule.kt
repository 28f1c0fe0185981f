/*
 * Koin module that binds DeviceListRepository to a new DeviceListRepositoryImpl on every request,
 * with get() resolving the AppDatabase from the Koin graph.
 */
package com.talviza.android.sanau.feature.devices_list.di

import com.talviza.android.sanau.feature.devices_list.data.repository.DeviceListRepositoryImpl
import com.talviza.android.sanau.feature.devices_list.domain.DeviceListRepository
import org.koin.dsl.module

val deviceListModule = module {

    factory<DeviceListRepository> {
        DeviceListRepositoryImpl(
            get()
        )
    }

}

/*
 * Builds the app's network stack as Koin definitions: one OkHttpClient, one Retrofit on top of it,
 * and the feature service interfaces generated from that Retrofit. Koin resolves the chain through
 * get(), so each service factory receives the shared Retrofit, which in turn holds the shared
 * client. Responses are parsed with Jackson and wrapped by NetworkResponseAdapterFactory.
 */
package com.talviza.android.sanau.di

import com.talviza.android.sanau.feature.add_device.bluetooth.data.datasource.AddDeviceService
import com.talviza.android.sanau.feature.authentication.data.datasource.AuthService
import com.talviza.android.sanau.feature.change_password.inital.data.datasource.CPIService
import com.talviza.android.sanau.feature.change_password.main.data.datasource.CPMService
import com.talviza.android.sanau.feature.change_password.sms.data.datasource.CPSService
import com.talviza.android.sanau.feature.registration.data.datasource.RegistrationService
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Applied separately to connect, read and write, so one slow call can run past 40 seconds in
 * total.
 */
private const val TIME_OUT_LENGTH: Long = 40 // in seconds
// The system property sanau.baseUrl, read each time Retrofit is built, points the app at another
// server; this address is the default.
private val BASE_URL: String get() = System.getProperty("sanau.baseUrl", "http://203.0.113.10:8084")

/**
 * The client and Retrofit are singles, built once and shared; the factories create a new service
 * proxy on each injection, but every proxy uses that same Retrofit and client.
 */
val networkModule = module {
    single { provideOkHttp() }

    single { provideRetrofit(get()) }

    factory { provideAuthService(get()) }

    factory { provideRegistrationService(get()) }

    factory { provideCPSService(get()) }

    factory { provideCPMService(get()) }

    factory { provideCPIService(get()) }

    factory { provideAddDeviceService(get()) }

}

private fun provideOkHttp(): OkHttpClient {
    // Request bodies carry passwords and SMS codes, so only request and response lines are logged
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    // No call timeout is set, so only the three per-phase limits bound a request.
    return OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
        .writeTimeout(TIME_OUT_LENGTH, TimeUnit.SECONDS)
        .build()
}

/**
 * Built only once as a single, so BASE_URL is read at first injection; changing the property
 * afterwards has no effect.
 */
private fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(JacksonConverterFactory.create())
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .client(okHttpClient)
        .build()
}

/**
 * Each create call returns a proxy whose methods are turned into HTTP requests against BASE_URL.
 */
private fun provideAuthService(retrofit: Retrofit): AuthService {
    return retrofit.create(AuthService::class.java)
}

private fun provideRegistrationService(retrofit: Retrofit): RegistrationService {
    return retrofit.create(RegistrationService::class.java)
}

private fun provideCPSService(retrofit: Retrofit): CPSService {
    return retrofit.create(CPSService::class.java)
}

private fun provideCPMService(retrofit: Retrofit): CPMService {
    return retrofit.create(CPMService::class.java)
}

private fun provideCPIService(retrofit: Retrofit): CPIService {
    return retrofit.create(CPIService::class.java)
}

private fun provideAddDeviceService(retrofit: Retrofit): AddDeviceService {
    return retrofit.create(AddDeviceService::class.java)
}

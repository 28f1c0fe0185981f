/*
 * Registers AppDatabase with Koin, built from the application context with the version 1 to 2
 * migration attached.
 */
package com.talviza.android.sanau.storage.database.di

import android.content.Context
import androidx.room.Room
import com.talviza.android.sanau.storage.database.AppDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

private fun provideDatabase(context: Context) =
    Room
        .databaseBuilder(
            context,
            AppDatabase::class.java,
            "database-name",
        )
        .addMigrations(AppDatabase.MIGRATION_1_2)
        .build()

val databaseModule =
    module {
        // single makes Koin build the database once and reuse it for every request.
        single { provideDatabase(context = androidApplication()) }
    }

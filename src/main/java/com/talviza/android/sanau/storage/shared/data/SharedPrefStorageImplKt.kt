@file:JvmName("SharedPrefStorageImplKt")

package com.talviza.android.sanau.storage.shared.data

internal const val USER_PHONE_NUMBER_KEY = "UserPhoneNumberKey"
/**
 * Fallback for absent preference values; callers see empty rather than null.
 */
internal const val DEFAULT_STRING = ""
internal const val USER_ACCESS_TOKEN = "UserAccessToken"
internal const val USER_REFRESH_TOKEN = "UserRefreshToken"

/*
 * Stores the phone number and the access and refresh tokens in the injected SharedPreferences,
 * each under its own key, and reads them back. A missing entry comes back as an empty string, so
 * callers never receive null.
 */
package com.talviza.android.sanau.storage.shared.data

import android.content.SharedPreferences
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel
import com.talviza.android.sanau.storage.shared.domain.SharedPrefStorage

internal const val USER_PHONE_NUMBER_KEY = "UserPhoneNumberKey"
internal const val DEFAULT_STRING = ""
internal const val USER_ACCESS_TOKEN = "UserAccessToken"
internal const val USER_REFRESH_TOKEN = "UserRefreshToken"

internal class SharedPrefStorageImpl(
    private val sharedPref: SharedPreferences
): SharedPrefStorage {

    override fun savePhoneNumber(phoneNumber: String) {
        sharedPref.edit()
            .putString(USER_PHONE_NUMBER_KEY, phoneNumber)
            .apply()
    }

    override fun getPhoneNumber(): String =
        sharedPref.getString(USER_PHONE_NUMBER_KEY, null) ?: DEFAULT_STRING


    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getTokens call made right after this sees the new tokens.
     */
    override fun saveTokens(authModel: AuthResponseModel) {
        sharedPref.edit()
            .putString(USER_ACCESS_TOKEN, authModel.accessToken)
            .apply()

        sharedPref.edit()
            .putString(USER_REFRESH_TOKEN, authModel.refreshToken)
            .apply()
    }

    /**
     * With nothing saved yet, both tokens come back empty (accessToken "" and refreshToken ""), so
     * callers must check for empty strings rather than null.
     */
    override fun getTokens(): AuthResponseModel {
        val accessToken = sharedPref.getString(USER_ACCESS_TOKEN, null) ?: DEFAULT_STRING
        val refreshToken = sharedPref.getString(USER_REFRESH_TOKEN, null) ?: DEFAULT_STRING
        return AuthResponseModel(accessToken, refreshToken)
    }
}

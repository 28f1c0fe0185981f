/*
 * Declares the contract for saving and reading the user's phone number and auth token pair.
 */
package com.talviza.android.sanau.storage.shared.domain

import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel

interface SharedPrefStorage {
    fun savePhoneNumber(phoneNumber: String)
    fun getPhoneNumber(): String
    fun saveTokens(authModel: AuthResponseModel)
    fun getTokens(): AuthResponseModel
}

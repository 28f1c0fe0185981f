package com.talviza.android.sanau.validation.password.data

import com.talviza.android.sanau.validation.password.domain.PasswordValidation

/**
 * One check per requirement label: 8 characters, 1 upper case letter, 1 number, only English
 * letters; a valid password meets all four.
 */
class PasswordValidationImpl : PasswordValidation {
    override fun isPasswordValid(password: String): Boolean {
        return isPasswordLengthValid(password) &&
                isPasswordUpperCaseValid(password) &&
                isPasswordNumberAmountValid(password) &&
                isPasswordOnlyEnglishLettersValid(password)
    }

    fun isPasswordLengthValid(password: String): Boolean = password.length >= 8

    fun isPasswordUpperCaseValid(password: String): Boolean = password.any { it.isUpperCase() }

    fun isPasswordNumberAmountValid(password: String): Boolean = password.any { it in '0'..'9' }

    // Digits and other signs are allowed; every letter must be a Latin one.
    fun isPasswordOnlyEnglishLettersValid(password: String): Boolean =
        password.all { !it.isLetter() || it in 'a'..'z' || it in 'A'..'Z' }
}

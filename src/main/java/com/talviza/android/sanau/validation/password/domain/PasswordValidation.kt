/*
 * Declares the single yes-or-no check a password must pass.
 */
package com.talviza.android.sanau.validation.password.domain

interface PasswordValidation {
    fun isPasswordValid(password: String): Boolean
}

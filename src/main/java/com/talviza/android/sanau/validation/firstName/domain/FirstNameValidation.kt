/*
 * Declares the one check a first name must pass.
 */
package com.talviza.android.sanau.validation.firstName.domain

interface FirstNameValidation {
    fun isFirstNameValid(firstName: String): Boolean
}

/*
 * Accepts a first name holding any non-whitespace character; "" and "   " are refused.
 */
package com.talviza.android.sanau.validation.firstName.data

import com.talviza.android.sanau.validation.firstName.domain.FirstNameValidation

class FirstNameValidationImpl : FirstNameValidation {
    override fun isFirstNameValid(firstName: String): Boolean = firstName.isNotBlank()
}

/*
 * Gathers phone, password and first-name checks behind one FacadeValidation object, handing each
 * call unchanged to the matching validator given to the constructor and returning its answer as
 * is. It keeps no state of its own.
 */
package com.talviza.android.sanau.validation.facade.data

import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import com.talviza.android.sanau.validation.firstName.domain.FirstNameValidation
import com.talviza.android.sanau.validation.password.domain.PasswordValidation
import com.talviza.android.sanau.validation.phone.domain.PhoneValidation

/**
 * Callers depend only on FacadeValidation, so any of the three validators can be swapped without
 * touching them.
 */
class FacadeValidationImpl(
    private val phoneValidation: PhoneValidation,
    private val passwordValidation: PasswordValidation,
    private val firstNameValidation: FirstNameValidation
) : FacadeValidation {
    override fun isPhoneValid(phone: String): Boolean {
        return phoneValidation.isPhoneValid(phone)
    }

    override fun isPasswordValid(password: String): Boolean {
        return passwordValidation.isPasswordValid(password)
    }

    override fun isFirstNameValid(firstName: String): Boolean {
        return firstNameValidation.isFirstNameValid(firstName)
    }
}

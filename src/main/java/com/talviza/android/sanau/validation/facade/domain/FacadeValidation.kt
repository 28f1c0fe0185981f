/*
 * Gathers the phone, password and first-name checks behind one interface.
 */
package com.talviza.android.sanau.validation.facade.domain

interface FacadeValidation {
    fun isPhoneValid(phone: String): Boolean

    fun isPasswordValid(password: String): Boolean

    fun isFirstNameValid(firstName: String): Boolean
}

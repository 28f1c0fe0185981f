/*
 * Declares the single yes-or-no check a phone number must pass.
 */
package com.talviza.android.sanau.validation.phone.domain

interface PhoneValidation {
    fun isPhoneValid(phone: String): Boolean
}

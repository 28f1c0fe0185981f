package com.talviza.android.sanau.validation.phone.data

import com.talviza.android.sanau.validation.phone.domain.PhoneValidation

/**
 * The phone arrives as filteredPhone() of the masked field "+7 (701) 123-45-67": "+7" and the
 * ten digits after it, nothing less.
 */
class PhoneValidationImpl : PhoneValidation {
    override fun isPhoneValid(phone: String): Boolean {
        return phone.matches(Regex("\\+7[0-9]{10}"))
    }
}

/*
 * Fetches the facade and password validators from Koin's global context, so Koin must already be
 * started when the test runs. It checks a few phone and first-name inputs. It then confirms that a
 * reference password passes all four password rules and the facade, while each variant breaks one
 * rule and is rejected.
 */
package com.talviza.android.sanau

import com.talviza.android.sanau.extension.filteredPhone
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import com.talviza.android.sanau.validation.password.data.PasswordValidationImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The rules the sign-in, registration and recovery screens check, as Koin serves them. */
class ValidationTest : AppTest() {

    @Test
    fun phoneFirstNameAndEachPasswordRuleOnItsOwn() {
        val facade = GlobalContext.get().get<FacadeValidation>()
        val password = GlobalContext.get().get<PasswordValidationImpl>()

        // The screens pass the masked field through filteredPhone().
        assertTrue(facade.isPhoneValid("+7 (701) 123-45-67".filteredPhone()))
        // One digit short of the full mask, so the phone check must reject it.
        assertFalse(facade.isPhoneValid("+7 (701) 123-45-6".filteredPhone()))
        assertFalse(facade.isPhoneValid("".filteredPhone()))

        assertTrue(facade.isFirstNameValid("Анна"))
        assertFalse(facade.isFirstNameValid(""))

        // length, upper case, number, only English: each password breaks exactly one rule.
        fun rules(p: String) = listOf(
            password.isPasswordLengthValid(p), password.isPasswordUpperCaseValid(p),
            password.isPasswordNumberAmountValid(p), password.isPasswordOnlyEnglishLettersValid(p)
        )
        assertEquals(listOf(true, true, true, true), rules("Passw0rd"))
        assertTrue(facade.isPasswordValid("Passw0rd"))
        // broken is the index of the rule each password breaks. Pass0rd is one character shorter
        // than Passw0rd. passw0rd has no capital and Password has no digit. The trailing Ж is a
        // non-English letter.
        for ((p, broken) in listOf("Pass0rd" to 0, "passw0rd" to 1, "Password" to 2, "Passw0rdЖ" to 3)) {
            // The expected list is true everywhere except at index broken, e.g. broken = 2 gives
            // [true, true, false, true]. p labels any failure.
            assertEquals(p, (0..3).map { it != broken }, rules(p))
            // Breaking a single rule is enough for the facade to reject the whole password.
            assertFalse(p, facade.isPasswordValid(p))
        }
    }
}

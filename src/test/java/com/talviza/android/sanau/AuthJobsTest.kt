/*
 * Drives sign-in, registration, the SMS code and password recovery through an activity from
 * launchApp, against the inherited server object that holds accounts and records the codes it
 * issues. Each test types into views, waits with idleUntil for the UI to settle and then checks
 * toasts, label colours, button state, navigation arguments and the tokens kept in
 * SharedPrefStorage. The private Activity extensions at the end bundle the repeated steps, and
 * assertOpenedMain is the common end state of every successful sign-in.
 */
package com.talviza.android.sanau

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.findNavController
import com.talviza.android.sanau.feature.authentication.domain.model.AuthResponseModel
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType
import com.talviza.android.sanau.feature.change_password.sms.presentation.view.FragmentCPSArgs
import com.talviza.android.sanau.storage.shared.domain.SharedPrefStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The masked form of the test number; filteredPhone turns it into "+77011234567", which matches
 * PhoneValidationImpl's "+7" plus ten digits.
 */
private const val PHONE = "+7 (701) 123-45-67"
/**
 * Meets all four password rules: eight characters, upper-case P, the digit 0 and only Latin
 * letters.
 */
private const val PASSWORD = "Passw0rd"

/**
 * Sign-in, registration, the SMS code and password recovery from the app's start, against the
 * backend stand-in.
 */
class AuthJobsTest : AppTest() {

    /**
     * Fetched from Koin on each access rather than held, so it reaches the current container's
     * storage.
     */
    private val storage get() = GlobalContext.get().get<SharedPrefStorage>()

    @Test
    fun start_opensMainAtOnceOnlyWithBothTokensSaved() {
        // An empty refresh token is not enough: the sign-in screen shows and nothing is started.
        storage.saveTokens(AuthResponseModel("access", ""))
        val first = launchApp()
        assertTrue(first.shows(R.id.fragment_entrance_edit_text_phone))
        assertNull(shadowOf(first).peekNextStartedActivity())

        storage.saveTokens(AuthResponseModel("access", "refresh"))
        val second = launchApp()
        // With both tokens the launch activity finishes and hands over to MainActivity.
        assertTrue(second.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun signIn_wrongPasswordShowsToastAndLabels_rightOneOpensMainAndSavesTokens() {
        server.addAccount(PHONE, PASSWORD)
        val a = launchApp()
        // Typing the bare ten digits shows up as PHONE, so the phone field applies the "+7 (...)"
        // mask itself.
        a.signIn("7011234567", "Wrongpass1")
        assertEquals(PHONE, a.findViewById<TextView>(R.id.fragment_entrance_edit_text_phone).text.toString())
        // A wrong password marks both the phone and password fields, not just the password.
        idleUntil("both error labels") {
            a.shows(R.id.fragment_entrance_text_view_phone_error) && a.shows(R.id.fragment_entrance_text_view_password_error)
        }
        assertEquals("Неверный номер телефона или пароль", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).peekNextStartedActivity())

        // "passw0rd" lacks an upper-case letter, so the button must switch off.
        a.type(R.id.fragment_entrance_edit_text_password, "passw0rd")
        idleUntil("button off without an upper case letter") { !a.findViewById<TextView>(R.id.fragment_entrance_button_enter).isEnabled }
        // The trailing space does not block sign-in; a space is no letter, so the password rules
        // still hold.
        a.signIn(PHONE, "$PASSWORD ")
        a.assertOpenedMain()
    }

    @Test
    fun signIn_notActivatedAccount_opensSmsScreenAsLogin_whichRequestsCode() {
        // An account that is not activated is sent to the SMS screen in LOGIN mode instead of
        // MainActivity.
        server.addAccount(PHONE, PASSWORD, active = false)
        val a = launchApp()
        a.signIn(PHONE, PASSWORD)
        idleUntil("SMS screen") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        assertEquals(CPSType.LOGIN, a.smsArgs().type)
        idleUntil("code requested") { server.lastCode(PHONE) != null }
        assertTrue(a.findViewById<TextView>(R.id.fragment_change_password_sms_text_view_phone_title).text.contains(PHONE))
        assertNull(shadowOf(a).peekNextStartedActivity())
        // An empty access token shows no tokens were saved for the unactivated account.
        assertEquals("", storage.getTokens().accessToken)
    }

    @Test
    fun register_labelsAndButtonFollowInput_takenPhoneIsToast_thenSmsScreenAsRegistration() {
        // The phone is already taken by another account, so the first register attempt must be
        // refused.
        server.addAccount(PHONE, "Other1pass")
        val a = launchApp()
        a.fillRegistration(PASSWORD)
        idleUntil("all labels met, button on") { a.labelsMet() == listOf(true, true, true, true) && a.registerEnabled() }
        // "Password" has no digit, so only the third label goes unmet and the button switches off.
        a.type(R.id.fragment_registration_edit_text_password, "Password")
        idleUntil("number label unmet, button off") { a.labelsMet() == listOf(true, true, false, true) && !a.registerEnabled() }
        a.type(R.id.fragment_registration_edit_text_password, PASSWORD)
        idleUntil("button on") { a.registerEnabled() }

        a.tap(R.id.fragment_registration_button_register)
        idleUntil("taken phone toast") { ShadowToast.getTextOfLatestToast() == "Пользователь с таким номером уже существует" }
        // After the refusal the button must come back on so the form can be sent again.
        idleUntil("form usable again") { a.registerEnabled() }
        a.type(R.id.fragment_registration_edit_text_phone, "+7 (702) 555-11-22")
        a.tap(R.id.fragment_registration_button_register)
        idleUntil("SMS screen") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        assertEquals(CPSType.REGISTRATION, a.smsArgs().type)
        // The code is looked up here by the number's bare digits.
        assertTrue(server.lastCode("77025551122") != null)

        // Back to the form, which must still register (once) with another phone.
        a.tap(R.id.fragment_change_password_sms_image_view_back)
        idleUntil("registration screen again") { a.shows(R.id.fragment_registration_edit_text_phone) }
        a.type(R.id.fragment_registration_edit_text_phone, "+7 (703) 555-11-22")
        idleUntil("button on") { a.registerEnabled() }
        a.tap(R.id.fragment_registration_button_register)
        idleUntil("SMS screen again") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        // A code for the third number shows that the form registered again after coming back from
        // the SMS screen.
        assertTrue(server.lastCode("77035551122") != null)
    }

    @Test
    fun smsCode_wrongCodeRefused_resendAfterCountdown_newCodeActivates_thenSignInWorks() {
        val a = launchApp()
        // The password carries a trailing space, which still meets every rule.
        a.fillRegistration("$PASSWORD ")
        idleUntil("button on") { a.registerEnabled() }
        a.tap(R.id.fragment_registration_button_register)
        idleUntil("SMS screen") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        val firstCode = server.lastCode(PHONE)!!

        // A five-digit entry is too short to enable Next.
        a.type(R.id.fragment_change_password_sms_pin_entry, "12345")
        assertFalse(a.findViewById<TextView>(R.id.fragment_change_password_sms_button_next).isEnabled)
        // Picks a code that cannot equal the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        a.enterCode(if (firstCode == "000000") "111111" else "000000")
        idleUntil("wrong code toast") { ShadowToast.getTextOfLatestToast() == "Неверный код" }
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        // At 29 s the resend link is still hidden; 2 s more, 31 s in total, it can be tapped,
        // bracketing a 30 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse("send again before 30 s", a.shows(R.id.fragment_change_password_sms_text_view_again))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        a.tap(R.id.fragment_change_password_sms_text_view_again)
        idleUntil("resend answered") { ShadowToast.getTextOfLatestToast() == "Код отправлен" }

        // The newest code, issued by the resend, activates the account and returns to sign-in.
        a.enterCode(server.lastCode(PHONE)!!)
        a.assertBackOnWorkingSignIn()
        a.signIn(PHONE, PASSWORD)
        a.assertOpenedMain()
    }

    @Test
    fun recovery_phoneCodeNewPassword_thenNewPasswordSignsInAndOldFails() {
        server.addAccount(PHONE, "Oldpass1")
        val a = launchApp()
        a.tap(R.id.fragment_entrance_text_view_recover_password)
        idleUntil("recovery screen") { a.shows(R.id.fragment_change_password_initial_edit_text_phone) }
        a.type(R.id.fragment_change_password_initial_edit_text_phone, PHONE)
        idleUntil("button on") { a.findViewById<TextView>(R.id.fragment_change_password_initial_button_change_password).isEnabled }
        a.tap(R.id.fragment_change_password_initial_button_change_password)
        idleUntil("SMS screen") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        // Going back and asking again must reopen the SMS screen, not leave the recovery screen
        // stuck.
        a.tap(R.id.fragment_change_password_sms_image_view_back)
        idleUntil("recovery screen again") { a.shows(R.id.fragment_change_password_initial_edit_text_phone) }
        a.tap(R.id.fragment_change_password_initial_button_change_password)
        idleUntil("SMS screen again") { a.shows(R.id.fragment_change_password_sms_pin_entry) }
        assertEquals(CPSType.RESTORE, a.smsArgs().type)
        // Read after the second request, so this is the latest code issued.
        val code = server.lastCode(PHONE)!!

        a.enterCode(if (code == "000000") "111111" else "000000")
        idleUntil("wrong code toast") { ShadowToast.getTextOfLatestToast() == "Неверный код" }
        a.enterCode(code)
        idleUntil("new password screen") { a.shows(R.id.fragment_change_password_main_edit_text_password) }
        // The trailing space still meets all four labels for the new password.
        a.type(R.id.fragment_change_password_main_edit_text_password, "Newpass2 ")
        idleUntil("labels met, button on") {
            a.labelsMet(listOf(
                R.id.fragment_change_password_main_text_view_8_characters, R.id.fragment_change_password_main_text_view_1_upper_case,
                R.id.fragment_change_password_main_text_view_1_number, R.id.fragment_change_password_main_text_view_only_english
            )) == listOf(true, true, true, true) &&
                a.findViewById<TextView>(R.id.fragment_change_password_main_button_change_password).isEnabled
        }
        a.tap(R.id.fragment_change_password_main_button_change_password)
        a.assertBackOnWorkingSignIn()

        // The old password must now be refused and the new one, without the space, accepted.
        a.signIn(PHONE, "Oldpass1")
        idleUntil("old password refused") { a.shows(R.id.fragment_entrance_text_view_password_error) }
        a.signIn(PHONE, "Newpass2")
        a.assertOpenedMain()
    }

    private fun Activity.signIn(phone: String, password: String) {
        type(R.id.fragment_entrance_edit_text_phone, phone)
        type(R.id.fragment_entrance_edit_text_password, password)
        // Waiting for the button to turn on confirms the input passed validation before the tap.
        idleUntil("sign-in button on") { findViewById<TextView>(R.id.fragment_entrance_button_enter).isEnabled }
        tap(R.id.fragment_entrance_button_enter)
    }

    /** From sign-in to the registration form, filled with a name, PHONE and this password. */
    private fun Activity.fillRegistration(password: String) {
        tap(R.id.fragment_entrance_text_view_register)
        idleUntil("registration screen") { shows(R.id.fragment_registration_edit_text_first_name) }
        type(R.id.fragment_registration_edit_text_first_name, "Анна")
        type(R.id.fragment_registration_edit_text_phone, PHONE)
        type(R.id.fragment_registration_edit_text_password, password)
    }

    /** The sign-in screen shows and still navigates: to registration and back by its link. */
    private fun Activity.assertBackOnWorkingSignIn() {
        idleUntil("back on sign-in") { shows(R.id.fragment_entrance_edit_text_phone) }
        tap(R.id.fragment_entrance_text_view_register)
        idleUntil("registration from sign-in") { shows(R.id.fragment_registration_text_view_enter) }
        tap(R.id.fragment_registration_text_view_enter)
        idleUntil("sign-in again") { shows(R.id.fragment_entrance_edit_text_phone) }
    }

    /**
     * Types the code and presses Next; the caller then waits for the outcome.
     */
    private fun Activity.enterCode(code: String) {
        type(R.id.fragment_change_password_sms_pin_entry, code)
        tap(R.id.fragment_change_password_sms_button_next)
    }

    private fun Activity.registerEnabled() = findViewById<TextView>(R.id.fragment_registration_button_register).isEnabled

    /**
     * Registration screen label IDs, the default for labelsMet.
     */
    private val registrationLabels = listOf(
        R.id.fragment_registration_text_view_8_characters, R.id.fragment_registration_text_view_1_upper_case,
        R.id.fragment_registration_text_view_1_number, R.id.fragment_registration_text_view_only_english
    )

    /** Which of the four requirement labels (8 characters, upper case, number, only English) show as met. */
    private fun Activity.labelsMet(ids: List<Int> = registrationLabels) =
        ids.map { findViewById<TextView>(it).currentTextColor == getColor(R.color.check_text_color_valid) }

    /**
     * Decodes the SMS screen's arguments from the current back stack entry of the NavHost
     * R.id.fragment with the same fromBundle the screen uses; the !! fail the test if there is no
     * entry or bundle.
     */
    private fun Activity.smsArgs() = FragmentCPSArgs.fromBundle(findNavController(R.id.fragment).currentBackStackEntry!!.arguments!!)

    /** MainActivity started once, this activity finished, both tokens saved. */
    private fun Activity.assertOpenedMain() {
        // Waits for the start, then takes it; the idle and the second peek catch a duplicate
        // start.
        idleUntil("MainActivity started") { shadowOf(this).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        idle()
        assertNull("MainActivity started twice", shadowOf(this).peekNextStartedActivity())
        assertTrue(isFinishing)
        val tokens = storage.getTokens()
        // Both tokens must be non-empty, the same condition launch checks at start.
        assertTrue(tokens.accessToken.isNotEmpty() && tokens.refreshToken.isNotEmpty())
    }
}

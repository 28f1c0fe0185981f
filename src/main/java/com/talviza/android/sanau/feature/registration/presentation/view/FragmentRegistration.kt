/*
 * Runs the registration screen. It passes each form edit to RegistrationViewModel for validation
 * and draws the view model's flows back onto the views. onViewCreated must look up the views
 * first, because every later setup step reads the lateinit fields. Text watchers send the first
 * name, phone and password to the view model. Its allValid flow turns the register button on or
 * off, and four password-requirement flows restyle the requirement labels. On register, a Loading
 * state shows the progress bar and locks the form. A Success result moves on to the SMS step,
 * while an Error shows a toast and unlocks the form.
 */
package com.talviza.android.sanau.feature.registration.presentation.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.setDrawable
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType
import com.talviza.android.sanau.feature.registration.presentation.viewmodel.RegistrationViewModel
import com.talviza.android.sanau.util.mask.MaskBuilder
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * initViews fills the view fields; reading any of them before onViewCreated throws
 * UninitializedPropertyAccessException.
 */
class FragmentRegistration : Fragment(R.layout.fragment_registration) {

    private lateinit var firstName: EditText
    internal lateinit var phone: EditText
    private lateinit var password: EditText

    internal lateinit var progressBar: View
    internal lateinit var registerButton: Button
    private lateinit var enterText: TextView

    internal lateinit var eightCharacters: TextView
    internal lateinit var oneUpperCase: TextView
    internal lateinit var oneNumber: TextView
    internal lateinit var onlyEnglish: TextView

    /**
     * Both icons are loaded once and reused for every requirement label, so one Drawable instance
     * can sit on up to four TextViews at a time.
     */
    private lateinit var checkImage: Drawable
    private lateinit var dismiss: Drawable

    /**
     * Koin's viewModel delegate is lazy, so the instance is resolved on first access rather than
     * when the fragment is constructed.
     */
    internal val viewModel by viewModel<RegistrationViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must stay first because each of the following setup calls reads the lateinit
        // view and drawable fields.
        initViews(view)
        setupFormListeners()
        setupMask()
        setupClickListeners()
        setupObservers()
    }

    private fun initViews(view: View) {
        with(view) {
            firstName = findViewById(R.id.fragment_registration_edit_text_first_name)
            phone = findViewById(R.id.fragment_registration_edit_text_phone)
            password = findViewById(R.id.fragment_registration_edit_text_password)
            registerButton = findViewById(R.id.fragment_registration_button_register)
            enterText = findViewById(R.id.fragment_registration_text_view_enter)
            progressBar = findViewById(R.id.progress_bar)
            eightCharacters = findViewById(R.id.fragment_registration_text_view_8_characters)
            oneUpperCase = findViewById(R.id.fragment_registration_text_view_1_upper_case)
            oneNumber = findViewById(R.id.fragment_registration_text_view_1_number)
            onlyEnglish = findViewById(R.id.fragment_registration_text_view_only_english)

            // The !! makes a missing drawable resource fail here, during setup, rather than at the
            // first requirement update.
            checkImage = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_check
            )!!
            dismiss = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_dismiss
            )!!
        }
    }

    private fun setupFormListeners() {

        val firstNameWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty
            }

            // Kotlin's nullable toString turns a null Editable into the text "null", so the view
            // model always receives a non-null string.
            override fun afterTextChanged(firstName: Editable?) {
                viewModel.isFirstNameValid(firstName.toString())
            }
        }
        firstName.addTextChangedListener(firstNameWatcher)

        val phoneWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty
            }

            override fun afterTextChanged(phone: Editable?) {
                viewModel.isPhoneValid(phone.toString())
            }
        }
        phone.addTextChangedListener(phoneWatcher)

        val passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty
            }

            // Each password edit goes to both view-model calls with the same string, one after the
            // other.
            override fun afterTextChanged(password: Editable?) {
                viewModel.isPasswordValid(password.toString())
                viewModel.checkEnteredPassword(password.toString())
            }
        }
        password.addTextChangedListener(passwordWatcher)
    }

    /**
     * Attaches the phone mask with an empty text-changed callback, so phone validation happens
     * only in phoneWatcher.
     */
    private fun setupMask() {
        MaskBuilder()
            .setOnTextChangedCallback { }
            .build(phone)
    }

    private fun setupClickListeners() {
        // The phone is sent with every non-digit removed. For example, "+1 (234) 567-89" becomes
        // "123456789", so mask characters never reach the registration call.
        registerButton.setOnClickListener {
            viewModel.tryRegisterUser(
                firstName.text.toString(),
                phone.text.toString().filter { it.isDigit() },
                password.text.toString()
            )
        }
        // popBackStack leaves registration and returns to the previous destination.
        enterText.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setupObservers() {
        // This block runs once each view first resumes, and each flow is launched into the view's
        // lifecycleScope. The collectors therefore keep running while paused and stop when that
        // view is destroyed.
        lifecycleScope.launchWhenResumed {

            // Loading disables the whole form, but Done only hides the progress bar. The views are
            // enabled again only by an Error result; a Success result navigates away instead.
            viewModel.state.onEach {

                when (it) {
                    State.Loading -> {
                        progressBar.show()
                        disableAllViews()
                    }
                    State.Done -> {
                        progressBar.hide()
                    }
                    else -> {
                        // Empty
                    }
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.result.onEach {

                when (it) {
                    is Result.Success -> {
                        requireContext().shortToast(it.message)

                        // The SMS screen gets the phone text exactly as the field shows it,
                        // wrapped in ^ on both sides, unlike the digits-only value sent for
                        // registration.
                        findNavController().navigate(
                            FragmentRegistrationDirections
                                .actionFragmentRegistrationToFragmentChangePasswordSms(
                                    CPSType.REGISTRATION,
                                    "^${phone.text}^"
                                )
                        )
                    }
                    is Result.Error -> {
                        requireContext().shortToast(it.errorMessage)
                        enableAllViews()
                    }
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Each emission of allValid sets the register button's enabled state directly.
            viewModel.allValid.onEach {
                registerButton.isEnabled = it
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Each requirement flow restyles only its own label. For example, when length emits
            // true, eightCharacters gets the check icon, the valid background and the valid text
            // color.
            viewModel.length.onEach {
                configRequirementsMeet(it, eightCharacters)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.uppercase.onEach {
                configRequirementsMeet(it, oneUpperCase)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.number.onEach {
                configRequirementsMeet(it, oneNumber)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.onlyEnglish.onEach {
                configRequirementsMeet(it, onlyEnglish)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        }
    }

    /**
     * The icon, background and text color change together, so a label never mixes valid and
     * invalid styling. requireContext means this must only run while the fragment is attached.
     */
    internal fun configRequirementsMeet(isValid: Boolean, textView: TextView) {
        if (isValid) {
            textView.setDrawable(checkImage)
            textView.setBackgroundResource(R.drawable.bg_password_valid_req)
            textView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.check_text_color_valid
                )
            )
        } else {
            textView.setDrawable(dismiss)
            textView.setBackgroundResource(R.drawable.bg_password_invalid_req)
            textView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.check_text_color_invalid
                )
            )
        }
    }

    /**
     * This method and disableAllViews cover the same five views and leave out the progress bar, so
     * a new form field must be added to both.
     */
    internal fun enableAllViews() {
        firstName.enable()
        phone.enable()
        password.enable()
        registerButton.enable()
        enterText.enable()
    }

    internal fun disableAllViews() {
        firstName.disable()
        phone.disable()
        password.disable()
        registerButton.disable()
        enterText.disable()
    }
}

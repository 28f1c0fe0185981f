/*
 * Login screen that binds the phone and password fields, sends each edit to AuthViewModel for
 * validation, and submits the digits-only phone with the password when the button is tapped.
 * Observers connect the view model's flows back to the UI. State shows the progress bar and locks
 * the form. Result either swaps the activity for MainActivity or unlocks the form with error
 * labels. Activate opens the SMS screen, and the two validity flows decide whether the button is
 * enabled. initViews must run first in onViewCreated because every later setup step reads the
 * lateinit views.
 */
package com.talviza.android.sanau.feature.authentication.presentation.view

import android.content.Intent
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
import com.talviza.android.sanau.MainActivity
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.getSpanText
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.authentication.presentation.viewmodel.AuthViewModel
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType
import com.talviza.android.sanau.util.mask.MaskBuilder
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.viewmodel.ext.android.viewModel

class FragmentAuth : Fragment(R.layout.fragment_entrance) {

    /**
     * Koin resolves this lazily and keeps it in the fragment's ViewModelStore, so it survives view
     * recreation while the views below are rebound.
     */
    private val viewModel: AuthViewModel by viewModel()

    /**
     * Assigned only in initViews; any access before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: EditText
    private lateinit var password: EditText
    private lateinit var passwordRecovery: TextView
    private lateinit var register: TextView
    private lateinit var authButton: Button

    private lateinit var progressBar: View
    private lateinit var phoneError: TextView
    private lateinit var passwordError: TextView
    private lateinit var mainTitle: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        setupFormListeners()
        setupClickListeners()
        setupMask()
        setupObservers()
    }

    private fun initViews(view: View) {
        with(view) {
            phoneNumber = findViewById(R.id.fragment_entrance_edit_text_phone)
            password = findViewById(R.id.fragment_entrance_edit_text_password)
            passwordRecovery = findViewById(R.id.fragment_entrance_text_view_recover_password)
            register = findViewById(R.id.fragment_entrance_text_view_register)
            authButton = findViewById(R.id.fragment_entrance_button_enter)
            progressBar = findViewById(R.id.progress_bar)
            phoneError = findViewById(R.id.fragment_entrance_text_view_phone_error)
            passwordError = findViewById(R.id.fragment_entrance_text_view_password_error)
            mainTitle = findViewById(R.id.fragment_entrance_main_title)
        }

        val leadText = getString(R.string.msg_enter_phone_and_password)
        val color = ContextCompat.getColor(requireContext(), R.color.blue)
        // How the blue colour is spanned over the title is decided by the getSpanText extension.
        mainTitle.text = leadText.getSpanText(color)
    }

    private fun setupFormListeners() {
        phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, including deletions, passes the whole current text. Any return value is
            // ignored, and the button is driven by the phoneValid and passwordValid flows in
            // setupObservers.
            override fun afterTextChanged(s: Editable?) {
                viewModel.isPhoneValid(s.toString())
            }
        })

        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same pattern as the phone field, with passwordValid as the flow that carries the
                // outcome.
                viewModel.isPasswordValid(s.toString())
            }
        })
    }

    private fun setupClickListeners() {
        passwordRecovery.setOnClickListener {
            val action = FragmentAuthDirections.actionFragmentAuthToFragmentChangePasswordInitial()
            findNavController().navigate(action)
        }

        register.setOnClickListener {
            val action = FragmentAuthDirections.actionFragmentAuthToFragmentRegistration()
            findNavController().navigate(action)
        }

        authButton.setOnClickListener {
            // Keeps only digits, so masked input such as "+7 (701) 123-45-67" is sent as
            // "77011234567".
            val filteredPhone = phoneNumber.text.toString().filter(Char::isDigit)
            viewModel.tryAuthUser(filteredPhone, password.text.toString())
        }
    }

    private fun setupMask() {
        // Attaches the mask with an empty callback, so the mask's own change hook adds no
        // behaviour beyond the TextWatcher above.
        MaskBuilder()
            .setOnTextChangedCallback { /* Nothing */ }
            .build(phoneNumber)
    }

    private fun setupObservers() {
        // The block runs on the first resume of each view. Each flow is launched into the view's
        // lifecycleScope, so its collector keeps running while paused and stops with that view,
        // and a view recreated on return from the back stack does not collect twice.
        lifecycleScope.launchWhenResumed {

            viewModel.state.onEach { state ->
                when (state) {
                    // Loading locks every input. Done only hides the bar, so the form stays locked
                    // until an Error unlocks it or a Success leaves the screen.
                    State.Loading -> {
                        progressBar.show()
                        disableAllViews()
                    }

                    State.Done -> {
                        progressBar.hide()
                    }

                    else -> {
                        // Nothing
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.result.onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Finishing the host activity before starting MainActivity removes the
                        // login screen from the task, so Back from MainActivity does not return
                        // here.
                        activity?.finish()
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                    }

                    is Result.Error -> {
                        // Both error labels are shown whichever field caused the failure, and
                        // nothing in this file hides them again.
                        requireContext().shortToast(result.errorMessage)
                        enableAllViews()
                        showErrorPlaceholders()
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.activate.onEach { message ->
                requireContext().shortToast(message)
                // Unlike tryAuthUser, this passes the raw masked text wrapped in '^' characters
                // rather than the digit-only form.
                val action = FragmentAuthDirections.actionFragmentAuthToFragmentCPS(
                    CPSType.LOGIN,
                    "^${phoneNumber.text}^"
                )
                findNavController().navigate(action)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // combine emits only after both flows have produced a value, so until then the button
            // keeps the enabled state set by the layout. Each later change to either flow
            // recomputes the button state.
            viewModel.phoneValid.combine(viewModel.passwordValid) { isPhoneValid, isPasswordValid ->
                authButton.isEnabled = isPhoneValid && isPasswordValid
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Mirrors disableAllViews over the same five controls. The progress bar and error labels are
     * left untouched.
     */
    internal fun enableAllViews() {
        phoneNumber.enable()
        password.enable()
        passwordRecovery.enable()
        register.enable()
        authButton.enable()
    }

    internal fun disableAllViews() {
        phoneNumber.disable()
        password.disable()
        passwordRecovery.disable()
        register.disable()
        authButton.disable()
    }

    internal fun showErrorPlaceholders() {
        phoneError.show()
        passwordError.show()
    }
}

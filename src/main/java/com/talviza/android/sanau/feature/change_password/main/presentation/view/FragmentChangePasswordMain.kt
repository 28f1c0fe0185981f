/*
 * Runs a change-password screen: every edit of the password field goes to CPMViewModel, whose
 * flows report which requirements are met and whether the whole password is acceptable. Four
 * requirement labels switch between check and dismiss styling from those flows, and the change
 * button follows the validity flow. Pressing the button sends the phone from the navigation
 * arguments with the typed password. The request state locks the form during loading; success
 * returns to the auth screen and an error unlocks the form.
 */
package com.talviza.android.sanau.feature.change_password.main.presentation.view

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
import androidx.navigation.fragment.navArgs
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.setDrawable
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.change_password.main.presentation.viewmodel.CPMViewModel
import com.talviza.android.sanau.util.resource.State
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.viewmodel.ext.android.viewModel

class FragmentChangePasswordMain :
    Fragment(R.layout.fragment_change_password_main) {

    private val viewModel: CPMViewModel by viewModel()

    private lateinit var password: EditText
    private lateinit var eightCharacters: TextView
    private lateinit var oneUpperCase: TextView
    private lateinit var onlyEnglish: TextView
    private lateinit var oneNumber: TextView

    /**
     * Loaded once in initViews and shared by all four labels, so configRequirementsMeet restyles
     * them without reloading resources.
     */
    private lateinit var checkImage: Drawable
    private lateinit var dismiss: Drawable
    private lateinit var changeButton: Button
    private lateinit var progressBar: View

    /**
     * Supplies the phone value sent together with the new password.
     */
    private val argument: FragmentChangePasswordMainArgs by navArgs()


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be bound first, because the listener and observer setups read these lateinit
        // fields, and reading one before assignment throws.
        initViews(view)
        setupFormListeners()
        setupClickListeners()
        setupObservers()
    }

    private fun setupClickListeners() {
        changeButton.setOnClickListener {

            // The text is read at click time, so the password sent is whatever the field holds
            // then.
            viewModel.sendNewPassword(argument.phone, password.text.toString())
        }
    }

    /**
     * The block starts once the fragment first reaches the resumed state. Each collector it
     * launches runs in lifecycleScope, so it keeps collecting until the fragment is destroyed
     * rather than stopping on pause.
     */
    private fun setupObservers() = lifecycleScope.launchWhenResumed {

        // Each requirement flow drives one label. For example, true from length gives the
        // eight-character label the check icon, valid background and valid color, and a later
        // false swaps all three back.
        viewModel.length.onEach { configRequirementsMeet(it, eightCharacters) }.launchIn(lifecycleScope)
        viewModel.uppercase.onEach { configRequirementsMeet(it, oneUpperCase) }.launchIn(lifecycleScope)
        viewModel.number.onEach { configRequirementsMeet(it, oneNumber) }.launchIn(lifecycleScope)
        viewModel.onlyEnglish.onEach { configRequirementsMeet(it, onlyEnglish) }.launchIn(lifecycleScope)
        viewModel.passwordValid.onEach { changeButton.isEnabled = it }.launchIn(lifecycleScope)

        viewModel.isPasswordOk.onEach {
            when (it) {
                // Disabling the field and button blocks further edits and clicks while the request
                // runs.
                State.Loading -> {
                    disableAllViews()
                    progressBar.show()
                }

                // Done only hides the spinner and leaves the field and button disabled. The error
                // collector re-enables both.
                State.Done -> progressBar.hide()

                else -> {}
            }
        }.launchIn(lifecycleScope)

        viewModel.success.onEach {
            requireContext().shortToast(it)
            // Pops every screen above the auth destination, so the user is back on sign-in.
            findNavController().popBackStack(
                R.id.fragmentAuth,
                false
            )
        }.launchIn(lifecycleScope)

        // On failure the message is shown and the form is unlocked, so the user can edit and send
        // again.
        viewModel.error.onEach {
            requireContext().shortToast(it)
            enableAllViews()
        }.launchIn(lifecycleScope)
    }

    // init views
    private fun initViews(view: View) {
        password =
            view.findViewById(R.id.fragment_change_password_main_edit_text_password)

        changeButton =
            view.findViewById(R.id.fragment_change_password_main_button_change_password)

        eightCharacters =
            view.findViewById(R.id.fragment_change_password_main_text_view_8_characters)

        oneUpperCase =
            view.findViewById(R.id.fragment_change_password_main_text_view_1_upper_case)

        oneNumber =
            view.findViewById(
                R.id.fragment_change_password_main_text_view_1_number
            )

        onlyEnglish =
            view.findViewById(
                R.id.fragment_change_password_main_text_view_only_english
            )

        progressBar =
            view.findViewById(R.id.fragment_change_password_main_progress_bar)

        // The non-null assertion makes a missing drawable fail when the view is created instead of
        // when a label is first styled.
        checkImage = ContextCompat.getDrawable(
            requireContext(), R.drawable.ic_check
        )!!

        dismiss = ContextCompat.getDrawable(
            requireContext(), R.drawable.ic_dismiss
        )!!
    }

    private fun setupFormListeners() {
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // do nothing
            }

            // Runs after every edit with the full current text. Both checks get the same string,
            // and their results come back through the flows observed above.
            override fun afterTextChanged(s: Editable?) {
                viewModel.checkEnteredPassword(s.toString())
                viewModel.isPasswordValid(s.toString())
            }
        })
    }

    /**
     * Icon, background and text color always change together, so a label never shows a mix of
     * valid and invalid styling.
     */
    private fun configRequirementsMeet(
        isValid: Boolean,
        textView: TextView,
    ) {
        if (isValid) {
            textView.setDrawable(checkImage)
            textView.setBackgroundResource(R.drawable.bg_password_valid_req)
            textView.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.check_text_color_valid)
            )
        } else {
            textView.setDrawable(dismiss)
            textView.setBackgroundResource(R.drawable.bg_password_invalid_req)
            textView.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.check_text_color_invalid)
            )
        }
    }

    /**
     * Only the field and button are toggled. The requirement labels keep their current styling.
     */
    private fun disableAllViews() {
        password.disable()
        changeButton.disable()
    }

    private fun enableAllViews() {
        password.enable()
        changeButton.enable()
    }
}

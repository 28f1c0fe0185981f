/*
 * Phone-entry screen that starts a password restore by phone number. Each edit is sent to
 * CPIViewModel.isPhoneValid, and the phoneValid flow then turns the change button on or off. A
 * click sends a digits-only number to checkPhoneNumber. The state flow shows progress and locks
 * the form while loading. The result flow either opens the code screen in RESTORE mode or shows
 * the error, unlocks the form and shakes the field. initViews must run before every other setup
 * step, because they all read the lateinit views.
 */
package com.talviza.android.sanau.feature.change_password.inital.presentation.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.applyShakeAnimation
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.change_password.inital.presentation.viewmodel.CPIViewModel
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType
import com.talviza.android.sanau.util.mask.MaskBuilder
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.viewmodel.ext.android.viewModel

class FragmentChangePasswordInitial : Fragment(R.layout.fragment_change_password_initial) {

    /**
     * Koin resolves the view model lazily on first access, and it is scoped to this fragment.
     */
    internal val viewModel by viewModel<CPIViewModel>()

    private lateinit var backArrow: ImageView
    private lateinit var phone: EditText
    lateinit var changeButton: Button
    lateinit var progress: View


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading any lateinit view before this assignment throws
        // UninitializedPropertyAccessException.
        initViews(view)
        setupFormListeners()
        setupMask()
        setupClickListeners()
        setupObservers()
    }


    private fun initViews(view: View) {
        backArrow = view.findViewById(R.id.fragment_change_password_initial_image_view_back)
        phone = view.findViewById(R.id.fragment_change_password_initial_edit_text_phone)
        changeButton =
            view.findViewById(R.id.fragment_change_password_initial_button_change_password)
        progress = view.findViewById(R.id.fragment_change_password_initial_progress_bar)
    }

    private fun setupFormListeners() {
        val formWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The raw text, mask characters included, is checked after every edit. The answer
                // arrives through the phoneValid flow, not as a return value.
                viewModel.isPhoneValid(s.toString())
            }
        }
        phone.addTextChangedListener(formWatcher)
    }

    private fun setupMask() {
        // The mask is attached to phone, but its callback ignores every change. Validation depends
        // only on the TextWatcher above.
        MaskBuilder()
            .setOnTextChangedCallback { _ -> }
            .build(phone)
    }

    private fun setupClickListeners() {
        backArrow.setOnClickListener {
            findNavController().popBackStack()
        }
        // Spaces and every non-digit are removed, so "+7 (701) 123-45-67" is sent as
        // "77011234567".
        changeButton.setOnClickListener { viewModel.checkPhoneNumber(phone.text.toString().trim().filter { it.isDigit() }) }
    }

    private fun setupObservers() {
        // The outer block runs once the fragment first resumes, starts both collectors and
        // finishes at once. Those collectors are bound to the view lifecycle.
        lifecycleScope.launchWhenResumed {

            viewModel.phoneValid.onEach { valid ->
                changeButton.isEnabled = valid
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.state.onEach { state ->
                when (state) {
                    // Done only hides the progress bar. The form is unlocked again only by an
                    // Error result.
                    State.Done -> progress.hide()
                    State.Loading -> {
                        progress.show()
                        // Blocks edits and repeat clicks while the request is running.
                        disableAllViews()
                    }
                    else -> Unit
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // This collector starts straight away rather than waiting for resume, so a result can
        // arrive before the observers above are running.
        viewModel.result.onEach { result ->

            if (result is Result.Success) {

                requireContext().shortToast(result.message)

                // The masked text is passed wrapped in "^" characters, not the digits-only number
                // that was sent for checking.
                findNavController().navigate(
                    FragmentChangePasswordInitialDirections.actionFragmentCPIToFragmentCPS(
                        CPSType.RESTORE,
                        "^${phone.text}^"
                    )
                )

            } else if (result is Result.Error) {

                requireContext().shortToast(result.errorMessage)

                // Undoes the disabling from Loading so the user can correct the number and try
                // again.
                enableAllViews()
                phone.applyShakeAnimation(requireContext())

            }

        }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    private fun enableAllViews() {
        phone.enable()
        changeButton.enable()
        backArrow.enable()
    }

    internal fun disableAllViews() {
        phone.disable()
        changeButton.disable()
        backArrow.disable()
    }


}

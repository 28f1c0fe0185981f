/*
 * Shows a screen where the user types the code sent by SMS to the phone in the navigation
 * arguments, then checks it against the view model in a way chosen by the argument's type.
 * onViewCreated binds views, builds the countdown timer, attaches listeners and flow collectors,
 * sends the initial request for the LOGIN type, and starts the countdown, in that order. Clicks
 * call view model methods, and the view model's flows drive the progress bar, view enabling,
 * toasts and navigation. The status bar colour is changed on create and restored when the view is
 * destroyed.
 */
package com.talviza.android.sanau.feature.change_password.sms.presentation.view

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.disable
import com.talviza.android.sanau.extension.enable
import com.talviza.android.sanau.extension.getSpanText
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.longToast
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.extension.shortToast
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType
import com.talviza.android.sanau.feature.change_password.sms.presentation.viewmodel.CPSViewModel
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State
import com.talviza.android.sanau.util.timer.CountDownTimerBuilder
import com.meken.pinview.Pinview

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Length of a complete code.
 */
private const val CODE_LENGTH = 6

// change password sms
class FragmentCPS : Fragment(R.layout.fragment_change_password_sms) {

    private val viewModel by viewModel<CPSViewModel>()
    /**
     * Supplies phone and type, both read on every click and request.
     */
    private val argument by navArgs<FragmentCPSArgs>()

    private lateinit var backImage: ImageView
    private lateinit var phoneTitle: TextView
    private lateinit var pinEntry: Pinview
    private lateinit var codeAfter: TextView
    private lateinit var codeAgain: TextView
    private lateinit var nextButton: Button

    /**
     * Assigned in initCountDownTimer, which onViewCreated runs before the timer is started and
     * before any click can restart it.
     */
    private lateinit var timer: CountDownTimer

    internal lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the reset in onDestroyView, so the screen's colour does not leak to the next
        // destination.
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.fcp_sms_status_bar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        customizeViews()
        initCountDownTimer()
        setupFormListeners()
        setupClickListeners()
        setupObservers()
        sendProperRequest()
        timer.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.status_bar_color_main)
        // Stops further tick and finish callbacks, which write to this fragment's text views.
        timer.cancel()
    }

    private fun initViews(view: View) {
        backImage = view.findViewById(R.id.fragment_change_password_sms_image_view_back)
        phoneTitle = view.findViewById(R.id.fragment_change_password_sms_text_view_phone_title)
        pinEntry = view.findViewById(R.id.fragment_change_password_sms_pin_entry)
        codeAfter = view.findViewById(R.id.fragment_change_password_sms_text_view_after)
        codeAgain = view.findViewById(R.id.fragment_change_password_sms_text_view_again)
        nextButton = view.findViewById(R.id.fragment_change_password_sms_button_next)
        progressBar = view.findViewById(R.id.fragment_change_password_sms_progress_bar)
    }

    private fun customizeViews() {
        // Starts disabled until the pin listener sees a full code.
        nextButton.disable()
        pinEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.fcp_sms_pin_text))

        phoneTitle.text = getString(
            R.string.msg_code_sent_to_phone,
            argument.phone
        ).getSpanText(
            ContextCompat.getColor(requireContext(), R.color.blue)
        )
    }

    /**
     * Each tick rewrites the "after" label from the remaining milliseconds using integer seconds.
     * For example, 9400 gives 9, which is below 10, so it gets a leading zero: "^00:09^". 15000
     * gives "^00:15^". The caret-wrapped time is part of the string handed to getSpanText.
     */
    private fun initCountDownTimer() {
        timer = CountDownTimerBuilder()
            .setDuration(30)
            .setTick(1)
            .setOnTickCallback { millisUntilFinished ->
                codeAfter.text = getString(
                    R.string.msg_send_code_again_after,
                    "^" + "00:" + (if (millisUntilFinished / 1000 >= 10) "" else "0") + millisUntilFinished / 1000 + "^"
                ).getSpanText(
                    ContextCompat.getColor(requireContext(), R.color.blue)
                )
            }
            .setOnFinishCallback {
                // When the countdown ends, the waiting label is swapped for the resend link. The
                // resend click reverses this swap.
                codeAfter.hide()
                codeAgain.show()
            }
            .build()
    }

    private fun setupFormListeners() {
        pinEntry.setPinViewEventListener(object : Pinview.PinViewEventListener {
            override fun onDataEntered(pinview: Pinview, fromUser: Boolean) {
                // Only a trimmed value of exactly CODE_LENGTH characters enables Next. Five
                // characters leaves it disabled. The value sent on click is pinEntry.value
                // untrimmed.
                nextButton.isEnabled = pinview.value.trim().length == CODE_LENGTH
            }
        })
    }

    private fun setupClickListeners() {
        backImage.setOnClickListener {
            findNavController().popBackStack()
        }

        nextButton.setOnClickListener {
            // REGISTRATION and LOGIN both activate the account, RESTORE checks a restore code, and
            // any other type does nothing. The phone is reduced to digits first, so "+1 (555)
            // 010-20" becomes "155501020".
            when (argument.type) {
                CPSType.RESTORE -> {
                    viewModel.checkRestoreCode(
                        argument.phone.trim().filter { it.isDigit() },
                        pinEntry.value
                    )
                }
                CPSType.REGISTRATION -> {
                    viewModel.activateAccount(
                        argument.phone.trim().filter { it.isDigit() },
                        pinEntry.value
                    )
                }
                CPSType.LOGIN -> {
                    viewModel.activateAccount(
                        argument.phone.trim().filter { it.isDigit() },
                        pinEntry.value
                    )
                }
                else -> {

                }
            }
        }

        codeAgain.setOnClickListener {
            // The second argument is true only for REGISTRATION.
            viewModel.resendCode(
                argument.phone.trim().filter { it.isDigit() },
                when (argument.type) {
                    CPSType.REGISTRATION -> true
                    else -> false
                }
            )
            it.hide()
            codeAfter.show()
            // Restarts the same timer object, so the countdown runs again from its full duration.
            timer.start()
        }
    }

    private fun setupObservers() {
        // This outer coroutine only starts the collectors, and each of them runs in the view's
        // lifecycleScope on its own.
        lifecycleScope.launchWhenCreated {
            viewModel.state.onEach { state ->
                when (state) {
                    // Loading shows the progress bar and disables every input. Done only hides the
                    // bar, and inputs come back only through Result.Error calling enableAllViews.
                    State.Loading -> {
                        progressBar.show()
                        disableAllViews()
                    }
                    State.Done -> {
                        progressBar.hide()
                    }
                    else -> {

                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Success toasts and pops to the sign-in destination. Error shows a long toast and
            // re-enables the form so the user can retry.
            viewModel.result.onEach { result ->
                when (result) {
                    is Result.Success -> {
                        requireContext().shortToast(result.message)
                        progressBar.hide()
                        // This pops back to fragmentAuth, so success for activation or code
                        // check ends the whole flow on the sign-in screen.
                        findNavController().popBackStack(R.id.fragmentAuth, false)
                    }
                    is Result.Error -> {
                        requireContext().longToast(result.errorMessage)
                        enableAllViews()
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.resendSuccess.onEach { successMessage ->
                requireContext().shortToast(successMessage)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // A restore success leads on to the change-password screen, which receives the
            // original, unfiltered phone string.
            viewModel.restoreSuccess.onEach { successMessage ->
                requireContext().shortToast(successMessage)
                progressBar.hide()
                findNavController().navigate(
                    FragmentCPSDirections.actionFragmentCPSToFragmentChangePasswordMain(argument.phone)
                )
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.requestSuccess.onEach { successMessage ->
                requireContext().shortToast(successMessage)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.activationSuccess.onEach { successMessage ->
                requireContext().shortToast(successMessage)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Only LOGIN asks for an activation code when the screen opens. Other types send nothing here.
     */
    private fun sendProperRequest() {
        when (argument.type) {
            CPSType.LOGIN -> {
                viewModel.requestActivationCode(
                    argument.phone.trim().filter { it.isDigit() }
                )
            }
            else -> {

            }
        }
    }

    /**
     * Used after an error to undo disableAllViews. It also enables Next regardless of how many pin
     * characters are entered.
     */
    internal fun enableAllViews() {
        pinEntry.enable()
        nextButton.enable()
        backImage.enable()
        codeAfter.enable()
        codeAgain.enable()
    }

    /**
     * Called on every Loading state so that no second request or navigation can start while one is
     * in progress.
     */
    internal fun disableAllViews() {
        pinEntry.disable()
        nextButton.disable()
        backImage.disable()
        codeAfter.disable()
        codeAgain.disable()
    }
}

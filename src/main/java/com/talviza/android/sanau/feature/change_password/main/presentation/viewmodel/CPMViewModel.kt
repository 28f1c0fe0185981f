/*
 * Drives the change-password screen. checkEnteredPassword and isPasswordValid check the trimmed
 * input against the password rules and publish the results as Booleans in state flows.
 * sendNewPassword calls the repository and reports progress, success and error through shared
 * flows. Each public method starts its own coroutine on Dispatchers.IO in viewModelScope and
 * returns its Job, so the work stops when the ViewModel is cleared. The rule flows start as false
 * and keep their last value for collectors that subscribe later, while the shared flows keep none.
 */
package com.talviza.android.sanau.feature.change_password.main.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talviza.android.sanau.feature.change_password.main.domain.domain.CPMRepository
import com.talviza.android.sanau.feature.change_password.main.domain.model.CPM
import com.talviza.android.sanau.util.resource.Resource
import com.talviza.android.sanau.util.resource.State
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import com.talviza.android.sanau.validation.password.data.PasswordValidationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CPMViewModel(
    private val validation: FacadeValidation,
    private val repository: CPMRepository,
    private val passwordValidation: PasswordValidationImpl
)   : ViewModel() {

    //    User's password validation statements
    //    Whether the password meets the length rule
        val length: StateFlow<Boolean> get() = _length
        private val _length = MutableStateFlow(false)

    //    Whether the password meets the uppercase rule
        val uppercase: StateFlow<Boolean> get() = _uppercase
        private val _uppercase = MutableStateFlow(false)

    //    Whether the password meets the number rule
        val number: StateFlow<Boolean> get() = _number
        private val _number = MutableStateFlow(false)

    //    Whether the password consists of English letters only
        val onlyEnglish: StateFlow<Boolean> get() = _onlyEnglish
        private val _onlyEnglish = MutableStateFlow(false)

        val passwordValid: MutableStateFlow<Boolean> get() = _passwordValid
        private val _passwordValid = MutableStateFlow(false)

    //    States of password entering
        val isPasswordOk: SharedFlow<State> get() = _isPasswordOk
        /**
         * This flow has no replay or buffer, so a Loading or Done emitted while nothing collects
         * is dropped, and the screen must already be collecting before sendNewPassword runs.
         */
        private val _isPasswordOk = MutableSharedFlow<State>()

    //    Function checks whether the entered password is valid and correct
        fun checkEnteredPassword(
            password: String
        ): Job {
            return viewModelScope.launch(Dispatchers.IO) {
                // Spaces around the input are ignored by every rule, so "  Abc1 " is checked as
                // "Abc1".
                val passwordTrimmed = password.trim()

                // As with any StateFlow, emitting the same Boolean twice does not notify
                // collectors a second time.
                _length.emit(
                    passwordValidation.isPasswordLengthValid(passwordTrimmed)
                )

                _uppercase.emit(
                    passwordValidation.isPasswordUpperCaseValid(passwordTrimmed)
                )

                _number.emit(
                    passwordValidation.isPasswordNumberAmountValid(passwordTrimmed)
                )

                _onlyEnglish.emit(
                    passwordValidation.isPasswordOnlyEnglishLettersValid(passwordTrimmed)
                )
            }
        }

        fun isPasswordValid(
            password: String
        ): Job {
            return viewModelScope.launch(Dispatchers.IO) {
                val passwordTrimmed = password.trim()
                // Carries the facade's overall verdict, kept apart from the four single-rule flows
                // above.
                _passwordValid.emit(
                    validation.isPasswordValid(passwordTrimmed)
                )
            }
        }

        val success: SharedFlow<String> get() = _success
        /**
         * Like the error flow, this keeps no replay, so a message reaches only the collectors
         * active when it is emitted.
         */
        private val _success = MutableSharedFlow<String>()

        val error: SharedFlow<String> get() = _error
        private val _error = MutableSharedFlow<String>()

        fun sendNewPassword(
            phoneNumber: String,
            newPassword: String
        ): Job {
            return viewModelScope.launch(Dispatchers.IO) {
                // Loading is sent before the request and Done after it, whatever the response
                // status, so a progress indicator shown on Loading can be hidden on Done.
                _isPasswordOk.emit(State.Loading)

                // The password is sent as checked, without surrounding spaces.
                val response = repository.restorePassword(
                    CPM(
                        phoneNumber,
                        newPassword.trim()
                    )
                )

                when (response.status) {
                    // A success with no data or message still emits a fixed fallback text, and so
                    // does a failure with no error message, so each Success or Fail yields exactly
                    // one string.
                    Resource.ResourceStatus.Success -> _success.emit(response.data?.message ?: "Elvis Success")
                    Resource.ResourceStatus.Fail -> _error.emit(response.errorMessage ?: "Elvis Error")
                    else -> Unit
                }

                _isPasswordOk.emit(State.Done)
            }
        }
}

/*
 * The view model checks registration input as it is typed and then submits it. Each per-field
 * check sets one private flag and then recomputes allValid, the conjunction of all three flags.
 * checkEnteredPassword separately publishes four password rules for a checklist. tryRegisterUser
 * re-checks every input on the IO dispatcher and returns silently if any check fails; otherwise it
 * emits Loading, calls the repository, emits Success or Error on result, then emits Done. state
 * and result have no replay, so emissions made while nothing collects are lost.
 */
package com.talviza.android.sanau.feature.registration.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talviza.android.sanau.extension.filteredPhone
import com.talviza.android.sanau.feature.registration.domain.model.Registration
import com.talviza.android.sanau.feature.registration.domain.repository.RegistrationRepository
import com.talviza.android.sanau.util.resource.Resource
import com.talviza.android.sanau.util.resource.Result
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

class RegistrationViewModel(
    private val repository: RegistrationRepository,
    private val facadeValidation: FacadeValidation,
    private val passwordValidation: PasswordValidationImpl
) : ViewModel() {

    /**
     * Each flag is written only by its matching isXValid method, and all start false, so allValid
     * stays false until every field has passed at least once.
     */
    private var isFirstNameValid = false
    private var isPhoneValid = false
    private var isPasswordValid = false

    private val _state = MutableSharedFlow<State>()
    private val _result = MutableSharedFlow<Result>()

    val state: SharedFlow<State> = _state
    val result: SharedFlow<Result> = _result

    /**
     * Each rule starts false and is rewritten by checkEnteredPassword; a StateFlow drops a value
     * equal to its current one, so collectors see only changes.
     */
    private val _length = MutableStateFlow(false)
    private val _uppercase = MutableStateFlow(false)
    private val _number = MutableStateFlow(false)
    private val _onlyEnglish = MutableStateFlow(false)

    val length: StateFlow<Boolean> = _length
    val uppercase: StateFlow<Boolean> = _uppercase
    val number: StateFlow<Boolean> = _number
    val onlyEnglish: StateFlow<Boolean> = _onlyEnglish

    private val _allValid = MutableStateFlow(false)

    val allValid = _allValid

    /**
     * The four rules are emitted one after another, so a collector may briefly see some rules
     * updated and others not.
     */
    fun checkEnteredPassword(password: String): Job = viewModelScope.launch {
        val pass = password.trim()
        _length.emit(passwordValidation.isPasswordLengthValid(pass))
        _uppercase.emit(passwordValidation.isPasswordUpperCaseValid(pass))
        _number.emit(passwordValidation.isPasswordNumberAmountValid(pass))
        _onlyEnglish.emit(passwordValidation.isPasswordOnlyEnglishLettersValid(pass))
    }

    fun tryRegisterUser(
        firstName: String,
        phoneNumber: String,
        password: String
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        // The phone number is checked in its filteredPhone form, while registerUser receives it as
        // typed.
        if (!facadeValidation.isFirstNameValid(firstName.trim())
            || !facadeValidation.isPhoneValid(phoneNumber.filteredPhone())
        ) return@launch

        // This check uses facadeValidation rather than the four passwordValidation rules used by
        // isPasswordValid; on failure nothing is emitted on state or result.
        if (!facadeValidation.isPasswordValid(password.trim())) return@launch

        // Loading and Done bracket the request; Done follows whether the repository reported
        // success or failure. Name and password are sent as checked, without surrounding spaces.
        _state.emit(State.Loading)
        registerUser(firstName.trim(), phoneNumber, password.trim())
        _state.emit(State.Done)
    }

    private suspend fun registerUser(
        firstName: String,
        phoneNumber: String,
        password: String
    ) {
        val user = Registration(firstName, phoneNumber, password)
        val response = repository.registerUser(user)
        // Any status other than Success or Fail emits no result, yet Done still follows.
        when (response.status) {
            Resource.ResourceStatus.Success -> {
                // A successful response is expected to carry a Success payload; a null throws
                // here.
                val message = response.data!!.message
                _result.emit(Result.Success(message))
            }
            Resource.ResourceStatus.Fail -> {
                // Fail is expected to carry errorMessage; a null, like a null payload on Success,
                // throws and ends the coroutine before Done is emitted.
                _result.emit(Result.Error(response.errorMessage!!))
            }
            else -> Unit
        }
    }

    /**
     * Each call launches its own coroutine, which sets the flag before recomputing allValid.
     */
    fun isFirstNameValid(firstName: String): Job = viewModelScope.launch {
        isFirstNameValid = facadeValidation.isFirstNameValid(firstName.trim())
        areAllFieldsValid()
    }

    fun isPhoneValid(phoneNumber: String): Job = viewModelScope.launch {
        isPhoneValid = facadeValidation.isPhoneValid(phoneNumber.filteredPhone())
        areAllFieldsValid()
    }

    fun isPasswordValid(password: String): Job = viewModelScope.launch {
        val pass = password.trim()
        // && short-circuits, so a later rule runs only while the earlier ones pass.
        isPasswordValid = passwordValidation.isPasswordLengthValid(pass) &&
                passwordValidation.isPasswordUpperCaseValid(pass) &&
                passwordValidation.isPasswordNumberAmountValid(pass) &&
                passwordValidation.isPasswordOnlyEnglishLettersValid(pass)
        areAllFieldsValid()
    }

    /**
     * Recomputed from the three flags after any single field changes. The checks run in the main
     * thread in the order typed, so the last input decides the flags and the checklist.
     */
    private fun areAllFieldsValid(): Job = viewModelScope.launch {
        // For example, with name and phone valid but password not, this emits false; once the
        // password passes, it emits true.
        _allValid.emit(isFirstNameValid && isPhoneValid && isPasswordValid)
    }

}

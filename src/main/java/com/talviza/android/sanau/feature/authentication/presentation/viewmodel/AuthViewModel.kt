/*
 * Runs the login screen's sign-in and input checks. tryAuthUser emits Loading, asks the repository
 * to authenticate, then emits Done. On success the tokens are saved and a success Result is sent.
 * On failure the status code decides between the activate stream and an error Result. The phone
 * and password checks run on their own and update two StateFlows.
 */
package com.talviza.android.sanau.feature.authentication.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talviza.android.sanau.extension.filteredPhone
import com.talviza.android.sanau.feature.authentication.domain.model.Auth
import com.talviza.android.sanau.feature.authentication.domain.repository.AuthRepository
import com.talviza.android.sanau.storage.shared.domain.SharedPrefStorage
import com.talviza.android.sanau.util.resource.Resource
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Error code returned when the account still has to be activated
private const val NEED_ACTIVATION_CODE = "401"

class AuthViewModel (
    private val repository: AuthRepository,
    private val sharedPref: SharedPrefStorage,
    private val facadeValidation: FacadeValidation
): ViewModel() {

    /**
     * These shared flows have no replay, so an event emitted while nothing is collecting is lost;
     * the UI must collect before calling tryAuthUser.
     */
    private val _state = MutableSharedFlow<State>()
    val state: SharedFlow<State> = _state

    private val _result = MutableSharedFlow<Result>()
    val result: SharedFlow<Result> = _result

    /**
     * Carries the failure text with its digits removed, not a code.
     */
    private val _activate = MutableSharedFlow<String>()
    val activate: SharedFlow<String> = _activate

    /**
     * Starts false, so the input counts as invalid until isPhoneValid has run once.
     */
    private val _phoneValid = MutableStateFlow(false)
    val phoneValid: StateFlow<Boolean> = _phoneValid

    private val _passwordValid = MutableStateFlow(false)
    val passwordValid: StateFlow<Boolean> = _passwordValid

    /**
     * If authUser throws, for example on a null from a !!, Done is never emitted and the UI stays
     * in Loading.
     */
    fun tryAuthUser(phoneNumber: String, password: String): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)
        // The password is sent as checked, without surrounding spaces.
        authUser(phoneNumber, password.trim())
        _state.emit(State.Done)
    }

    fun isPhoneValid(phoneNumber: String): Job = viewModelScope.launch(Dispatchers.IO) {
        // A StateFlow ignores a value equal to its current one, so repeating the same result does
        // not notify collectors again.
        _phoneValid.emit(facadeValidation.isPhoneValid(phoneNumber.filteredPhone()))
    }

    fun isPasswordValid(password: String): Job = viewModelScope.launch(Dispatchers.IO) {
        _passwordValid.emit(facadeValidation.isPasswordValid(password.trim()))
    }

    private suspend fun authUser(phoneNumber: String, password: String) {
        val response = repository.authUser(Auth(phoneNumber, password))
        when (response.status) {
            Resource.ResourceStatus.Success -> {
                // Success is expected to carry an AuthResponseModel; a null throws here.
                sharedPref.saveTokens(response.data!!)
                _result.emit(Result.Success("Успешная Авторизация"))
            }
            Resource.ResourceStatus.Fail -> {
                // The error message carries both the text and the numeric status code
                val errorMessage = response.errorMessage!!
                // The digits are dropped and the words kept as written: "Need activation 401"
                // gives message "Need activation" and status "401".
                val message = errorMessage.filterNot { it.isDigit() }.trim()
                // Every digit anywhere in the text is joined, so "Error 4 01" also gives "401" and
                // counts as needing activation.
                val status = errorMessage.filter { it.isDigit() }
                if (status == NEED_ACTIVATION_CODE) _activate.emit(message)
                else _result.emit(Result.Error(message))
            }
            else -> {}
        }
    }
}

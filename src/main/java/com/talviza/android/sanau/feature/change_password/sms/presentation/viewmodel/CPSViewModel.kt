/*
 * Runs the SMS-code steps for account activation, code resend, restore-code checking and
 * activation-code requests. Each public method launches a coroutine on the IO dispatcher that
 * emits Loading, builds a request model, awaits one repository call, routes the outcome to a flow
 * and then emits Done. All four methods share the state and result flows, and nothing cancels an
 * earlier call, so overlapping calls can interleave their emissions. Failures go to result as
 * errors; activation also reports success there, while the other three each use their own success
 * flow.
 */
package com.talviza.android.sanau.feature.change_password.sms.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPS
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSResend
import com.talviza.android.sanau.feature.change_password.sms.domain.repository.CPSRepository
import com.talviza.android.sanau.util.resource.Resource
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CPSViewModel(
    private val repository: CPSRepository
) : ViewModel() {

    /**
     * These flows have no replay or buffer, so a value emitted while nothing is collecting is
     * lost, and emit suspends until current subscribers take it.
     */
    private val _state = MutableSharedFlow<State>()
    private val _result = MutableSharedFlow<Result>()

    val state: SharedFlow<State> = _state
    val result: SharedFlow<Result> = _result

    /**
     * Success messages for every operation except activateAccount go to one of these, so each
     * screen collects only the flow for its own step.
     */
    private val _resendSuccess = MutableSharedFlow<String>()
    private val _restoreSuccess = MutableSharedFlow<String>()
    private val _requestSuccess = MutableSharedFlow<String>()
    private val _activationSuccess = MutableSharedFlow<String>()

    val resendSuccess: SharedFlow<String> = _resendSuccess
    val restoreSuccess: SharedFlow<String> = _restoreSuccess
    val requestSuccess: SharedFlow<String> = _requestSuccess
    val activationSuccess: SharedFlow<String> = _activationSuccess

    /**
     * Returns the launched Job so a caller can join or cancel it; viewModelScope cancels it when
     * the ViewModel is cleared.
     */
    fun activateAccount(phoneNumber: String, code: String): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)

        val cps = CPS(phoneNumber, code)

        val response = repository.activateAccount(cps)

        // Any status other than Success or Fail emits no outcome but still reaches Done below.
        when (response.status) {
            Resource.ResourceStatus.Success ->
                _result.emit(Result.Success(response.data?.message ?: "Elvis Success"))
            Resource.ResourceStatus.Fail ->
                _result.emit(Result.Error(response.errorMessage ?: "Elvis Error"))
            else -> {}
        }

        // Done comes after the outcome emission in the same coroutine, so it always closes the
        // Loading emitted at the start.
        _state.emit(State.Done)
    }

    /**
     * forActivation is passed through unchanged inside CPSResend.
     */
    fun resendCode(phoneNumber: String, forActivation: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)

        val cpsResend = CPSResend(phoneNumber, forActivation)

        val response = repository.resendCode(cpsResend)

        when (response.status) {
            Resource.ResourceStatus.Success -> _resendSuccess.emit(response.data?.message ?: "Elvis Success")
            Resource.ResourceStatus.Fail -> _result.emit(Result.Error(response.errorMessage ?: "Elvis Error"))
            else -> {
            }
        }

        _state.emit(State.Done)
    }

    fun checkRestoreCode(phoneNumber: String, code: String): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)

        val cps = CPS(phoneNumber, code)

        val response = repository.checkRestoreCode(cps)

        when (response.status) {
            Resource.ResourceStatus.Success -> _restoreSuccess.emit(response.data?.message ?: "Elvis Success")
            Resource.ResourceStatus.Fail -> _result.emit(Result.Error(response.errorMessage ?: "Elvis Error"))
            else -> {
            }
        }

        _state.emit(State.Done)
    }

    /**
     * forActivation defaults to true, so callers can omit it.
     */
    fun requestActivationCode(phoneNumber: String, forActivation: Boolean = true): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)

        val cpsResend = CPSResend(phoneNumber, forActivation)

        val response = repository.requestActivationCode(cpsResend)

        when (response.status) {
            Resource.ResourceStatus.Success -> _activationSuccess.emit(response.data?.message ?: "Elvis Success")
            Resource.ResourceStatus.Fail -> _result.emit(Result.Error(response.errorMessage ?: "Elvis Error"))
            else -> {
            }
        }

        _state.emit(State.Done)
    }
}

/*
 * Runs the first step of password restore. It checks a phone number into a boolean state and
 * requests a restore code, then reports progress and the outcome through flows the UI collects.
 * Both actions run on the IO dispatcher in viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
package com.talviza.android.sanau.feature.change_password.inital.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talviza.android.sanau.extension.filteredPhone
import com.talviza.android.sanau.feature.change_password.inital.domain.repository.CPIRepository
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSRestore
import com.talviza.android.sanau.util.resource.Resource
import com.talviza.android.sanau.util.resource.Result
import com.talviza.android.sanau.util.resource.State
import com.talviza.android.sanau.validation.facade.domain.FacadeValidation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class CPIViewModel(
    private val repository: CPIRepository,
    private val validation: FacadeValidation,
): ViewModel() {

    /**
     * These flows have no replay, so values emitted while nothing collects are dropped, and a late
     * collector misses Loading and Done.
     */
    private val _state      = MutableSharedFlow<State>()
    private val _result     = MutableSharedFlow<Result>()
    /**
     * Starts false. StateFlow skips equal values, so a repeated check with the same verdict
     * notifies no one.
     */
    private val _phoneValid = MutableStateFlow(false)


    val state: SharedFlow<State>        = _state
    val result: SharedFlow<Result>      = _result
    val phoneValid: StateFlow<Boolean>  = _phoneValid


    fun isPhoneValid(phoneNumber: String) = viewModelScope.launch(Dispatchers.IO) {
        _phoneValid.emit(validation.isPhoneValid(phoneNumber.filteredPhone()))
    }

    /**
     * Loading and Done surround the request. Done follows every outcome, including statuses other
     * than Success and Fail, which emit no Result.
     */
    fun checkPhoneNumber(phoneNumber: String) = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)
        val response = repository.requestRestoreCode(CPSRestore(phoneNumber))
        when(response.status) {
            Resource.ResourceStatus.Success -> { _result.emit(Result.Success(response.data?.message ?: "Elvis Success")) }
            Resource.ResourceStatus.Fail -> { _result.emit(Result.Error(response.errorMessage ?: "Elvis Error")) }
            else ->{}
        }
        _state.emit(State.Done)
    }

}

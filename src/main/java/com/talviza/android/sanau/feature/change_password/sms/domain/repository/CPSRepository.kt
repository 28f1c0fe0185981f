/*
 * Declares suspend operations whose results all come back as a Resource wrapping Success. Two
 * operations submit a CPS and two submit a CPSResend.
 */
package com.talviza.android.sanau.feature.change_password.sms.domain.repository

import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPS
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSResend
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

interface CPSRepository {

    suspend fun activateAccount(cps: CPS): Resource<Success>

    suspend fun checkRestoreCode(cps: CPS): Resource<Success>

    /**
     * Takes the same CPSResend argument as requestActivationCode below.
     */
    suspend fun resendCode(cpsResend: CPSResend): Resource<Success>

    suspend fun requestActivationCode(cpsResend: CPSResend): Resource<Success>
}

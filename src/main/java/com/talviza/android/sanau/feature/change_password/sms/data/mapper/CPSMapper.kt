/*
 * Converts domain models into request DTOs, copying fields one to one with no validation or
 * trimming.
 */
package com.talviza.android.sanau.feature.change_password.sms.data.mapper

import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSDto
import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSResendDto
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPS
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSResend

class CPSMapper {

    /**
     * Arguments are positional, phone number first and then code, matching the constructor order
     * of CPSDto.
     */
    fun map(cps: CPS): CPSDto {
        return CPSDto(cps.phoneNumber, cps.code)
    }

    fun map(cpsResend: CPSResend): CPSResendDto {
        return CPSResendDto(cpsResend.phoneNumber, cpsResend.forActivation)
    }
}

/*
 * Converts the domain restore request into the DTO the service posts, copying only the phone
 * number.
 */
package com.talviza.android.sanau.feature.change_password.inital.data.mapper

import com.talviza.android.sanau.feature.change_password.sms.data.model.CPSRestoreDto
import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSRestore

class CPIMapper {

    fun map(cpsRestore: CPSRestore): CPSRestoreDto {
        return CPSRestoreDto(cpsRestore.phoneNumber)
    }
}

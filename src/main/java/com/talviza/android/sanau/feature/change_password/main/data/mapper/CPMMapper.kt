/*
 * Turns a domain CPM into the request CPMDto. Fields are passed by position, so their order must
 * match CPMDto's constructor.
 */
package com.talviza.android.sanau.feature.change_password.main.data.mapper

import com.talviza.android.sanau.feature.change_password.main.data.model.CPMDto
import com.talviza.android.sanau.feature.change_password.main.domain.model.CPM

internal class CPMMapper {



    fun map(cpm: CPM) = CPMDto(
        cpm.phoneNumber,
        cpm.newPassword
    )



}

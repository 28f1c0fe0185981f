/*
 * Declares a single suspend call that takes a CPSRestore and returns a Resource<Success>, leaving
 * the request itself to implementations.
 */
package com.talviza.android.sanau.feature.change_password.inital.domain.repository

import com.talviza.android.sanau.feature.change_password.sms.domain.model.CPSRestore
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

interface CPIRepository {
    suspend fun requestRestoreCode(cpsRestore: CPSRestore): Resource<Success>
}

/*
 * Declares the suspending data-layer contract that sends a phone number and new password and
 * returns a Resource result.
 */
package com.talviza.android.sanau.feature.change_password.main.domain.domain

import com.talviza.android.sanau.feature.change_password.main.domain.model.CPM
import com.talviza.android.sanau.util.model.success.model.Success
import com.talviza.android.sanau.util.resource.Resource

interface CPMRepository {

    suspend fun restorePassword(cpm: CPM): Resource<Success>

}

/*
 * Lists three cases: REGISTRATION, RESTORE and LOGIN.
 */
package com.talviza.android.sanau.feature.change_password.sms.presentation.helper

enum class CPSType {
    REGISTRATION, RESTORE, LOGIN
}

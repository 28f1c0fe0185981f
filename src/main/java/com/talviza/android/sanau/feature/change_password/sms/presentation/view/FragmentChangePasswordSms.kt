package com.talviza.android.sanau.feature.change_password.sms.presentation.view

/**
 * Length of a complete code; private, so visible only within this file.
 */
private const val CODE_LENGTH = 6

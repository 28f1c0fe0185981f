@file:JvmName("MaskBuilderKt")

package com.talviza.android.sanau.util.mask

/**
 * Digits plus the punctuation the default phone format inserts.
 */
internal const val DEFAULT_ACCEPTED_TEXT_VALUE = "1234567890+-() "
internal const val DEFAULT_PRIMARY_FORMAT_VALUE = "+7 ([000]) [000]-[00]-[00]"

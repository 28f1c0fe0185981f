/*
 * Declares a single callback, onCounterClicked, that takes no arguments.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.helper

interface HDListener {

    fun onCounterClicked()
}

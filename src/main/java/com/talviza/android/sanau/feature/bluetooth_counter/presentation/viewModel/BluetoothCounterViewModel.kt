/*
 * Declares an empty class with no members, body or supertype.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.viewModel

class BluetoothCounterViewModel

@file:JvmName("FragmentBluetoothCounterKt")

package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

/**
 * The contents of these two strings are sent as given and must not be edited.
 */
private const val KEY_FOR_ONE_PHASE = "FEFEFEFE68111111111111681104333333331716"

private const val KEY_FOR_THREE_PHASE = "FEFEFEFE6801000000000068110433333333B216"

/**
 * The two request codes must differ so each result can be matched to its request.
 */
private const val REQUEST_CODE_OPEN_GPS = 1

private const val REQUEST_CODE_PERMISSION_LOCATION = 2

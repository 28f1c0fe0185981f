/*
 * Plain date and data pair, both non-null, unlike the stored row.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.domain.model

data class BluetoothCounter(
    val date: String,
    val data: String
)

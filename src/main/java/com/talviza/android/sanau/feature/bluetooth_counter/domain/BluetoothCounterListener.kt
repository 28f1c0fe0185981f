/*
 * Empty interface; it declares no members for implementers.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.domain

interface BluetoothCounterListener {

}

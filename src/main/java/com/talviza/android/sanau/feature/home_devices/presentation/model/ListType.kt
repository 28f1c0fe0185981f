/*
 * Names the two orientations a list can take: vertical or horizontal.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.model

enum class ListType {
    VERTICAL,
    HORIZONTAL
}

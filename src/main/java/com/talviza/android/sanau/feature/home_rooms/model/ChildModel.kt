/*
 * Holds one child row's drawable resource id and title, shown by ChildAdapter.
 */
package com.talviza.android.sanau.feature.home_rooms.model

data class ChildModel(
    val image: Int = -1,
    val title: String = ""
)

package com.talviza.android.sanau.feature.home_rooms.model

/**
 * Subclasses must share this package and module, and type carries the row kind as an int.
 */
sealed class FragmentHomeRoomsItem(val type: Int)

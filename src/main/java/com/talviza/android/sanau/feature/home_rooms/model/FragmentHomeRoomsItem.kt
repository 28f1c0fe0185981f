/*
 * Sealed base for room list entries, each tagged with an integer view type constant.
 */
package com.talviza.android.sanau.feature.home_rooms.model

const val HEADER_TYPE = 0

const val LIST_ITEM_TYPE = 1

sealed class FragmentHomeRoomsItem(val type: Int)

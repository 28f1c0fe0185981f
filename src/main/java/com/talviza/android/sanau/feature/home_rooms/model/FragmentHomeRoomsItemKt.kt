@file:JvmName("FragmentHomeRoomsItemKt")

package com.talviza.android.sanau.feature.home_rooms.model

/**
 * These are the row kinds stored in FragmentHomeRoomsItem.type, so each value must stay distinct.
 */
const val HEADER_TYPE = 0

const val LIST_ITEM_TYPE = 1

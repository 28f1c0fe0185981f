/*
 * Header variant of the sealed room item type, carrying an id and title.
 */
package com.talviza.android.sanau.feature.home_rooms.model

class FragmentHomeRoomsHeader(type: Int, val id: Int, val title: String) :
    FragmentHomeRoomsItem(type)

/*
 * Sensor variant of the sealed room item type, holding an id, a drawable resource and a title.
 */
package com.talviza.android.sanau.feature.home_rooms.model

class FragmentHomeRoomsListItem(
    type: Int,
    val id: Int,
    val sensorImage: Int,
    val sensorTitle: String
) :
    FragmentHomeRoomsItem(type)

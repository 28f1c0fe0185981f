/*
 * Groups a titled row with the child items that ParentAdapter shows in a horizontal list.
 */
package com.talviza.android.sanau.feature.home_rooms.model

data class ParentModel(
    val title: String = "",
    val children: List<ChildModel>
)

/*
 * Tells the room confirmation sheet which message and button to show.
 */
package com.talviza.android.sanau.feature.add_room.confirm.presentation.model

enum class RARType {
    ADD, REMOVE
}

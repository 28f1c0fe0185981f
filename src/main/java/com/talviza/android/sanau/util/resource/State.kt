/*
 * Progress flag: Loading while work runs, then Done.
 */
package com.talviza.android.sanau.util.resource

enum class State {
    Loading,
    Done
}

/*
 * Visibility, enabled-state and shake-animation shortcuts for any View.
 */
package com.talviza.android.sanau.extension

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.talviza.android.sanau.R

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // Unlike INVISIBLE, GONE also frees the view's layout space.
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun View.applyShakeAnimation(context: Context) {
    // Loads the shake animation resource again on each call.
    val animation = AnimationUtils.loadAnimation(context, R.anim.shake_animation)
    this.startAnimation(animation)
}

/*
 * Sets a left compound drawable at its intrinsic size and clears the other sides.
 */
package com.talviza.android.sanau.extension

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.setDrawable(image: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(image, null, null, null)
}

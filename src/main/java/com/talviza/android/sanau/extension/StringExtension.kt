/*
 * Phone normalisation and colouring of a caret-marked substring.
 */
package com.talviza.android.sanau.extension

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Keeps only the digits behind a plus sign: " 7 (701) 555" gives "+7701555".
 */
fun String.filteredPhone(): String {
    return "+${trim().filter { Character.isDigit(it) }}"
}

fun String.getSpanText(color: Int): SpannableString {
    var start = -1
    var last = -1
    for ((index, element) in this.withIndex()) {
        // The first caret sets start, and each later caret overwrites last, so the final caret
        // closes the span.
        if (element == '^') {
            if (start == -1) start = index else last = index
        }
    }
    // "Tap ^here^ now" gives start 4, last 9, text "Tap here now", then last becomes 8, so the
    // span covers "here".
    val text =
        if (this[this.length - 1] == '^') this.substring(0, start) + this.substring(start + 1, last)
            .also {
                // Dropping the opening caret shifts later characters left by one, so last becomes
                // the exclusive span end.
                last--
            }
        else this.substring(0, start) + this.substring(start + 1, last) + this.substring(last + 1)
            .also {
                last--
            }

    val spannableText = SpannableString(text)
    spannableText.setSpan(
        ForegroundColorSpan(color),
        start, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableText
}

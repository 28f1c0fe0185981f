// Stand-in for the input-mask library's MaskedTextChangedListener: formats an EditText by a mask such
// as "+7 ([000]) [000]-[00]-[00]" (characters outside brackets are literals, inside them [0] is a
// required digit and [9] an optional one) and reports the extracted and formatted values.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(
    primaryFormat: String,
    private val valueListener: ValueListener?
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    /** A literal char, or a digit slot (required for [0], optional for [9]). */
    private class Token(val char: Char, val isSlot: Boolean, val isRequired: Boolean)

    private val tokens = mutableListOf<Token>()
    private var isFormatting = false

    init {
        var inBrackets = false
        for (c in primaryFormat) {
            when {
                c == '[' -> inBrackets = true
                c == ']' -> inBrackets = false
                inBrackets -> tokens.add(Token(c, isSlot = true, isRequired = c != '9'))
                else -> tokens.add(Token(c, isSlot = false, isRequired = false))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (isFormatting) return
        val text = s.toString()
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        // Literals the mask inserts are kept back until a typed digit follows them, so deleting
        // back over a literal works; literals typed as they stand are kept. A digit typed where
        // the mask has a digit literal (the 7 of "+7") counts as that literal only while the text
        // so far follows the mask, so "7011234567" gives "+7 (701) 123-45-67".
        val pending = StringBuilder()
        var pos = 0
        var inStep = true
        var requiredLeft = tokens.count { it.isSlot && it.isRequired }
        for (token in tokens) {
            if (pos >= text.length) break
            if (!token.isSlot) {
                pending.append(token.char)
                if (text[pos] == token.char && (inStep || !token.char.isDigit())) {
                    pos++
                    formatted.append(pending)
                    pending.clear()
                } else {
                    inStep = false
                }
                continue
            }
            while (pos < text.length && !text[pos].isDigit()) pos++
            if (pos >= text.length) break
            formatted.append(pending).append(text[pos])
            pending.clear()
            extracted.append(text[pos])
            if (token.isRequired) requiredLeft--
            pos++
        }
        val formattedValue = formatted.toString()
        if (formattedValue != text) {
            isFormatting = true
            s.replace(0, s.length, formattedValue)
            isFormatting = false
            Selection.setSelection(s, s.length)
        }
        valueListener?.onTextChanged(requiredLeft == 0, extracted.toString(), formattedValue)
    }

    companion object {
        fun installOn(
            editText: EditText,
            primaryFormat: String,
            valueListener: ValueListener? = null
        ): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(primaryFormat, valueListener)
            editText.addTextChangedListener(listener)
            return listener
        }
    }
}

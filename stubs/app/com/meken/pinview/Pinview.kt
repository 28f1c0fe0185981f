// Stand-in for the Pinview library's pin entry view: a single EditText holding the typed pin
// (value) that tells its PinViewEventListener about every change of what is entered.
package com.meken.pinview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

class Pinview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditText(context, attrs) {

    interface PinViewEventListener {
        fun onDataEntered(pinview: Pinview, fromUser: Boolean)
    }

    private var listener: PinViewEventListener? = null
    private var isSetInCode = false

    /** The pin as entered; setting it counts as not coming from the user. */
    var value: String
        get() = text.toString()
        set(value) {
            isSetInCode = true
            setText(value)
            isSetInCode = false
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                listener?.onDataEntered(this@Pinview, !isSetInCode)
            }
        })
    }

    fun setPinViewEventListener(listener: PinViewEventListener?) {
        this.listener = listener
    }
}

/*
 * Configures an EditText for masked phone-style input. The chained setters record the allowed
 * characters, the mask format, the callback and the output choice, and build applies them by
 * restricting key input and installing an input-mask listener. acceptedText and primaryFormat are
 * read only when build runs, while the callback and output flag are read on every text change.
 */
package com.talviza.android.sanau.util.mask

import android.text.method.DigitsKeyListener
import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener

internal const val DEFAULT_ACCEPTED_TEXT_VALUE = "1234567890+-() "
internal const val DEFAULT_PRIMARY_FORMAT_VALUE = "+7 ([000]) [000]-[00]-[00]"

class MaskBuilder {

    private var acceptedText: String = DEFAULT_ACCEPTED_TEXT_VALUE
    private var primaryFormat: String = DEFAULT_PRIMARY_FORMAT_VALUE
    private var onTextChangedCallback: (String) -> Unit = {}
    private var isExtractedValue = true

    fun setAcceptedText(acceptedText: String): MaskBuilder {
        this.acceptedText = acceptedText
        return this
    }

    fun setPrimaryFormat(primaryFormat: String): MaskBuilder {
        this.primaryFormat = primaryFormat
        return this
    }

    fun setOnTextChangedCallback(callback: (String) -> Unit): MaskBuilder {
        this.onTextChangedCallback = callback
        return this
    }

    fun setExtractedValue(isExtractedValue: Boolean): MaskBuilder {
        this.isExtractedValue = isExtractedValue
        return this
    }

    fun build(editText: EditText) {
        // Keys outside acceptedText are rejected before the mask handles the text.
        editText.keyListener = DigitsKeyListener.getInstance(acceptedText)
        MaskedTextChangedListener.installOn(
            editText = editText,
            primaryFormat = primaryFormat,
            valueListener = object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean,
                    extractedValue: String,
                    formattedValue: String
                ) {
                    // For example, with the default format the field shows +7 (900) 123-45-67; the
                    // callback receives 9001234567 when isExtractedValue is true, and the
                    // formatted text otherwise.
                    onTextChangedCallback.invoke(
                        if (isExtractedValue) extractedValue else formattedValue
                    )
                }
            }
        )
    }

}

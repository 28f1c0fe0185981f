/*
 * Shows a bottom sheet for removing a device, inflated from fragment_remove. The views are looked
 * up only after the view exists, and only then are the click listeners wired, because the
 * listeners read the lateinit fields. Tapping remove switches the sheet into a confirmation state,
 * and either of the remaining buttons just dismisses the sheet.
 */
package com.talviza.android.sanau.feature.remove_device.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.show
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragmentRemove : BottomSheetDialogFragment() {

    private lateinit var title: TextView
    private lateinit var noBtn: Button
    private lateinit var removeBtn: Button
    private lateinit var confirmBtn: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_remove, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: setupClickListeners reads the lateinit fields, and it would throw
        // UninitializedPropertyAccessException if initViews had not run first.
        initViews(view)
        setupClickListeners()
    }

    private fun initViews(view: View) {
        title = view.findViewById(R.id.fragment_remove_text_view_title)
        noBtn = view.findViewById(R.id.fragment_remove_button_no)
        removeBtn = view.findViewById(R.id.fragment_remove_button_remove)
        confirmBtn = view.findViewById(R.id.fragment_remove_button_confirm)
    }

    private fun setupClickListeners() {
        // This is a two-step flow: the first tap swaps the no and remove pair for the confirm
        // button and rewrites the title.
        removeBtn.setOnClickListener {
            confirmBtn.show()
            noBtn.hide()
            removeBtn.hide()
            title.text = getString(R.string.msg_device_is_removed)
        }

        noBtn.setOnClickListener { dismiss() }

        confirmBtn.setOnClickListener { dismiss() }
    }
}

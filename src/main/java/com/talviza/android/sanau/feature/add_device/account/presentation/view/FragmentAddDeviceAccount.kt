/*
 * Shows a screen where the user types an account and, after tapping the find button, a
 * confirmation dialog. On "yes", the dialog stores a device (a fixed name plus the typed text) in
 * SelectedDevice and navigates to the result screen. On "no", it just closes. onViewCreated runs
 * the setup in a fixed order: views, then the dialog, then the dialog's buttons, then the
 * listeners, because each step reads lateinit fields set by the one before.
 */
package com.talviza.android.sanau.feature.add_device.account.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_device.bluetooth.data.SelectedDevice

class FragmentAddDeviceAccount :
    Fragment(R.layout.fragment_add_device_account) {

    private lateinit var title: TextView
    private lateinit var backArrow: ImageView
    private lateinit var account: EditText
    private lateinit var progress: View
    private lateinit var findButton: Button
    private lateinit var customDialog: Dialog
    private lateinit var yesBtn: Button
    private lateinit var noBtn: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        // The dialog must exist before initDialogButtons looks up its buttons; reversing these two
        // calls throws UninitializedPropertyAccessException.
        initDialog()
        initDialogButtons()
        setupClickListeners()
    }

    private fun initViews(view: View) {
        backArrow = view.findViewById(R.id.fragment_add_account_image_view_back)
        account = view.findViewById(R.id.fragment_add_account_edit_text_account)
        findButton = view.findViewById(R.id.fragment_add_button_change_password)
        progress = view.findViewById(R.id.fragment_add_progress_bar)
    }

    private fun initDialog() {
        customDialog = Dialog(requireContext())
        customDialog.setContentView(R.layout.dialog_add_device_room)

        title = customDialog.findViewById(R.id.fragment_add_device_room_text_view_title)
        // The title is filled from the msg_device_found format string with the same literal name
        // that the yes handler stores.
        title.text = getString(R.string.msg_device_found, "Новое Устройство")

        customDialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_add_device_dialog),
        )
        // The width is 90% of the screen, for example 1080 px gives 972 px, and the height follows
        // the content.
        customDialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        // Cancelling, for example with the back key, closes the dialog without adding anything to
        // SelectedDevice.
        customDialog.setCancelable(true)
    }

    private fun initDialogButtons() {
        yesBtn = customDialog.findViewById(R.id.fragment_add_device_room_button_yes)
        noBtn = customDialog.findViewById(R.id.fragment_add_device_room_button_no)
    }

    private fun setupClickListeners() {
        findButton.setOnClickListener {
            customDialog.show()
        }

        backArrow.setOnClickListener {
            findNavController().popBackStack()
        }

        // Each tap appends another entry, so SelectedDevice.device still returns the first entry
        // added since the last clear.
        yesBtn.setOnClickListener {
            customDialog.dismiss()
            // The result screen reads the device the dialog announced, keyed by the account entered.
            SelectedDevice.addDevice("Новое Устройство", account.text.toString())
            findNavController()
                .navigate(FragmentAddDeviceAccountDirections.actionFragmentAddDeviceAccountToFragmentAddDeviceResult())

        }

        // This only hides the dialog, leaving the user on this screen with the typed account
        // intact.
        noBtn.setOnClickListener {
            customDialog.dismiss()

        }
    }

}

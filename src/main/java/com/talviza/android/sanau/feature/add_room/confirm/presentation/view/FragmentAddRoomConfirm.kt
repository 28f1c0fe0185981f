/*
 * Shows a bottom sheet that confirms adding or removing a room, depending on the type passed as a
 * navigation argument. After the layout is inflated, onViewCreated binds the three views, then
 * sets the title and button visibility from that type, and then attaches click listeners. Binding
 * has to come first because the later steps use the lateinit fields, which would throw if read
 * before assignment. Either button navigates to the home destination through the same generated
 * action.
 */
package com.talviza.android.sanau.feature.add_room.confirm.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.hide
import com.talviza.android.sanau.extension.show
import com.talviza.android.sanau.feature.add_room.confirm.presentation.model.RARType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragmentAddRoomConfirm : BottomSheetDialogFragment() {

    /**
     * The navigation arguments are parsed lazily on first access, and they are read here only from
     * onViewCreated, after the fragment has its arguments.
     */
    private val argument by navArgs<FragmentAddRoomConfirmArgs>()

    private lateinit var title: TextView
    private lateinit var okBtn: Button
    private lateinit var removeBtn: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_room_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        initViewVisibility()
        setupClickListeners()
    }

    private fun initViews(view: View) {
        title = view.findViewById(R.id.fragment_room_add_remove_text_view_title)
        okBtn = view.findViewById(R.id.fragment_room_add_remove_button_confirm)
        removeBtn = view.findViewById(R.id.fragment_room_add_remove_button_remove)
    }
    private fun initViewVisibility() {
        // ADD shows the added message with only the OK button, and REMOVE shows the removal
        // question with only the remove button, so one button is visible in each case.
        when (argument.type) {
            RARType.ADD -> {
                title.text = getString(R.string.msg_room_is_added)
                okBtn.show()
                removeBtn.hide()
            }
            RARType.REMOVE -> {
                title.text = getString(R.string.msg_room_remove_question)
                okBtn.hide()
                removeBtn.show()
            }
            else -> {}
        }
    }

    /**
     * Both listeners build the same action to home, so which button is tapped does not change the
     * destination.
     */
    private fun setupClickListeners() {
        removeBtn.setOnClickListener {
            val action = FragmentAddRoomConfirmDirections.actionFragmentAddRoomConfirmToFragmentHome()
            findNavController().navigate(action)
        }

        okBtn.setOnClickListener {
            val action = FragmentAddRoomConfirmDirections.actionFragmentAddRoomConfirmToFragmentHome()
            findNavController().navigate(action)
        }
    }
}

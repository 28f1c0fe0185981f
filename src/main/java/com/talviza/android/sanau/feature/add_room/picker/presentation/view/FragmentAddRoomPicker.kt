/*
 * Shows a bottom sheet with two text options, each of which opens the next screen with a RARType
 * argument. onViewCreated binds both text views before attaching listeners, because the listeners
 * are set on lateinit fields that must already be assigned. Tapping add passes RARType.ADD, and
 * tapping remove passes RARType.REMOVE, through the same generated action.
 */
package com.talviza.android.sanau.feature.add_room.picker.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.add_room.confirm.presentation.model.RARType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragmentAddRoomPicker : BottomSheetDialogFragment() {

    private lateinit var addRoom: TextView
    private lateinit var removeRoom: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_room_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupClickListeners()
    }

    private fun initViews(view: View) {
        addRoom = view.findViewById(R.id.fragment_aph_text_view_add_room)
        removeRoom = view.findViewById(R.id.fragment_aph_text_view_remove_room)
    }

    /**
     * Each tap builds a new action with its own type, so the destination receives ADD or REMOVE
     * depending on which row was tapped.
     */
    private fun setupClickListeners() {
        addRoom.setOnClickListener {
            val action =
                FragmentAddRoomPickerDirections.actionFragmentAPHToFragmentRAR(RARType.ADD)
            findNavController().navigate(action)
        }

        removeRoom.setOnClickListener {
            val action =
                FragmentAddRoomPickerDirections.actionFragmentAPHToFragmentRAR(RARType.REMOVE)
            findNavController().navigate(action)
        }
    }
}

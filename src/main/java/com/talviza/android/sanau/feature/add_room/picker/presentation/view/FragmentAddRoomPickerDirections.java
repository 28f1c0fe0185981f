/*
 * Builds the action from the room picker to the confirm screen, carrying the chosen RARType in a
 * bundle under "type", the same key FragmentAddRoomConfirmArgs.fromBundle reads back.
 */
package com.talviza.android.sanau.feature.add_room.picker.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.add_room.confirm.presentation.model.RARType;

public class FragmentAddRoomPickerDirections {
  private FragmentAddRoomPickerDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAPHToFragmentRAR(@NonNull RARType type) {
    return new ActionFragmentAPHToFragmentRAR(type);
  }

  /**
   * Holds the type fixed at construction; the action ID is constant, so two instances differ only
   * in the type they carry.
   */
  private static class ActionFragmentAPHToFragmentRAR implements NavDirections {
    private final RARType type;

    ActionFragmentAPHToFragmentRAR(RARType type) {
      this.type = type;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentAPH_to_fragmentRAR;
    }

    // Read back by FragmentAddRoomConfirmArgs.
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putSerializable("type", type);
      return __result;
    }
  }
}

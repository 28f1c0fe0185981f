/*
 * Supplies the single argument-free action from the room confirm screen to the home screen, so the
 * action ID is all it holds; the private constructor stops instances.
 */
package com.talviza.android.sanau.feature.add_room.confirm.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentAddRoomConfirmDirections {
  private FragmentAddRoomConfirmDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAddRoomConfirmToFragmentHome() {
    return new ActionOnlyNavDirections(R.id.action_fragmentAddRoomConfirm_to_fragmentHome);
  }
}

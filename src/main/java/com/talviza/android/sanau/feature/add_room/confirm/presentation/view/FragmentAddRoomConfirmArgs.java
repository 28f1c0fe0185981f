/*
 * Recovers the room type the confirm screen was opened with from the bundle key "type" and holds
 * it in a final field.
 */
package com.talviza.android.sanau.feature.add_room.confirm.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.talviza.android.sanau.feature.add_room.confirm.presentation.model.RARType;

/**
 * navArgs() calls fromBundle reflectively; the type comes from FragmentAddRoomPickerDirections.
 */
public class FragmentAddRoomConfirmArgs implements NavArgs {
  private final RARType type;

  private FragmentAddRoomConfirmArgs(RARType type) {
    this.type = type;
  }

  @NonNull
  public static FragmentAddRoomConfirmArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(FragmentAddRoomConfirmArgs.class.getClassLoader());
    // When the bundle has no "type" entry, getSerializable returns null and that null is what
    // getType later returns.
    return new FragmentAddRoomConfirmArgs((RARType) bundle.getSerializable("type"));
  }

  @NonNull
  public RARType getType() {
    return type;
  }
}

/*
 * Supplies the two navigation actions that leave the add-device picker, one to the Bluetooth
 * screen and one to the other add screen. Neither carries arguments, and the private constructor
 * keeps the class from being instantiated.
 */
package com.talviza.android.sanau.feature.add_device.picker.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentAddDevicePickerDirections {
  private FragmentAddDevicePickerDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAddToFragmentAddBluetooth() {
    return new ActionOnlyNavDirections(R.id.action_fragmentAdd_to_fragmentAddBluetooth);
  }

  @NonNull
  public static NavDirections actionFragmentAddToFragmentAddMain() {
    // Leads to the add-by-account screen.
    return new ActionOnlyNavDirections(R.id.action_fragmentAdd_to_fragmentAddMain);
  }
}

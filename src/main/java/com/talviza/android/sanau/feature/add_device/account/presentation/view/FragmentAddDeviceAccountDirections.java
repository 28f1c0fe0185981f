/*
 * Builds the one navigation action out of the add-by-account screen, to the add-device result
 * screen; it carries no arguments, so the action ID alone describes it.
 */
package com.talviza.android.sanau.feature.add_device.account.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentAddDeviceAccountDirections {
  private FragmentAddDeviceAccountDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAddDeviceAccountToFragmentAddDeviceResult() {
    return new ActionOnlyNavDirections(
        R.id.action_fragmentAddDeviceAccount_to_fragmentAddDeviceResult);
  }
}

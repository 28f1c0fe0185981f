/*
 * Wraps one navigation action id in argument-free NavDirections, exposed through a static factory
 * so callers never construct the object themselves.
 */
package com.talviza.android.sanau.feature.devices_list.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentDevicesListDirections {
  private FragmentDevicesListDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentDevicesListToFragmentCounter() {
    // Each call returns a new object holding only the action id.
    return new ActionOnlyNavDirections(R.id.action_fragmentDevicesList_to_fragmentCounter);
  }
}

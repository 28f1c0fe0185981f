/*
 * Provides one static factory that wraps a navigation action id in ActionOnlyNavDirections, giving
 * NavDirections with an empty argument bundle.
 */
package com.talviza.android.sanau.feature.home_devices.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentHomeDevicesDirections {
  private FragmentHomeDevicesDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentHDToFragmentCounter() {
    return new ActionOnlyNavDirections(R.id.action_fragmentHD_to_fragmentCounter);
  }
}

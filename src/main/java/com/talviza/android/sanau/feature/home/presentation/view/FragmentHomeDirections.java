/*
 * Groups three static factories, each wrapping a different navigation action id in NavDirections
 * that carry no arguments.
 */
package com.talviza.android.sanau.feature.home.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentHomeDirections {
  /**
   * The private constructor stops outside code from creating instances, so the class only serves
   * as a holder for static methods.
   */
  private FragmentHomeDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentHomeToFragmentDeviceList() {
    return new ActionOnlyNavDirections(R.id.action_fragmentHome_to_fragmentDeviceList);
  }

  @NonNull
  public static NavDirections actionFragmentHomeToFragmentAdd() {
    return new ActionOnlyNavDirections(R.id.action_fragmentHome_to_fragmentAdd);
  }

  @NonNull
  public static NavDirections actionFragmentHomeToFragmentAPH() {
    // Each call returns a new object, and the action id alone picks the target when navigating.
    return new ActionOnlyNavDirections(R.id.action_fragmentHome_to_fragmentAPH);
  }
}

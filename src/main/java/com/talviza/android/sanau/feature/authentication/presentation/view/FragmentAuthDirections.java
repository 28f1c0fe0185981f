/*
 * Supplies the three actions out of the sign-in screen: to password recovery, to registration, and
 * to the SMS code screen. The first two carry nothing; the SMS one is a FragmentCPSArgs.Action, so
 * the type and phone go into the bundle under the keys FragmentCPSArgs.fromBundle reads.
 */
package com.talviza.android.sanau.feature.authentication.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;
import com.talviza.android.sanau.feature.change_password.sms.presentation.view.FragmentCPSArgs;

public class FragmentAuthDirections {
  private FragmentAuthDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAuthToFragmentChangePasswordInitial() {
    return new ActionOnlyNavDirections(R.id.action_fragmentAuth_to_fragmentChangePasswordInitial);
  }

  @NonNull
  public static NavDirections actionFragmentAuthToFragmentRegistration() {
    return new ActionOnlyNavDirections(R.id.action_fragmentAuth_to_fragmentRegistration);
  }

  @NonNull
  public static NavDirections actionFragmentAuthToFragmentCPS(@NonNull CPSType type,
      @NonNull String phone) {
    return new FragmentCPSArgs.Action(R.id.action_fragmentAuth_to_fragmentCPS, type, phone);
  }
}

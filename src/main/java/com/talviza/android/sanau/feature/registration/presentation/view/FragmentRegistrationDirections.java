/*
 * Supplies the one action from the registration screen to the SMS code screen; like the sign-in
 * and recovery routes it uses FragmentCPSArgs.Action, so the type and phone travel under the keys
 * fromBundle reads.
 */
package com.talviza.android.sanau.feature.registration.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;
import com.talviza.android.sanau.feature.change_password.sms.presentation.view.FragmentCPSArgs;

public class FragmentRegistrationDirections {
  private FragmentRegistrationDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentRegistrationToFragmentChangePasswordSms(
      @NonNull CPSType type, @NonNull String phone) {
    return new FragmentCPSArgs.Action(R.id.action_fragmentRegistration_to_fragmentChangePasswordSms, type, phone);
  }
}

/*
 * Supplies the one action from the password-recovery screen to the SMS code screen, reusing
 * FragmentCPSArgs.Action so the type and phone reach that screen under the keys its fromBundle
 * reads.
 */
package com.talviza.android.sanau.feature.change_password.inital.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;
import com.talviza.android.sanau.feature.change_password.sms.presentation.view.FragmentCPSArgs;

public class FragmentChangePasswordInitialDirections {
  private FragmentChangePasswordInitialDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentCPIToFragmentCPS(@NonNull CPSType type,
      @NonNull String phone) {
    return new FragmentCPSArgs.Action(R.id.action_fragmentCPI_to_fragmentCPS, type, phone);
  }
}

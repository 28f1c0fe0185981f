/*
 * Builds the action from the SMS code screen to the new-password screen, passing only the phone
 * number along. Its bundle holds a single "phone" string, the key
 * FragmentChangePasswordMainArgs.fromBundle reads.
 */
package com.talviza.android.sanau.feature.change_password.sms.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentCPSDirections {
  private FragmentCPSDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentCPSToFragmentChangePasswordMain(
      @NonNull String phone) {
    return new ActionFragmentCPSToFragmentChangePasswordMain(phone);
  }

  private static class ActionFragmentCPSToFragmentChangePasswordMain implements NavDirections {
    private final String phone;

    ActionFragmentCPSToFragmentChangePasswordMain(String phone) {
      this.phone = phone;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentCPS_to_fragmentChangePasswordMain;
    }

    // Read back by FragmentChangePasswordMainArgs.
    @NonNull
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call, so each navigation gets its own phone entry.
      Bundle __result = new Bundle();
      __result.putString("phone", phone);
      return __result;
    }
  }
}

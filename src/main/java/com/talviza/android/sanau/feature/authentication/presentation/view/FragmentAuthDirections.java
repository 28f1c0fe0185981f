package com.talviza.android.sanau.feature.authentication.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;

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
    return new ActionFragmentAuthToFragmentCPS(type, phone);
  }

  private static class ActionFragmentAuthToFragmentCPS implements NavDirections {
    private final CPSType type;
    private final String phone;

    ActionFragmentAuthToFragmentCPS(CPSType type, String phone) {
      this.type = type;
      this.phone = phone;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentAuth_to_fragmentCPS;
    }

    // The keys are the argument names of the SMS screen in navigation_auth (see FragmentCPSArgs).
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putSerializable("type", type);
      __result.putString("phone", phone);
      return __result;
    }
  }
}

package com.talviza.android.sanau.feature.registration.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;

public class FragmentRegistrationDirections {
  private FragmentRegistrationDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentRegistrationToFragmentChangePasswordSms(
      @NonNull CPSType type, @NonNull String phone) {
    return new ActionFragmentRegistrationToFragmentChangePasswordSms(type, phone);
  }

  private static class ActionFragmentRegistrationToFragmentChangePasswordSms
      implements NavDirections {
    private final CPSType type;
    private final String phone;

    ActionFragmentRegistrationToFragmentChangePasswordSms(CPSType type, String phone) {
      this.type = type;
      this.phone = phone;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentRegistration_to_fragmentChangePasswordSms;
    }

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

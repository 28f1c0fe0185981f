package com.talviza.android.sanau.feature.change_password.inital.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;
import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;

public class FragmentChangePasswordInitialDirections {
  private FragmentChangePasswordInitialDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentCPIToFragmentCPS(@NonNull CPSType type,
      @NonNull String phone) {
    return new ActionFragmentCPIToFragmentCPS(type, phone);
  }

  private static class ActionFragmentCPIToFragmentCPS implements NavDirections {
    private final CPSType type;
    private final String phone;

    ActionFragmentCPIToFragmentCPS(CPSType type, String phone) {
      this.type = type;
      this.phone = phone;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentCPI_to_fragmentCPS;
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

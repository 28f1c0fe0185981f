package com.talviza.android.sanau.feature.change_password.sms.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;

/**
 * The SMS screen's arguments, put in the bundle by [Action], which the three *Directions that lead
 * to it return. navArgs() calls fromBundle reflectively.
 */
public class FragmentCPSArgs implements NavArgs {
  private final CPSType type;
  private final String phone;

  private FragmentCPSArgs(CPSType type, String phone) {
    this.type = type;
    this.phone = phone;
  }

  @NonNull
  public static FragmentCPSArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(FragmentCPSArgs.class.getClassLoader());
    return new FragmentCPSArgs((CPSType) bundle.getSerializable("type"), bundle.getString("phone"));
  }

  @NonNull
  public CPSType getType() {
    return type;
  }

  @NonNull
  public String getPhone() {
    return phone;
  }

  /** An action to the SMS screen with its arguments, under the keys fromBundle reads. */
  public static final class Action implements NavDirections {
    private final int actionId;
    private final CPSType type;
    private final String phone;

    public Action(int actionId, CPSType type, String phone) {
      this.actionId = actionId;
      this.type = type;
      this.phone = phone;
    }

    @Override
    public int getActionId() {
      return actionId;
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

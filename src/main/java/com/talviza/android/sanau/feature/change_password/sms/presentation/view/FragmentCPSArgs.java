package com.talviza.android.sanau.feature.change_password.sms.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.talviza.android.sanau.feature.change_password.sms.presentation.helper.CPSType;

/**
 * The SMS screen's arguments, put in the bundle by the three *Directions that lead to it.
 * navArgs() calls fromBundle reflectively.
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
}

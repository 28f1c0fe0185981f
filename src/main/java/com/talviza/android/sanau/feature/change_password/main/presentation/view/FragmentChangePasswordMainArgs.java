/*
 * Recovers the phone number the new-password screen was opened with from the bundle key "phone".
 */
package com.talviza.android.sanau.feature.change_password.main.presentation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * navArgs() calls fromBundle reflectively; the phone comes from FragmentCPSDirections.
 */
public class FragmentChangePasswordMainArgs implements NavArgs {
  private final String phone;

  private FragmentChangePasswordMainArgs(String phone) {
    this.phone = phone;
  }

  @NonNull
  public static FragmentChangePasswordMainArgs fromBundle(@NonNull Bundle bundle) {
    // A missing "phone" key makes getString return null, and getPhone then returns that null.
    return new FragmentChangePasswordMainArgs(bundle.getString("phone"));
  }

  @NonNull
  public String getPhone() {
    return phone;
  }
}

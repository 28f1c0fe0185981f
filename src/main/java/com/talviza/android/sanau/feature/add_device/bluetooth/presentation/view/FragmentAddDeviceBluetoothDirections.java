/*
 * Builds the one navigation action out of the Bluetooth add screen, to the same add-device result
 * screen; no arguments travel with it, so only the action ID is stored.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.presentation.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talviza.android.sanau.R;

public class FragmentAddDeviceBluetoothDirections {
  private FragmentAddDeviceBluetoothDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentAddDeviceBluetoothToFragmentAddDeviceResult() {
    return new ActionOnlyNavDirections(
        R.id.action_fragmentAddDeviceBluetooth_to_fragmentAddDeviceResult);
  }
}

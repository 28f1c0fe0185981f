// Stand-in for the FastBle library's scan callback. Java on purpose: the app overrides onLeScan both
// with BleDevice and with BleDevice?, which only a Java parameter allows.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** All calls come on the main thread. */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement seen, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device once per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The devices found, when the scan stops (cancelled or timed out). */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

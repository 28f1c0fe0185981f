// Stand-in for the FastBle library's notification callback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** All calls come on the main thread. */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** The notified value; the characteristic holds it too while this runs. */
    public abstract void onCharacteristicChanged(byte[] data);
}

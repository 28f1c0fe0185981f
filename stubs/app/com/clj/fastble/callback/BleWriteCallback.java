// Stand-in for the FastBle library's write callback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** All calls come on the main thread. */
public abstract class BleWriteCallback {

    /** The data goes in one packet, so current and total are both 1. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}

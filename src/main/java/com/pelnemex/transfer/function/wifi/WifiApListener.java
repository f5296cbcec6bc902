/*
 * Receives whether a hotspot start succeeded or failed.
 */
package com.pelnemex.transfer.function.wifi;

public interface WifiApListener {
    void onSuccess();
    void onFailure();
}

/*
 * Callback with a single completion hook. RefreshCallback implements it to call deleteSelected.
 */
package com.pelnemex.phone.transfer.ui.file.callback;

public interface SimpleCallback {
    void onDone();
}

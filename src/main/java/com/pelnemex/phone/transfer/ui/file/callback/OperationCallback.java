/*
 * Callback with attach, detach and refresh hooks. OperationListener implements it and uses only
 * onRefresh.
 */
package com.pelnemex.phone.transfer.ui.file.callback;

public interface OperationCallback {
    void onAttach();

    void onDetach();

    void onRefresh();
}

package com.pelnemex.airmore.bridge;

import com.pelnemex.airmore.activity.MPHostActivity;

/**
 * 启动宿主，委托给 {@link MPHostActivity#start()}。
 */
class MPHostStarter implements CallbackHub.HostStarter {

    final CallbackRegistrar registrar;

    MPHostStarter(CallbackRegistrar host) {
        this.registrar = host;
    }

    /**
     * Delegates straight to the static start(); no state from this object is used.
     */
    @Override
    public void start() {
        MPHostActivity.start();
    }
}

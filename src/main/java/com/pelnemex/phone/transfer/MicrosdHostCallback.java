/*
 * Answers storage-card authorization by launching MicrosdHostActivity. GlobalApplication creates
 * one at construction and hands it to the environment setup.
 */
package com.pelnemex.phone.transfer;

import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.phone.transfer.ui.activity.MicrosdHostActivity;

class MicrosdHostCallback implements MicrosdUtil.MicrosdAuthListener {

    final GlobalApplication app;
    MicrosdHostCallback(GlobalApplication app){
        this.app = app;
    }

    @Override
    public void onAuthorized() {
        MicrosdHostActivity.launch();
    }
}

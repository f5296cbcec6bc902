package com.pelnemex.host;

import com.pelnemex.phone.transfer.GlobalApplication;

/**
 * Host side, not the app: the phone is ready (its stores, its Wi-Fi address, the memory card's files
 * scanned, its battery state) before it creates the app's Application, which then starts as the
 * manifest's GlobalApplication does.
 */
public class HostApplication extends GlobalApplication {
    @Override
    public void onCreate() {
        HostProviders.register();
        HostProviders.scanCard();
        HostProviders.battery();
        super.onCreate();
    }
}

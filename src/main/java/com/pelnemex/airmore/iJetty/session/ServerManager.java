/*
 * Sets or clears the one remembered client in shared preferences and in WebService's static fields
 * at the same time. This keeps the running AuthFilter and the state restored after a restart in
 * agreement.
 */
package com.pelnemex.airmore.iJetty.session;

import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.airmore.storage.SharedPrefsManager;

public class ServerManager {

    /**
     * 清除服务状态信息
     */
    public static void clearState() {
        // Stores "" and 0, which restoreLastState reads as no client, and unpauses the dispatcher.
        SharedPrefsManager mSharedPrefsManager = SharedPrefsManager.getInstance();
        mSharedPrefsManager.
                putString("base_info", "Last_RemoteAddr", "");
        mSharedPrefsManager.
                putLong("base_info", "Last_RequestTime", 0L);
        WebService.lastRemoteAddr = "";
        WebService.lastRequestTime = 0;
        EventDispatcher.getInstance().setPaused(false);
    }

    /**
     * 保存连接客户端信息
     */
    public static void saveClient(String remoteAddr) {
        SharedPrefsManager mSharedPrefsManager = SharedPrefsManager.getInstance();
        mSharedPrefsManager.
                putString("base_info", "Last_RemoteAddr", remoteAddr);
        mSharedPrefsManager.
                putLong("base_info", "Last_RequestTime", System.currentTimeMillis());
        WebService.lastRemoteAddr = remoteAddr;
        // The clock is read twice, so the stored time and the in-memory time can differ by a few
        // milliseconds. Pausing matches what restoreLastState does for a recent client.
        WebService.lastRequestTime = System.currentTimeMillis();
        EventDispatcher.getInstance().setPaused(true);
    }
}

package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

/** The user's songs on the phone (Alpha, Bravo, Charlie: 3, 4 and 5 seconds), and the app started on its Music tab. */
class Songs {
    /**
     * Each call uses a new temp folder, so no files left from other runs add rows.
     */
    static Host openMusicTab() throws Exception {
        File music = new File(Files.createTempDirectory("user").toFile(), "Music");
        // The last argument is the length in seconds that the tests rely on.
        WebBrowser.wav(music, "Alpha.wav", 3);
        WebBrowser.wav(music, "Bravo.wav", 4);
        WebBrowser.wav(music, "Charlie.wav", 5);
        HostProviders.scanFolder(music);
        // Frames as the app's time passes: the player's endless turning cover must not run the clock on.
        ShadowChoreographer.setPaused(true);
        Host host = Host.launch();
        host.pump(2000);
        host.tap("text:Music");
        // The songs are read on the app's own thread.
        host.await(() -> host.screen().contains("[list] list of 3"), 10000);
        return host;
    }
}

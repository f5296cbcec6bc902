package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchMusicTest {
    static void wav(File file, int seconds) throws IOException {
        int rate = 8000;
        int n = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + n));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n));
            for (int i = 0; i < n; i++) {
                out.write((int) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / rate)));
            }
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        File dir = Files.createTempDirectory("songs").resolve("Music").toFile();
        dir.mkdirs();
        wav(new File(dir, "Alpha.wav"), 3);
        wav(new File(dir, "Bravo.wav"), 4);
        wav(new File(dir, "Charlie.wav"), 5);
        HostProviders.scanFolder(dir);
        Host host = Host.launch();
        host.pump(2000);
        host.tap("text:Music");
        host.pump(1000);
        System.out.println(host.screen());
        host.item("list", 1);
        host.pump(1500);
        System.out.println(host.screen());
        host.png(new File("/tmp/music-player.png"));
    }
}

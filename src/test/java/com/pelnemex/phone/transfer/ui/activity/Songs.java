package com.pelnemex.phone.transfer.ui.activity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Short songs the user puts on the phone: 8 kHz 8-bit mono WAV files of a 440 Hz tone. */
class Songs {
    static File wav(File dir, String title, int seconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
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
        return file;
    }
}

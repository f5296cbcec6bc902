package com.pelnemex.phone.transfer;

import android.os.Environment;

import com.pelnemex.host.HostProviders;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The user's own files, as put on the phone before the app starts: photos taken on two days in two
 * folders, a song, a video and one document of several types, scanned into the media store. Returns
 * the folder on the phone.
 */
public class PhoneFiles {
    /**
     * One day in milliseconds, the unit setLastModified takes.
     */
    public static final long DAY = 24L * 3600 * 1000;

    public static File put(File tmp) throws IOException {
        File root = new File(tmp, "Phone");
        photo(new File(root, "Camera/beach.jpg"), "jpg", Color.BLUE);
        photo(new File(root, "Camera/tree.png"), "png", Color.GREEN);
        photo(new File(root, "Screens/shot.png"), "png", Color.RED);
        file(new File(root, "Music/song.mp3"), mp3("Blue Sky", "The Band", 64));
        file(new File(root, "Movies/clip.mp4"), mp4(3000));
        for (String doc : new String[]{"notes.txt", "report.pdf", "letter.docx", "game.apk", "pack.zip"}) {
            file(new File(root, "Docs/" + doc), ("content of " + doc).getBytes(StandardCharsets.US_ASCII));
        }
        // Run after the write, which stamps the current time, and before the scan, so the store
        // sees the photos on two different days.
        new File(root, "Camera/beach.jpg").setLastModified(System.currentTimeMillis() - 3 * DAY);
        HostProviders.scanFolder(root);
        return new File(Environment.getExternalStorageDirectory(), "Phone");
    }

    private static void photo(File file, String format, Color color) throws IOException {
        // A 64 x 48 image in one solid colour, so each photo can be told apart by its colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, format, file);
    }

    private static void file(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** An MP3 of silent 128 kbit/s frames after an ID3v2.3 tag with title and artist. */
    public static byte[] mp3(String title, String artist, int frames) throws IOException {
        ByteArrayOutputStream tags = new ByteArrayOutputStream();
        for (String[] tag : new String[][]{{"TIT2", title}, {"TPE1", artist}}) {
            tags.write(tag[0].getBytes(StandardCharsets.US_ASCII));
            // Four bytes of frame size, then the buffer's two zero flag bytes. The size counts the
            // encoding byte plus the text, so "Blue Sky" gives 9.
            tags.write(ByteBuffer.allocate(6).putInt(tag[1].length() + 1).array());
            // Encoding byte 0 means ISO-8859-1, matching the bytes written next.
            tags.write(0);
            tags.write(tag[1].getBytes(StandardCharsets.ISO_8859_1));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // "ID3", version 3.0, no flags, then a four-byte size of 7 bits per byte. Only the low two
        // bytes are filled, so the tags must stay under 16384 bytes. Here the two frames of 19
        // bytes each give bytes 0 and 38.
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (tags.size() >> 7), (byte) (tags.size() & 0x7f)});
        tags.writeTo(out);
        for (int i = 0; i < frames; i++) {
            // At 128 kbit/s and 44.1 kHz without padding, a frame is 144 * 128000 / 44100 = 417
            // bytes.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            // 0xfffb is the sync word for MPEG-1 Layer III with no CRC. 0x90 sets bitrate index 9
            // (128 kbit/s) and sample rate 44.1 kHz.
            frame[2] = (byte) 0x90;
            out.write(frame);
        }
        return out.toByteArray();
    }

    /** An MP4 with only its file-type box and a movie header telling its length. */
    private static byte[] mp4(int millis) {
        // A 24-byte ftyp box plus a 116-byte moov box, which is its 8-byte header and a 108-byte
        // mvhd. Change the box sizes and this total together.
        ByteBuffer out = ByteBuffer.allocate(24 + 116);
        out.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        out.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        // Version/flags, creation time and modification time are zero. The time scale is 1000, so
        // the duration is in milliseconds: 3000 is 3 s. The rest of mvhd stays zero.
        out.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis);
        return out.array();
    }
}

package com.pelnemex.host;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Host side, not the app: what the phone's media scanner reads from a file, read here from the file
 * itself: its type from the name's extension (else application/octet-stream), an image's size, an
 * audio or video file's length (WAV header, MP3 frame header and ID3v2 tags, MP4 movie header) and a
 * song's title, artist and album.
 */
class MediaFacts {
    static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] table = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/bmp",
                "webp", "image/webp", "mp3", "audio/mpeg", "wav", "audio/x-wav", "ogg", "audio/ogg", "m4a", "audio/mp4",
                "aac", "audio/aac", "flac", "audio/flac", "amr", "audio/amr", "mp4", "video/mp4", "3gp", "video/3gpp",
                "mkv", "video/x-matroska", "avi", "video/avi", "txt", "text/plain", "pdf", "application/pdf",
                "doc", "application/msword", "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel", "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint", "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "zip", "application/zip", "rar", "application/x-rar-compressed", "apk", "application/vnd.android.package-archive",
                "html", "text/html", "htm", "text/html", "json", "application/json", "xml", "text/xml", "vcf", "text/x-vcard"};
        for (int i = 0; i < table.length; i += 2) {
            MIME.put(table[i], table[i + 1]);
        }
    }

    String mimeType;
    int mediaType;
    int width, height;
    long duration;
    String title, artist, album;

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    static MediaFacts read(File file) {
        MediaFacts facts = new MediaFacts();
        // As the phone's scanner, a file of an unknown type is typed as bytes.
        facts.mimeType = MIME.getOrDefault(extension(file.getName()), "application/octet-stream");
        String type = facts.mimeType;
        facts.mediaType = type.startsWith("image/") ? MediaStoreProvider.IMAGE : type.startsWith("audio/")
                ? MediaStoreProvider.AUDIO : type.startsWith("video/") ? MediaStoreProvider.VIDEO : MediaStoreProvider.NONE;
        String name = file.getName();
        facts.title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        try {
            if (facts.mediaType == MediaStoreProvider.IMAGE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                facts.width = options.outWidth;
                facts.height = options.outHeight;
            } else if (type.equals("audio/x-wav")) {
                facts.readWav(file);
            } else if (type.equals("audio/mpeg")) {
                facts.readMp3(file);
            } else if (type.equals("video/mp4") || type.equals("audio/mp4") || type.equals("video/3gpp")) {
                facts.readMp4(file);
            }
        } catch (IOException | RuntimeException ignored) {
            // An unreadable file is listed with what its name tells.
        }
        return facts;
    }

    private void readWav(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    in.skipBytes((int) size - 12);
                } else if (chunk.equals("data")) {
                    duration = byteRate == 0 ? 0 : size * 1000 / byteRate;
                    return;
                } else {
                    in.skipBytes((int) size);
                }
            }
        }
    }

    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    private void readMp3(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long audioStart = 0;
            byte[] head = new byte[10];
            in.readFully(head);
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                int size = (head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f);
                audioStart = 10 + size;
                int version = head[3];
                while (in.getFilePointer() + 10 <= audioStart) {
                    byte[] frame = new byte[10];
                    in.readFully(frame);
                    if (frame[0] == 0) {
                        break;
                    }
                    String frameId = new String(frame, 0, 4, StandardCharsets.US_ASCII);
                    int frameSize = version >= 4
                            ? (frame[4] & 0x7f) << 21 | (frame[5] & 0x7f) << 14 | (frame[6] & 0x7f) << 7 | (frame[7] & 0x7f)
                            : (frame[4] & 0xff) << 24 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8 | (frame[7] & 0xff);
                    byte[] body = new byte[frameSize];
                    in.readFully(body);
                    if (frameId.equals("TIT2")) {
                        title = text(body);
                    } else if (frameId.equals("TPE1")) {
                        artist = text(body);
                    } else if (frameId.equals("TALB")) {
                        album = text(body);
                    }
                }
            }
            in.seek(audioStart);
            for (int i = 0; i < 4096 && in.getFilePointer() + 4 <= in.length(); i++) {
                int b = in.read();
                if (b != 0xff) {
                    continue;
                }
                int b2 = in.read();
                if ((b2 & 0xe0) == 0xe0) {
                    int kbps = MP3_KBPS[Math.min(14, (in.read() >> 4) & 0x0f)];
                    if (kbps > 0) {
                        duration = (in.length() - audioStart) * 8 / kbps;
                    }
                    return;
                }
            }
        }
    }

    private static String text(byte[] body) {
        if (body.length < 2) {
            return null;
        }
        String charset = body[0] == 1 ? "UTF-16" : body[0] == 2 ? "UTF-16BE" : body[0] == 3 ? "UTF-8" : "ISO-8859-1";
        return new String(body, 1, body.length - 1, java.nio.charset.Charset.forName(charset)).replace("\u0000", "").trim();
    }

    private void readMp4(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            findMvhd(in, 0, in.length());
        }
    }

    private boolean findMvhd(RandomAccessFile in, long from, long to) throws IOException {
        long at = from;
        while (at + 8 <= to) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String box = new String(type, StandardCharsets.US_ASCII);
            if (size < 8) {
                return false;
            }
            if (box.equals("moov") && findMvhd(in, at + 8, at + size)) {
                return true;
            }
            if (box.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = in.readInt() & 0xffffffffL;
                long length = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                duration = scale == 0 ? 0 : length * 1000 / scale;
                return true;
            }
            at += size;
        }
        return false;
    }
}

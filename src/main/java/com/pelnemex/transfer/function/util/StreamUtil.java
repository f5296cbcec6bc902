package com.pelnemex.transfer.function.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream相关工具类
 */
public class StreamUtil {

    /**
     * 把流中的数据转化为字符串
     * <p/>
     * Convert the data in the stream to a string
     */
    public static String readStreamToString(InputStream is) throws IOException {
        // The 4 KB chunks are collected first and decoded once with the default charset, so a
        // multibyte character split across chunks stays whole.
        StringBuffer toString = new StringBuffer();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024 * 4];
        int read = -1;
        // Reads until end of stream; the caller still owns the stream and closes it.
        while ((read = is.read(bytes)) != -1) {
            buffer.write(bytes, 0, read);
        }
        toString.append(new String(buffer.toByteArray()));

        Log.i("String的长度", new Integer((toString.length())).toString());

        return toString.toString();

    }
}

package com.pelnemex.transfer.function.util;

import android.util.Log;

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
        // Each 4 KB chunk is decoded on its own with the default charset, so a multibyte character
        // split across chunks decodes as replacement characters.
        StringBuffer toString = new StringBuffer();
        byte[] bytes = new byte[1024 * 4];
        int read = -1;
        // Reads until end of stream; the caller still owns the stream and closes it.
        while ((read = is.read(bytes)) != -1) {
            toString.append(new String(bytes, 0, read));
        }

        Log.i("String的长度", new Integer((toString.length())).toString());

        return toString.toString();

    }
}

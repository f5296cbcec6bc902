package com.pelnemex.common.encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 percent-encoding for header values such as filename*=UTF-8''name.
 */
public class UrlCodec {

    public static String encode(String value) {
        try {
            // URLEncoder writes form encoding; a header value needs spaces as %20.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support on every platform, so this unencoded fallback is not
            // expected to run.
            return value;
        }
    }
}

/*
 * Builds the signed form parameters for a request. data is the uuid encrypted with DataCipher
 * under a fixed key, and hash is the MD5 of data, that key and the timestamp. type and ts follow
 * as text.
 */
package com.common.service.params;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.common.service.update.DataCipher;
import com.pelnemex.transfer.function.util.Md5Util;

/**
 * 请求参数描述
 */
public class RequestParams {
    /**
     * Returns null for a null uuid, for a type outside 1 to 4, or when encryption throws.
     */
    public static List<NameValuePair> buildParams(String uuid, long ts, int type) {
        if (uuid == null) {
            return null;
        }

        if (type < 1 || type > 4) {
            return null;
        }

        String data = uuid;
        try {
            data = DataCipher.encrypt(data, "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String hash = data + "YOUR_KEY" + ts;
        String md5Hash = Md5Util.md5(hash);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        params.add(new BasicNameValuePair("hash", md5Hash));
        params.add(new BasicNameValuePair("type", "" + type));
        params.add(new BasicNameValuePair("ts", "" + ts));
        return params;
    }
}

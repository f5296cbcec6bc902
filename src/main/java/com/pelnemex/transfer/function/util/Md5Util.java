/*
 * Computes MD5 digests of a string or a file and renders them as lowercase hex. Both digest
 * methods share toHex and return an empty string when hashing fails.
 */
package com.pelnemex.transfer.function.util;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密 算法，办法，方法，工具类
 *
 */
public class Md5Util {
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String val) {
        String s = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under another default.
            m.update(val.getBytes());
            s = toHex(m.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     *文件md5
     */
    public static String fileMd5(String inputFile) {
        String value = "";
        try {
            byte[] buffer = new byte[1024];
            FileInputStream in = new FileInputStream(inputFile);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            int len;
            // Reads 1 KB at a time, so large files are hashed without being loaded whole.
            while ((len = in.read(buffer)) > 0) {
                digester.update(buffer, 0, len);
            }
            in.close();
            return toHex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 转换16进制
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift stops sign extension of negative bytes: byte 0xFF gives
            // index 15 for both nibbles and produces "ff".
            hex.append(HEX_CHARS[(bytes[i] & 0xF0) >>> 4]);
            hex.append(HEX_CHARS[bytes[i] & 0x0F]);
        }
        return hex.toString();
    }
}

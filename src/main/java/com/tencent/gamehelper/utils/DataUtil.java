/*
 * Static helpers that hash a string to lowercase hex MD5, read a whole stream into a string, and
 * URL-encode or URL-decode a value as UTF-8.
 */
package com.tencent.gamehelper.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataUtil {
    public static String getMD5(String info) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on it; a null info throws NullPointerException.
            md5.update(info.getBytes());
            byte[] encryption = md5.digest();
            StringBuilder strBuf = new StringBuilder();
            for (int i = 0; i < encryption.length; i++) {
                // Pads single-digit bytes: 0x0a gives "a", so "0a" is appended, and the 16-byte
                // digest always yields 32 characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            result = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when the MD5 algorithm is unavailable.
        return result;
    }

    public static String inputStreamToString(InputStream is) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Reads in 1024-byte chunks until read returns -1. On IOException the bytes read so
            // far are still returned. The stream is not closed here, so the caller still owns it.
            for (int count = 0; (count = is.read(buffer)) != -1;) {
                bos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bos.toByteArray());
    }

    public static String getUrlEncodeValue(String field) {
        // Null is treated as empty, so the result is "" rather than an exception. Example: "a b&"
        // encodes to "a+b%26".
        if (field == null) {
            field = "";
        }
        String value = "";
        try {
            value = URLEncoder.encode(field, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            value = URLEncoder.encode(field);
        }
        return value;
    }

    public static String getURLDecodeValue(String field) {
        // Null becomes "", and "a+b%26" decodes back to "a b&".
        if (field == null) {
            field = "";
        }
        String value = "";
        try {
            value = URLDecoder.decode(field, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            value = URLDecoder.decode(field);
        }
        return value;
    }
}

package com.tencent.mhoapp.common.tools;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypter
 *
 */
public class Encrypter {
    /**
     * SHA-256 hash of the content, Base64 encoded; the content itself if SHA-256 is unavailable
     */
    public static String hash(String content) {
        String result = null;

        try {
            // getBytes uses the platform default charset, and Base64.DEFAULT appends a line break.
            // The 32-byte digest becomes 44 characters plus a trailing newline. Null content
            // throws.
            byte[] bt = content.getBytes();
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
            algorithm.update(bt);
            byte[] digest = algorithm.digest();
            result = Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            result = content;
        }

        return result;
    }
}

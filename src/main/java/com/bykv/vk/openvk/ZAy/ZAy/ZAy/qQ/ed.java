/*
 * Hashes strings with MD5 and renders bytes as upper-case hex. One MessageDigest is created at
 * class load and shared by all calls, and digest() runs under the class lock so concurrent callers
 * never interleave on it. ZAy(String) returns an empty string when no MD5 provider exists or the
 * key is empty.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ZAy.qQ;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashing to upper-case hex strings.
 */
public abstract class ed {

    private static final MessageDigest ZAy = ZAy();
    private static final char[] ed = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    public static String ZAy(String key) {
        final MessageDigest digest = ZAy;

        if (digest == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The key is encoded as UTF-8, so non-ASCII text hashes the same on every platform default
        // charset.
        final byte[] src = key.getBytes(Charset.forName("UTF-8"));
        byte[] des;
        synchronized (ed.class) {
            des = digest.digest(src);
        }
        return ZAy(des);
    }

    public static String ZAy(final byte[] src) {
        if (src != null && src.length != 0) {
            // Each byte becomes two characters, high nibble first, so the byte 0x3C becomes "3C".
            // The shift doubles the array length.
            final char[] hex = new char[src.length << 1];
            int index = 0;
            int j;
            for (final byte element : src) {
                j = index++;

                hex[j] = ed[(element & 0xf0) >> 4];
                j = index++;
                hex[j] = ed[element & 0xf];
            }
            return new String(hex);
        } else {
            // Null here, not empty, for a null or zero-length array, unlike the empty-string
            // results of ZAy(String).
            return null;
        }

    }


    /**
     * @return a MD5 message digest, or <CODE>null</CODE>
     */
    private static MessageDigest ZAy() {
        try {
            return MessageDigest.getInstance("md5");
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
    }

}

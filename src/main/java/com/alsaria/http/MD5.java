/*
 * MD5 digest of a string's UTF-8 bytes, returned as 32 lowercase hex characters. md5 wraps encode
 * and returns an empty string if the algorithm is missing.
 */
package com.alsaria.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，结果为小写十六进制
 */
public class MD5 {

    public static String encode(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes;
        try {
            bytes = digest.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset, which is reached only if UTF-8 is
            // unsupported.
            bytes = digest.digest(text.getBytes());
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 prints as "ff".
            // %02x pads small values, so 10 prints as "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            return encode(text);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}

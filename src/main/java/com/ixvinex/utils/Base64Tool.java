/*
 * Converts text to and from Base64 over its UTF-8 bytes; both methods return null for null or
 * empty input.
 */
package com.ixvinex.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Tool {

    private static final int BUFFER_SIZE = 1024;

    public static String base64(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = s.getBytes("UTF-8");
            // NO_WRAP keeps the output on one line, with no line breaks inserted.
            String encoded = new String(Base64.encode(bytes, 0, bytes.length, Base64.NO_WRAP), "UTF-8");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptBASE64(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }

        String result = null;
        try {
            byte[] bytes = s.getBytes("UTF-8");
            // Only the encoding exception is caught, so malformed Base64 input makes Base64.decode
            // throw to the caller.
            result = new String(Base64.decode(bytes, 0, bytes.length, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}

/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Conversions of host data.
 */
package com.ibm.vse.connector.lowlevel;

public class Utilities {

    private Utilities() {
    }

    /** A NUL-terminated byte string (or the whole array when it has no NUL) as text. */
    public static String convertCStringToString(byte[] bytes) {
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) n++;
        return new String(bytes, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}

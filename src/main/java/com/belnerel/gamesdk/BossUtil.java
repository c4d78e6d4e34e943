/*
 * Signs request parameters for the servers the SDK talks to. Sorting through a TreeMap makes the
 * signature independent of HashMap order.
 */
package com.belnerel.gamesdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class BossUtil {
    private BossUtil() {
    }

    /** Signs request parameters: the entries sorted by key, key=value joined with '&', MD5 in lowercase hex. */
    public static String getSn(HashMap<String, String> parmes) throws NoSuchAlgorithmException {
        StringBuilder text = new StringBuilder();
        // A null key makes TreeMap throw NullPointerException, and a null value is written as
        // "null". Values are hashed as they are, not URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(parmes).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps leading zeros, so each of MD5's 16 bytes gives two characters, 32 in
            // total.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

/*
 * Turns text to and from the app's encoded form: encryptData passes the UTF-8 bytes to
 * ByteEncoder.encode, while decryptData and decode read Base64 without line breaks back into UTF-8
 * text.
 */
package ting.shu.reader.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import ting.shu.reader.ByteEncoder;

/**
 * The app's codec for its config and shared source codes. The real cipher is not here: this is the
 * plainest reversible form, Base64 of the UTF-8 text. The config stand-in encodes with it too.
 */
public class SKUtils {

    public static String encryptData(String data) {
        return ByteEncoder.encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptData(String data) {
        // Base64.decode throws IllegalArgumentException when the input is not valid Base64.
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String decode(String data) {
        return decryptData(data);
    }
}

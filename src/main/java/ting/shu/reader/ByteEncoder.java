/*
 * Turns raw bytes into one line of Base64 text.
 */
package ting.shu.reader;

import android.util.Base64;

/**
 * Bytes to text for the app's codec (SKUtils): Base64 on one line.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        // NO_WRAP stops the newline the encoder otherwise adds every 76 characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

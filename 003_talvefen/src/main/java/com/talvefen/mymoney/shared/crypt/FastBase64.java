package com.talvefen.mymoney.shared.crypt;

import java.util.Base64;

/**
 * Base64 encoding of binary data. Decoding ignores line breaks, as found in licenses pasted from
 * an email.
 */
public class FastBase64 {

    private FastBase64() {
    }

    public static String encodeBytes(byte[] data) {
        // The result is on one line, with no line breaks.
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Returns null for text that is not Base64.
     */
    public static byte[] decode(String text) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * Converts bytes to Base64 text and back; decoding uses the MIME decoder, which skips line breaks
 * and other characters outside the alphabet.
 */
package com.alvilin.utility;

import java.util.Base64;

/**
 * Base64 text of binary data, and back.
 */
public final class Base64Encoder
{
    private Base64Encoder()
    {
    }

    public static String byteArrayToBase64(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64ToByteArray(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}

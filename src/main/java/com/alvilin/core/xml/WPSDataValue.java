package com.alvilin.core.xml;

/**
 * Lexical helpers for XML Schema values: whitespace normalization and the binary encodings.
 */
public final class WPSDataValue
{
    private WPSDataValue()
    {
    }

    /**
     * Replaces each tab, newline and carriage return with a space; with collapse, also joins runs
     * of spaces into one and trims the ends.
     */
    public static String normalize(String value, boolean collapse)
    {
        String s = value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
        return collapse ? s.trim().replaceAll(" +", " ") : s;
    }

    /** base64Binary. */
    public static final class Base64
    {
        private Base64()
        {
        }

        /** The decoded bytes, or null when the text is not base64. */
        public static byte[] decode(String text)
        {
            try {
                return java.util.Base64.getDecoder().decode(text.replace(" ", ""));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** hexBinary. */
    public static final class HexBin
    {
        private HexBin()
        {
        }

        /** The decoded bytes, or null when the text is not an even number of hex digits. */
        public static byte[] decode(String text)
        {
            if (text.length() % 2 != 0) {
                return null;
            }
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int hi = Character.digit(text.charAt(2 * i), 16);
                int lo = Character.digit(text.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    return null;
                }
                bytes[i] = (byte) (hi * 16 + lo);
            }
            return bytes;
        }
    }
}

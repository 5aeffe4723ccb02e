package com.alvilin.core;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the core: the general ones, UTF-8 lengths and quoting for scripts.
 */
public class StringUtilities extends com.gartaro.langutil.StringUtilities
{
    protected StringUtilities()
    {
    }

    /** The number of bytes the text takes in UTF-8. */
    public static int getUTF8BytesCount(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    /** The longest start of the text that takes at most maxBytes bytes in UTF-8; no character is cut. */
    public static String substringByUTF8Bytes(String s, int maxBytes)
    {
        int bytes = 0;
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            int n = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + n > maxBytes) {
                break;
            }
            bytes += n;
            i += Character.charCount(cp);
        }
        return s.substring(0, i);
    }

    /** Replaces each single quote with the replacement (for example "\\'"). */
    public static String convertQuotes(String s, String replacement)
    {
        return replaceString(s, "'", replacement, false);
    }

    /** Replaces each line break (\r\n, \n or \r) with the replacement. */
    public static String convertNewLines(String s, String replacement)
    {
        return s == null ? null : s.replace("\r\n", "\n").replace('\r', '\n').replace("\n", replacement);
    }
}

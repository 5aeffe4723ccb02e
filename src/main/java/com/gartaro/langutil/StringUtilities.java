package com.gartaro.langutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtilities
{
    protected StringUtilities()
    {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * Replaces every occurrence of the text found by the replacement (null counts as ""), matching
     * letter case or ignoring it.
     */
    public static String replaceString(String s, String find, String replacement, boolean ignoreCase)
    {
        if (s == null || find == null || find.length() == 0) {
            return s;
        }
        Pattern pattern = Pattern.compile(Pattern.quote(find), ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return pattern.matcher(s).replaceAll(Matcher.quoteReplacement(replacement == null ? "" : replacement));
    }
}

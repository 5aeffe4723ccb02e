/*
 * Formats and parses date and time texts, building a new SimpleDateFormat on each call, so no
 * formatter is shared between threads. Formatting appends an optional zone to a fixed pattern.
 * Parsing reads a seconds-precision base pattern strictly, then handles the optional fractional
 * seconds and zone suffix by hand and shifts the result by the difference between the zone given
 * and the zone used for reading.
 */
package com.alvilin.core;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes and reads the ISO 8601 forms of XML Schema: dateTime (2024-05-01T13:45:00.000+02:00),
 * date (2024-05-01) and time (13:45:00.000). A text without a zone is read in the zone given.
 */
public final class DateFormatHelper
{
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm:ss.SSS";

    private DateFormatHelper()
    {
    }

    public static String formatISO8601DateTime(Date date, TimeZone zone, boolean includeZone)
    {
        return format(date, zone, DATE + "'T'" + TIME, includeZone);
    }

    public static String formatISO8601Date(Date date, TimeZone zone, boolean includeZone)
    {
        return format(date, zone, DATE, includeZone);
    }

    public static String formatISO8601Time(Date date, TimeZone zone, boolean includeZone)
    {
        return format(date, zone, TIME, includeZone);
    }

    public static Date parseISO8601DateTime(String text, TimeZone zone) throws ParseException
    {
        // The pattern stops at seconds because parse reads any fraction itself, so
        // "2024-05-01T13:45:00.5Z" is accepted.
        return parse(text, zone, "yyyy-MM-dd'T'HH:mm:ss", true);
    }

    public static Date parseISO8601Date(String text, TimeZone zone) throws ParseException
    {
        // No fraction is read for dates, but a zone suffix such as "Z" is still accepted and
        // shifts the result.
        return parse(text, zone, DATE, false);
    }

    public static Date parseISO8601Time(String text, TimeZone zone) throws ParseException
    {
        return parse(text, zone, "HH:mm:ss", true);
    }

    private static String format(Date date, TimeZone zone, String pattern, boolean includeZone)
    {
        // The XXX pattern appends the offset as "+02:00", or "Z" for a zero offset; a null zone
        // uses the JVM default.
        SimpleDateFormat f = new SimpleDateFormat(includeZone ? pattern + "XXX" : pattern);
        f.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
        return f.format(date);
    }

    /** Reads the pattern, then optional fractional seconds (when allowed) and an optional zone. */
    private static Date parse(String text, TimeZone zone, String pattern, boolean fraction) throws ParseException
    {
        String s = text == null ? "" : text.trim();
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        // Strict parsing rejects impossible fields such as month 13 instead of rolling them over.
        f.setLenient(false);
        f.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
        ParsePosition pos = new ParsePosition(0);
        Date date = f.parse(s, pos);
        // The base part must take exactly the pattern's length without its quotes; for
        // "yyyy-MM-dd'T'HH:mm:ss" that is 19 characters, so "2024-5-01T..." is rejected.
        if (date == null || pos.getIndex() != pattern.replace("'", "").length()) {
            throw new ParseException("Not an ISO 8601 value: " + text, pos.getErrorIndex());
        }
        int i = pos.getIndex();
        long millis = date.getTime();
        if (fraction && i < s.length() && s.charAt(i) == '.') {
            int start = ++i;
            while (i < s.length() && Character.isDigit(s.charAt(i))) {
                i++;
            }
            if (i == start) {
                throw new ParseException("Not an ISO 8601 value: " + text, i);
            }
            // The digits are padded and cut to milliseconds: ".5" gives 500, ".12" gives 120, and
            // ".1234" gives 123, since extra digits are dropped rather than rounded.
            String digits = (s.substring(start, i) + "00").substring(0, 3);
            millis += Integer.parseInt(digits);
        }
        String rest = s.substring(i);
        if (rest.length() > 0) {
            TimeZone given;
            if ("Z".equals(rest)) {
                given = TimeZone.getTimeZone("UTC");
            } else if (rest.matches("[+-]\\d\\d:\\d\\d")) {
                given = TimeZone.getTimeZone("GMT" + rest);
            } else {
                throw new ParseException("Not an ISO 8601 value: " + text, i);
            }
            TimeZone local = f.getTimeZone();
            // The text was read in the local zone, so the result is moved by the offset
            // difference; reading "13:45+02:00" with a local zone of UTC subtracts two hours,
            // giving 11:45 UTC.
            millis += local.getOffset(millis) - given.getOffset(millis);
        }
        return new Date(millis);
    }
}

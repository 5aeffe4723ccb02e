package com.alvilin.core.util;

/**
 * Makes the short acronyms of branch names.
 */
public final class BranchAcronymUtil
{
    /** The longest acronym made from a name. */
    public static final int MAX_LENGTH = 7;

    private BranchAcronymUtil()
    {
    }

    /**
     * The initials of the name's words in upper case ("Main line" gives "ML"); a one-word name gives
     * its first letters. Characters other than letters and digits separate words.
     */
    public static String genAcronymFrom(String name)
    {
        String[] words = name == null ? new String[0] : name.trim().split("[^\\p{L}\\p{N}]+");
        StringBuilder acronym = new StringBuilder();
        if (words.length == 1) {
            acronym.append(words[0]);
        } else {
            for (String word : words) {
                if (word.length() > 0) {
                    acronym.append(word.charAt(0));
                }
            }
        }
        String result = acronym.toString().toUpperCase();
        return result.length() > MAX_LENGTH ? result.substring(0, MAX_LENGTH) : result;
    }

    /** The acronym with the sequence number appended ("ML" and 2 give "ML2"). */
    public static String genAcronymFrom(String acronym, int sequenceNumber)
    {
        return acronym + sequenceNumber;
    }
}

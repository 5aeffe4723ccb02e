package com.alvilin.utility;

/**
 * Marks places in the code that wait for later work; calling it does nothing.
 */
public final class ThunderdomeMarker
{
    private ThunderdomeMarker()
    {
    }

    /** Marks work tracked under the given issue. */
    public static void todo(String issue)
    {
    }

    /** Marks work that has no issue yet; the text says what is to be done. */
    public static void todoNeedsIssue(String description)
    {
    }
}

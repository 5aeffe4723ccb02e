package com.alvilin.core;

/**
 * An error block that the web application sent back to {@link TWHttpClient}: its message and the
 * server's stack trace text.
 */
public class TWHttpClientException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public TWHttpClientException(String message, String stackTraceText)
    {
        super(message + (stackTraceText == null || stackTraceText.isEmpty() ? "" : "\n" + stackTraceText));
    }
}

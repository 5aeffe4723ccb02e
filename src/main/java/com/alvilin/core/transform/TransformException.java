/*
 * Carries the component and message code of a failed document transform. The message text is
 * looked up once, when the exception is built, in the current user's locale.
 */
package com.alvilin.core.transform;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

/**
 * Raised when a document transform fails. Its message is the text of the component's message code.
 */
public class TransformException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String component;
    private final String code;

    public TransformException(String component, String code, Object[] args)
    {
        this(component, code, args, null);
    }

    public TransformException(String component, String code, Object[] args, Throwable cause)
    {
        // The component, code and args are handed to the message lookup; the cause may be null.
        super(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), component, code, args), cause);
        this.component = component;
        this.code = code;
    }

    public String getComponent()
    {
        return component;
    }

    public String getCode()
    {
        return code;
    }
}

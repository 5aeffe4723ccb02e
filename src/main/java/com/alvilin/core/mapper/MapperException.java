package com.alvilin.core.mapper;

/**
 * Raised when a bean cannot be mapped to XML or back.
 */
public class MapperException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MapperException(String message)
    {
        super(message);
    }

    public MapperException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

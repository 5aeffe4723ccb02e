package com.alvilin.utility;

import java.io.Serializable;

/**
 * Passed with saved objects to tell the server how to detect serialization conflicts.
 */
public class SerializationDetector implements Serializable
{
    private static final long serialVersionUID = 1L;
}

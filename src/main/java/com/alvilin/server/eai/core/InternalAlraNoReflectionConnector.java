package com.alvilin.server.eai.core;

/**
 * Marks a class that a reflection connector may call inside the server.
 */
public interface InternalAlraNoReflectionConnector {
}

package com.alvilin.core.helpers;

import com.alvilin.client.persistence.TWClass;

/**
 * Converts a value coming from a script into the Java value the symbol table stores.
 */
public interface STConversionHelper
{
    Object toSTSupportedObject(Object obj, TWClass expectedTWClass, boolean isArrayExpected);
}

package com.alvilin.core;

/**
 * Loads classes by name.
 */
public final class ClassLoaderUtils
{
    private ClassLoaderUtils()
    {
    }

    /** Loads the class through the thread's context class loader, then through this one. */
    public static Class forNameIncludeThreadContext(String className) throws ClassNotFoundException
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(className, true, loader);
            } catch (ClassNotFoundException e) {
                // tried below with this class's loader
            }
        }
        return Class.forName(className);
    }
}

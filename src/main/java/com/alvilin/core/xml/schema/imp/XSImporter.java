package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * Imports XML schema types as classes. What one import leaves for the next ones that run in
 * the same job is kept in a {@link ContextForRepeatedImports}.
 */
public class XSImporter
{
    private static final ContextForRepeatedImports DEFAULT_CONTEXT = new ContextForRepeatedImports();

    /** The state shared by repeated imports. */
    public static class ContextForRepeatedImports implements Serializable
    {
        private static final long serialVersionUID = 1L;
    }

    /** The context shared by imports that are given none. */
    public static ContextForRepeatedImports getDefaultContextForRepeatedImports()
    {
        return DEFAULT_CONTEXT;
    }
}

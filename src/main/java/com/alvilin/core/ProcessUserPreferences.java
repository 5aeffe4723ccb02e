package com.alvilin.core;

import java.io.Serializable;

/**
 * A user's preferences for working with processes.
 */
public class ProcessUserPreferences implements Serializable
{
    private static final long serialVersionUID = 1L;
}

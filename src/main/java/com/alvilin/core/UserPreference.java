package com.alvilin.core;

import java.io.Serializable;

/**
 * The preferences of a signed-in user that services take with a request.
 */
public class UserPreference implements Serializable
{
    private static final long serialVersionUID = 1L;
}

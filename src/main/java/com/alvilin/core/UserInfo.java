package com.alvilin.core;

import java.io.Serializable;

/**
 * A user as the security service lists it.
 */
public class UserInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
}

package com.alvilin.data.author;

import java.io.Serializable;

/**
 * Settings of the authoring environment, returned by the client services.
 */
public class AuthorEnvironmentConfig implements Serializable {

    private static final long serialVersionUID = 1L;
}

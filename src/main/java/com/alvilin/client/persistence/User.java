package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAutoGen;

/**
 * A user known to the repository.
 */
public class User extends UserAutoGen {
    private static final long serialVersionUID = 1L;
}

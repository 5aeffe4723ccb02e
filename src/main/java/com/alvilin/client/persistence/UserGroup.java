/*
 * Adds nothing to UserGroupAutoGen beyond a fixed serialization version.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserGroupAutoGen;

/**
 * A group of users.
 */
public class UserGroup extends UserGroupAutoGen {
    private static final long serialVersionUID = 1L;
}

package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;

/**
 * A user to whom permissions are given.
 */
public class UserPrincipal extends TWPrincipal {
    private static final long serialVersionUID = 1L;

    public UserPrincipal(ID id, String name) {
        super(id, name);
    }
}

package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;

/**
 * A group to whom permissions are given.
 */
public class GroupPrincipal extends TWPrincipal {
    private static final long serialVersionUID = 1L;

    public GroupPrincipal(ID id, String name) {
        super(id, name);
    }
}

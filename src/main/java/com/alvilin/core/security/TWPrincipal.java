package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;

/**
 * Someone to whom permissions are given: a user or a group, by ID and name.
 */
public abstract class TWPrincipal implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ID id;
    private final String name;

    protected TWPrincipal(ID id, String name) {
        this.id = id;
        this.name = name;
    }

    public ID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

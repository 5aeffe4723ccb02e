/*
 * Immutable, serializable query holding one name string, stored unchanged, null included, and
 * returned by getName.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects the objects with this name.
 */
public class FindByNameFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final String name;

    public FindByNameFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

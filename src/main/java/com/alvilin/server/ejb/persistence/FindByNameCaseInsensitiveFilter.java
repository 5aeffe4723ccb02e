package com.alvilin.server.ejb.persistence;

/**
 * Selects the objects with this name, ignoring case.
 */
public class FindByNameCaseInsensitiveFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final String name;

    public FindByNameCaseInsensitiveFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

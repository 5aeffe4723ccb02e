/*
 * Immutable, serializable query holding one short-name string, stored unchanged, null included,
 * and returned by getShortName.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects the project with this short name.
 */
public class FindByShortNameFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final String shortName;

    public FindByShortNameFilter(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}

package com.alvilin.server.ejb.persistence;

/**
 * Selects the objects that are (or are not) active.
 */
public class FindByIsActiveFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final boolean isActive;

    public FindByIsActiveFilter(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }
}

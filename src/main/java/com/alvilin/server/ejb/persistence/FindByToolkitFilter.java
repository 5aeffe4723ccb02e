package com.alvilin.server.ejb.persistence;

/**
 * Selects the projects that are toolkits.
 */
public class FindByToolkitFilter implements Filter {
    private static final long serialVersionUID = 1L;

    public FindByToolkitFilter() {
    }
}

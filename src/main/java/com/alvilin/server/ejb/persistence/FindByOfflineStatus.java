package com.alvilin.server.ejb.persistence;

/**
 * Selects the servers that are (or are not) offline.
 */
public class FindByOfflineStatus implements Filter {
    private static final long serialVersionUID = 1L;
    private final boolean isOffline;

    public FindByOfflineStatus(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public boolean isOffline() {
        return isOffline;
    }
}

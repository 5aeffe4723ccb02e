package com.alvilin.client.persistence;

/**
 * How far the installation of a snapshot on a server has gone; each state has a stored code.
 */
public enum InstallationStatus {
    NotInstalled(0), Installed(1), InstallationServiceExecuted(2), Deployed(3);

    private final long statusCode;

    InstallationStatus(long statusCode) {
        this.statusCode = statusCode;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public static InstallationStatus valueOf(long statusCode) {
        for (InstallationStatus s : values()) if (s.statusCode == statusCode) return s;
        throw new IllegalArgumentException("Unknown installation status " + statusCode);
    }
}

package com.alvilin.client.persistence.common;

/**
 * Process-wide switches of the persistence layer. Caching follows the system property
 * {@code alrano.po.cache} (on unless set to false).
 */
public final class POBehavior {
    private POBehavior() {
    }

    public static boolean isCacheEnabled() {
        return !"false".equalsIgnoreCase(System.getProperty("alrano.po.cache"));
    }
}

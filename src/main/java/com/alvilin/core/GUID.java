package com.alvilin.core;

import java.util.UUID;

/**
 * Generates the globally unique strings that library items carry as their guid.
 */
public final class GUID {
    private GUID() {
    }

    public static String generateGUID() {
        return "guid:" + UUID.randomUUID().toString();
    }
}

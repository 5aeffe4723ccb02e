package com.alvilin.client.ilog;

/**
 * Makes a rule project name from a display name: characters that cannot stand in a file or
 * folder name become '_'.
 */
public final class ProjectNameHelper {
    private ProjectNameHelper() {
    }

    public static String getProjectName(String name) {
        return name == null ? null : name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}

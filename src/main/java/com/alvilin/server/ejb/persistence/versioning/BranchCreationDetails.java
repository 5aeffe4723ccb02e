package com.alvilin.server.ejb.persistence.versioning;

import java.io.Serializable;

/**
 * What the server needs to create a branch: for a new project, the project's name and short name.
 * The description, kind and branch settings the callers give are not kept: nothing reads them.
 */
public class BranchCreationDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String projectName;
    private final String shortName;

    private BranchCreationDetails(String projectName, String shortName) {
        this.projectName = projectName;
        this.shortName = shortName;
    }

    public static BranchCreationDetails forNewProject(String projectName, String shortName, String description, boolean toolkit,
                                                      String branchName, String branchAcronym, boolean defaultBranch) {
        return new BranchCreationDetails(projectName, shortName);
    }

    public String getProjectName() {
        return projectName;
    }

    public String getShortName() {
        return shortName;
    }
}

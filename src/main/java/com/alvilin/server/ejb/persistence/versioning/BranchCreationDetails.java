/*
 * Immutable, serializable bundle of the settings for a new project and its first branch, carried
 * to the server. Instances come only from the forNewProject factory, because the constructor is
 * private. Every field is final and set once. None is validated, so null strings are kept as
 * given.
 */
package com.alvilin.server.ejb.persistence.versioning;

import java.io.Serializable;

/**
 * What the server needs to create a branch: for a new project, the project's name, short name,
 * description and kind, and the name, acronym and default flag of its first branch.
 */
public class BranchCreationDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String projectName;
    private final String shortName;
    private final String description;
    private final boolean toolkit;
    private final String branchName;
    private final String branchAcronym;
    private final boolean defaultBranch;

    /**
     * The parameter order matches forNewProject exactly: project name, short name, description and
     * toolkit flag, then branch name, acronym and default flag.
     */
    private BranchCreationDetails(String projectName, String shortName, String description, boolean toolkit,
                                  String branchName, String branchAcronym, boolean defaultBranch) {
        this.projectName = projectName;
        this.shortName = shortName;
        this.description = description;
        this.toolkit = toolkit;
        this.branchName = branchName;
        this.branchAcronym = branchAcronym;
        this.defaultBranch = defaultBranch;
    }

    /**
     * Passes every argument straight through. Several String parameters sit next to each other, so
     * swapped arguments still compile and must be checked by position.
     */
    public static BranchCreationDetails forNewProject(String projectName, String shortName, String description, boolean toolkit,
                                                      String branchName, String branchAcronym, boolean defaultBranch) {
        return new BranchCreationDetails(projectName, shortName, description, toolkit, branchName, branchAcronym, defaultBranch);
    }

    public String getProjectName() {
        return projectName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isToolkit() {
        return toolkit;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAcronym() {
        return branchAcronym;
    }

    public boolean isDefaultBranch() {
        return defaultBranch;
    }
}

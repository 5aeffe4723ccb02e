/*
 * Immutable, serializable query pairing a project ID with a branch name, both set once at
 * construction.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the branch of a project by its name.
 */
public class FindByProjectIdAndBranchNameFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final String branchName;
    private final ID<POType.Project> projectId;

    /**
     * Takes the branch name before the project ID, the reverse of the class name's order. The
     * types differ, so swapped arguments are a compile error.
     */
    public FindByProjectIdAndBranchNameFilter(String branchName, ID<POType.Project> projectId) {
        this.branchName = branchName;
        this.projectId = projectId;
    }

    public String getBranchName() {
        return branchName;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }
}

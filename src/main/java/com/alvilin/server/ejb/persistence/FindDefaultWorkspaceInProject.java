/*
 * Immutable, serializable query pairing a project ID with a flag. Both are set once in the
 * constructor and read back through the getters.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the default branch (workspace) of a project.
 */
public class FindDefaultWorkspaceInProject implements Filter {
    private static final long serialVersionUID = 1L;
    private final ID<POType.Project> projectId;
    /**
     * The caller passes this value rather than it being fixed to true, so the same class can also
     * carry false.
     */
    private final boolean isDefault;

    public FindDefaultWorkspaceInProject(ID<POType.Project> projectId, boolean isDefault) {
        this.projectId = projectId;
        this.isDefault = isDefault;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

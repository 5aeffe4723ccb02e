/*
 * Immutable, serializable query holding one project ID, set at construction and read back through
 * getProjectId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the objects of a project.
 */
public class FindByProjectIdFilter implements Filter {
    private static final long serialVersionUID = 1L;
    /**
     * Typed to project IDs, so an ID of another object kind is rejected at compile time.
     */
    private final ID<POType.Project> projectId;

    public FindByProjectIdFilter(ID<POType.Project> projectId) {
        this.projectId = projectId;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }
}

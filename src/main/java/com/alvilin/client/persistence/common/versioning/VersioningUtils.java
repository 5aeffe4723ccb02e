package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Questions about the version structure that callers ask without a checked exception.
 */
public final class VersioningUtils {
    private VersioningUtils() {
    }

    /** The project the (snapshot or tip) context belongs to. */
    public static Project getProject(VersioningContext context) {
        try {
            return ProjectFactory.getInstance().findByPrimaryKey(VersionDetails.get(context).getProjectId());
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}

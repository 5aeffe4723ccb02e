/*
 * Abstract tree element for items that can be called; it adds typed input and output parameter
 * lists to TWTreeElement. The type parameters give the element's own type and the parameter types
 * of its inputs and of its outputs, and subclasses supply both lists.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public abstract class TWCallableElement<T extends POType<T>, I extends POType<I>, O extends POType<O>> extends TWTreeElement<T> {

    /**
     * Passes an explicit root element id, which may be null, to the superclass.
     */
    protected TWCallableElement(final VersioningContext context, final ID<T> elementId, ID rootElementId,
                    final TWUUID versionId, final TWUUID versionSummaryId, final String name,
                    final String description, final String guid,
                    final Set<ValidationError> validationErrors,
                    final Timestamp lastModified,
                    ID<POType.User> lastModifiedBy) {
        super(context, elementId, rootElementId, versionId, versionSummaryId, name, description, guid, validationErrors,
              lastModified, lastModifiedBy);
    }

    /**
     * Each subclass decides how its parameters are split; ExternalActivityElement builds both
     * lists once, when it is constructed.
     */
    public abstract List<TWCallableInputParameter<I>> getInputParameters();

    public abstract List<TWCallableOutputParameter<O>> getOutputParameters();

}

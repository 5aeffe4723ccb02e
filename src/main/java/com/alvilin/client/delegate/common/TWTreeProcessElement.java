/*
 * Extends the callable tree element for a process with its input and output parameter lists, both
 * typed on POType.ProcessParameter. The constructor hands the eleven common values, including a
 * root element id, to the superclass and then keeps the two lists. Nothing here copies or checks
 * the lists, so the getters return the very lists that were passed in, null included.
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

/**
 * Tree element for a service (process), with its input and output parameters.
 */
public class TWTreeProcessElement extends TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>
{
    private static final long serialVersionUID = 1L;

    /**
     * The superclass's generic arguments name ProcessParameter for both inputs and outputs, which
     * matches the element types of these two lists.
     */
    private final List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters;
    private final List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters;

    public TWTreeProcessElement(VersioningContext context, ID<POType.TWProcess> elementId, ID rootElementId,
                                TWUUID versionId, TWUUID versionSummaryId, String name, String description, String guid,
                                Set<ValidationError> validationErrors, Timestamp lastModified, ID<POType.User> lastModifiedBy,
                                List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters,
                                List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters)
    {
        // Java requires the superclass to be set up first; the parameter lists are stored
        // afterwards.
        super(context, elementId, rootElementId, versionId, versionSummaryId, name, description, guid, validationErrors,
              lastModified, lastModifiedBy);
        this.inputParameters = inputParameters;
        this.outputParameters = outputParameters;
    }

    public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters()
    {
        return inputParameters;
    }

    public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters()
    {
        return outputParameters;
    }
}

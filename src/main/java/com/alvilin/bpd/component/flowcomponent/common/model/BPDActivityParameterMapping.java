package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

/**
 * The mapping of one parameter of an attached service: which parameter, its name, class and list
 * flag, and the value (or the parameter's default) it is given.
 */
public interface BPDActivityParameterMapping
{
    public BpmnObjectId getBpmnId();

    public boolean isUseDefault();

    public void setUseDefault(boolean useDefault);

    public ID getParameterId();

    public void setParameterId(ID parameterId);

    public boolean isArray();

    public void setArray(boolean array);

    public boolean isInput();

    public void setInput(boolean input);

    public String getName();

    public void setName(String name);

    public Reference<POType.TWClass> getClassId();

    public void setClassId(Reference<POType.TWClass> classId);

    public String getValue();

    public void setValue(String value);

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates);
}

/*
 * Identifies which tracked variable a tracking action records, and carries that id through change
 * events and XML. The setter fires a "trackedVariableId" change, while reading from XML assigns
 * the field directly.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The id of a tracked variable that a tracking action records.
 */
public abstract class BPDTrackedVariableUseImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected ID<POType.TrackedVariable> trackedVariableId;

    BPDTrackedVariableUseImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public ID<POType.TrackedVariable> getTrackedVariableId()
    {
        return trackedVariableId;
    }

    public void setTrackedVariableId(ID<POType.TrackedVariable> newValue)
    {
        ID<POType.TrackedVariable> oldValue = trackedVariableId;
        trackedVariableId = newValue;
        // Listeners receive both the old and the new id; either one may be null.
        firePropertyChange("trackedVariableId", oldValue, newValue);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (trackedVariableId != null)
        {
            Element child = new Element("trackedVariableId");
            // The id is written inside its own element, and a null id is left out.
            XMLHelper.toXML(child, trackedVariableId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("trackedVariableId") != null)
            trackedVariableId = XMLHelper.idFromXML(POType.TrackedVariable, element.getChild("trackedVariableId"));
    }
}

/*
 * An activity implementation that refers to another process diagram by reference. It writes and
 * reads that reference as an attachedBpdRef child, reports it as a dependency, and swaps it when
 * given a map of old references to new ones.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * An activity that calls another process diagram.
 */
public class BPDSubBpdActivityImpl extends BPDAbstractActivityImplementation implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The name BPDActivityImpl dispatches on when it restores a sub-process implementation.
     */
    public static final String ELEMENT_NAME = "SubBpd";

    private Reference<POType.BPD> attachedBpdRef;

    public BPDSubBpdActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity)
    {
        super(id, activity);
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    public void setAttachedBpdRef(Reference<POType.BPD> attachedBpdRef)
    {
        Reference<POType.BPD> oldValue = this.attachedBpdRef;
        this.attachedBpdRef = attachedBpdRef;
        firePropertyChange("attachedBpdRef", oldValue, attachedBpdRef);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (attachedBpdRef != null)
        {
            Element child = new Element("attachedBpdRef");
            XMLHelper.toXML(child, attachedBpdRef);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("attachedBpdRef") != null)
            attachedBpdRef = XMLHelper.referenceFromXML(POType.BPD, element.getChild("attachedBpdRef"));
    }

    /**
     * Adds at most one dependency, and none when no reference is set. The location is joined by
     * plain concatenation, so a location of "steps/" gives "steps/attachedBpdRef"; the caller
     * supplies any separator.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        if (attachedBpdRef != null)
            dependencies.add(new PODependency(sourceId, location + "attachedBpdRef", attachedBpdRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Replaces the reference only when the map holds it as a key, going through the setter so
        // the change is fired, and returns true only in that case. A key mapped to null clears the
        // reference and still returns true. The cast takes the new value to be a BPD reference.
        if (attachedBpdRef != null && dependencyUpdates.containsKey(attachedBpdRef))
        {
            setAttachedBpdRef((Reference<POType.BPD>) dependencyUpdates.get(attachedBpdRef));
            return true;
        }
        return false;
    }
}

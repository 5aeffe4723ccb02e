/*
 * The decision service attached to a gateway: a reference to a process, plus arrays of input and
 * output parameter mappings. The mappings are its children and are visited inputs first, then
 * outputs; when restoring from XML, each child element is turned into a mapping through the
 * subclass's creation hooks. Only the process reference is stored in its own XML element, reported
 * as an external dependency, and open to remapping. clone deep-copies both arrays so that the copy
 * owns its own mappings.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The attached service (a process) of a gateway and its input and output parameter mappings,
 * kept as arrays; the mappings are the children.
 */
public abstract class BPDGatewayDecisionServiceImplAG extends BPDAbstractGatewayDecisionServiceImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These names serve both as the change-event property names and as the XML child tags for the
     * mappings.
     */
    static final String INPUT_MAPPING = "inputActivityParameterMapping";
    static final String OUTPUT_MAPPING = "outputActivityParameterMapping";

    protected Reference<POType.TWProcess> attachedActivityId;
    /**
     * Starts as an empty array rather than null, so visiting or copying a mapping list that was
     * never set handles zero elements.
     */
    protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];
    protected BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];

    BPDGatewayDecisionServiceImplAG(BPDObjectIdImpl id, BPDGatewayImpl gateway)
    {
        super(id, gateway);
    }

    public String getComponentType()
    {
        return BPDGatewayDecisionServiceImpl.ELEMENT_NAME;
    }

    public Reference<POType.TWProcess> getAttachedActivityId()
    {
        return attachedActivityId;
    }

    public abstract void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId);

    public BPDActivityParameterMapping[] getInputActivityParameterMapping()
    {
        return inputActivityParameterMapping;
    }

    public void setInputActivityParameterMapping(BPDActivityParameterMapping[] newValue)
    {
        BPDActivityParameterMapping[] oldValue = inputActivityParameterMapping;
        inputActivityParameterMapping = newValue;
        // Listeners receive the array objects themselves, old and new.
        firePropertyChange(INPUT_MAPPING, oldValue, newValue);
    }

    public BPDActivityParameterMapping[] getOutputActivityParameterMapping()
    {
        return outputActivityParameterMapping;
    }

    public void setOutputActivityParameterMapping(BPDActivityParameterMapping[] newValue)
    {
        BPDActivityParameterMapping[] oldValue = outputActivityParameterMapping;
        outputActivityParameterMapping = newValue;
        firePropertyChange(OUTPUT_MAPPING, oldValue, newValue);
    }

    protected abstract BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id);

    protected abstract void removeInputActivityParameterMapping(BpmnObjectId id);

    protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element e) throws BpmnException;

    protected abstract BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id);

    protected abstract void removeOutputActivityParameterMapping(BpmnObjectId id);

    protected abstract BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl id, Element e) throws BpmnException;

    /**
     * The Impl keeps this reference as given; overriders may reconcile the mappings with it.
     */
    protected boolean updateDependencyAttachedActivityId(Reference<POType.TWProcess> id)
    {
        // Always reports a change, even when the new reference equals the current one.
        setAttachedActivityId(id);
        return true;
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("attachedActivityId");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("attachedActivityId".equals(propertyName)) return getAttachedActivityId();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (attachedActivityId != null)
        {
            Element child = new Element("attachedActivityId");
            XMLHelper.toXML(child, attachedActivityId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("attachedActivityId") != null)
            attachedActivityId = XMLHelper.referenceFromXML(POType.TWProcess, element.getChild("attachedActivityId"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // Input mappings are visited before output mappings, the same order the element-based
        // visitChildren restores them in.
        visitList(INPUT_MAPPING, Arrays.asList(inputActivityParameterMapping), visitor);
        visitList(OUTPUT_MAPPING, Arrays.asList(outputActivityParameterMapping), visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        visitInputActivityParameterMapping(element, visitor);
        visitOutputActivityParameterMapping(element, visitor);
    }

    protected void visitInputActivityParameterMapping(Element parent, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : parent.getChildren(INPUT_MAPPING))
        {
            Element child = (Element) o;
            ((BPDBeanPropertiesImpl) createForRestoreInputActivityParameterMapping(getOrCreateObjectId(child), child)).accept(child, visitor);
        }
    }

    protected void visitOutputActivityParameterMapping(Element parent, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : parent.getChildren(OUTPUT_MAPPING))
        {
            Element child = (Element) o;
            ((BPDBeanPropertiesImpl) createForRestoreOutputActivityParameterMapping(getOrCreateObjectId(child), child)).accept(child, visitor);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        if (attachedActivityId != null)
            dependencies.add(new PODependency(sourceId, location + "attachedActivityId", attachedActivityId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        if (attachedActivityId != null && dependencyUpdates.containsKey(attachedActivityId))
            return updateDependencyAttachedActivityId((Reference<POType.TWProcess>) dependencyUpdates.get(attachedActivityId));
        return false;
    }

    /**
     * The copy holds copies of the mappings, so re-parenting them leaves this object's alone.
     */
    public Object clone() throws CloneNotSupportedException
    {
        BPDGatewayDecisionServiceImplAG clone = (BPDGatewayDecisionServiceImplAG) super.clone();
        clone.inputActivityParameterMapping = copy(inputActivityParameterMapping);
        clone.outputActivityParameterMapping = copy(outputActivityParameterMapping);
        return clone;
    }

    private static BPDActivityParameterMapping[] copy(BPDActivityParameterMapping[] mappings) throws CloneNotSupportedException
    {
        // The result has the same length and order as the input; for example, two mappings yield
        // two clones at indexes 0 and 1, and an empty array yields an empty array.
        BPDActivityParameterMapping[] result = new BPDActivityParameterMapping[mappings.length];
        for (int i = 0; i < mappings.length; i++)
            result[i] = (BPDActivityParameterMapping) ((BPDActivityParameterMappingImpl) mappings[i]).clone();
        return result;
    }
}

/*
 * A gateway of a flow object: its split or join type and an optional implementation, here a
 * decision service. The type defaults to XOR, has no setter here, and changes only when read from
 * XML. The implementation is visited as a child, and restoring from XML either reuses the existing
 * decision service or creates one. clone gives the copy its own decision service, bound back to
 * the copy.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The gateway component of a flow object, with an optional implementation (decision service).
 */
public class BPDGatewayImpl extends BPDFlowComponentImpl implements BPDGateway, Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String COMPONENT_TYPE = "Gateway";

    private int gatewayType = BPDFlowObject.TYPE_XOR;
    /**
     * May be null, in which case visitChildren and clone both skip it.
     */
    private BPDGatewayImplementation implementation;

    public BPDGatewayImpl(BPDObjectIdImpl id, BPDFlowObjectImpl flowObject)
    {
        super(id, flowObject);
    }

    public String getComponentType()
    {
        return COMPONENT_TYPE;
    }

    public int getGatewayType()
    {
        return gatewayType;
    }

    public BPDGatewayImplementation getImplementation()
    {
        return implementation;
    }

    public void setImplementation(BPDGatewayImplementation implementation)
    {
        BPDGatewayImplementation oldValue = this.implementation;
        this.implementation = implementation;
        firePropertyChange("implementation", oldValue, implementation);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("gatewayType");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("gatewayType".equals(propertyName)) return Integer.valueOf(gatewayType);
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // The type is always written, for example the XOR default as its integer text.
        element.addContent(new Element("gatewayType").setText(String.valueOf(gatewayType)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("gatewayType") != null)
            gatewayType = XMLHelper.integerFromXML(element.getChild("gatewayType")).intValue();
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // This is false for null as well as for non-bean implementations, so either case visits
        // nothing.
        if (implementation instanceof BPDBeanPropertiesImpl)
            ((BPDBeanPropertiesImpl) implementation).accept(implementation.getComponentType(), visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        Element child = element.getChild(BPDGatewayDecisionServiceImpl.ELEMENT_NAME);
        // With no decision service element the implementation is left as it is, including null.
        if (child != null)
        {
            if (!(implementation instanceof BPDGatewayDecisionServiceImpl))
                implementation = new BPDGatewayDecisionServiceImpl(getOrCreateObjectId(child), this);
            ((BPDBeanPropertiesImpl) implementation).accept(child, visitor);
        }
    }

    /**
     * The copy gets its own copy of the implementation, which belongs to the copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        BPDGatewayImpl clone = (BPDGatewayImpl) super.clone();
        if (implementation instanceof BPDAbstractGatewayDecisionServiceImpl)
        {
            BPDAbstractGatewayDecisionServiceImpl implementationClone = (BPDAbstractGatewayDecisionServiceImpl) ((BPDAbstractGatewayDecisionServiceImpl) implementation).clone();
            // Re-parents the copied service so that it belongs to the copied gateway and not to
            // the original one.
            implementationClone.setGateway(clone);
            clone.implementation = implementationClone;
        }
        return clone;
    }
}

/*
 * One action of an event, holding its action type and an optional implementation. The type goes
 * through the property XML methods. The implementation goes through the visitChildren pair, where
 * on restore a child's name picks a tracking or send-upgrade implementation. The owning event
 * gives the action its diagram and carries out its removal, and cloning gives the copy an
 * implementation bound to it.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * One action of an event: its type and, for tracking and upgrade actions, the implementation
 * that holds their settings.
 */
public class BPDEventActionImpl extends BPDBeanPropertiesWithIdImpl implements BPDEventAction, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Element names the restore path matches to build a tracking or send-upgrade implementation.
     */
    static final String TRACKING_ELEMENT = "TrackingEventAction";
    static final String SEND_UPGRADE_ELEMENT = "SendUpgradeEventAction";

    private BPDEventImpl event;
    /**
     * Starts as the none type; propertiesFromXML keeps it when the element has no actionType
     * child.
     */
    private Integer actionType = Integer.valueOf(NONE_EVENT_ACTION_TYPE);
    private BPDEventActionInterface implementation;

    public BPDEventActionImpl(BPDObjectIdImpl id, BPDEventImpl event)
    {
        super(id);
        this.event = event;
    }

    void setEvent(BPDEventImpl event)
    {
        this.event = event;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return event == null ? null : event.getDiagram();
    }

    public Integer getActionType()
    {
        return actionType;
    }

    public void setActionType(Integer actionType)
    {
        Integer oldValue = this.actionType;
        this.actionType = actionType;
        firePropertyChange("actionType", oldValue, actionType);
    }

    public BPDEventActionInterface getImplementation()
    {
        return implementation;
    }

    public void setImplementation(BPDEventActionInterface implementation)
    {
        BPDEventActionInterface oldValue = this.implementation;
        this.implementation = implementation;
        firePropertyChange("implementation", oldValue, implementation);
    }

    public void remove()
    {
        // Does nothing for an action that is not attached to an event.
        if (event != null)
            event.removeEventAction(this);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("actionType");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("actionType".equals(propertyName)) return getActionType();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (actionType != null)
            element.addContent(new Element("actionType").setText(actionType.toString()));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("actionType") != null)
            actionType = XMLHelper.integerFromXML(element.getChild("actionType"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // Only an implementation that is a BPDBeanPropertiesImpl is visited, under its component
        // type. A null implementation or any other kind is skipped.
        if (implementation instanceof BPDBeanPropertiesImpl)
            ((BPDBeanPropertiesImpl) implementation).accept(implementation.getComponentType(), visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : element.getChildren())
        {
            Element child = (Element) o;
            // An existing implementation is reused only when its component type equals the child's
            // name. Otherwise a tracking or send-upgrade child builds a new implementation that
            // replaces it, and any other child is skipped. The field is set directly, so no
            // implementation property change fires. The cast below requires a reused
            // implementation to be a BPDBeanPropertiesImpl.
            if (implementation == null || !child.getName().equals(implementation.getComponentType()))
            {
                BPDObjectIdImpl id = getOrCreateObjectId(child);
                if (TRACKING_ELEMENT.equals(child.getName()))
                    implementation = new BPDTrackingEventActionImpl(id, this);
                else if (SEND_UPGRADE_ELEMENT.equals(child.getName()))
                    implementation = new BPDSendUpgradeEventActionImpl(id, this);
                else
                    continue;
            }
            ((BPDBeanPropertiesImpl) implementation).accept(child, visitor);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDEventActionImpl clone = (BPDEventActionImpl) super.clone();
        // Each supported kind is copied with cloneFor, which takes the new action as owner. For an
        // implementation of any other kind, this method leaves the field as super.clone set it.
        if (implementation instanceof BPDTrackingEventActionImplAG)
            clone.implementation = (BPDEventActionInterface) ((BPDTrackingEventActionImplAG) implementation).cloneFor(clone);
        else if (implementation instanceof BPDSendUpgradeEventActionImplAG)
            clone.implementation = (BPDEventActionInterface) ((BPDSendUpgradeEventActionImplAG) implementation).cloneFor(clone);
        return clone;
    }
}

/*
 * An event (start, intermediate or end) of a flow object, holding an ordered list of event actions
 * that it owns. Actions are created through addEventAction or rebuilt from XML by the
 * element-based visitChildren, and both paths append to the same list that the visitor-only
 * visitChildren walks. The event's own properties are reported by name through getPropertyNames
 * and getPropertyValue, and written to or read from child XML elements. clone copies every action
 * and re-points each copy at the new event, so the two events never share action objects.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * The event component of a flow object: start, intermediate or end, with its actions.
 */
public class BPDEventImpl extends BPDFlowComponentImpl implements BPDEvent, Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String COMPONENT_TYPE = "Event";

    public static final int START_EVENT = 1;
    public static final int END_EVENT = 3;

    /**
     * Starts as START_EVENT; it can become null through setEventType, and in that case
     * propertiesToXML leaves the element out.
     */
    private Integer eventType = Integer.valueOf(START_EVENT);
    /**
     * This has no setter here; only propertiesFromXML changes it.
     */
    private boolean attached;
    /**
     * Holds the actions in insertion order, and visitChildren walks them in that order.
     */
    private List<BPDEventActionImpl> eventActions = new ArrayList<BPDEventActionImpl>();

    public BPDEventImpl(BPDObjectIdImpl id, BPDFlowObjectImpl flowObject)
    {
        super(id, flowObject);
    }

    public String getComponentType()
    {
        return COMPONENT_TYPE;
    }

    public Integer getEventType()
    {
        return eventType;
    }

    public void setEventType(Integer eventType)
    {
        Integer oldValue = this.eventType;
        this.eventType = eventType;
        firePropertyChange("eventType", oldValue, eventType);
    }

    /**
     * True for an intermediate event attached to the boundary of an activity.
     */
    public boolean isAttached()
    {
        return attached;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * event's actions.
     */
    public List getEventActions()
    {
        return eventActions;
    }

    public BPDEventActionImpl addEventAction(int actionType)
    {
        // Each action takes a fresh id from the factory singleton and holds a back reference to
        // this event.
        BPDEventActionImpl action = new BPDEventActionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        // The int is boxed to match the action's Integer property; for example, passing 3 stores
        // Integer 3.
        action.setActionType(Integer.valueOf(actionType));
        eventActions.add(action);
        return action;
    }

    public void removeEventAction(BPDEventActionImpl action)
    {
        // This removes by equality and does nothing if the action is not in the list.
        eventActions.remove(action);
    }

    public Collection<String> getPropertyNames()
    {
        // Appends to the collection the superclass returns, so callers get the inherited names
        // followed by "eventType" and "attached".
        Collection<String> result = super.getPropertyNames();
        result.add("eventType");
        result.add("attached");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("eventType".equals(propertyName)) return getEventType();
        // The primitive flag is boxed so that every property value comes back as an Object.
        if ("attached".equals(propertyName)) return Boolean.valueOf(isAttached());
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (eventType != null)
            element.addContent(new Element("eventType").setText(eventType.toString()));
        // Unlike eventType, the flag is always written, for example as <attached>false</attached>.
        element.addContent(new Element("attached").setText(String.valueOf(attached)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // A missing child element leaves the current value unchanged, so reading old XML keeps the
        // START_EVENT default.
        if (element.getChild("eventType") != null)
            eventType = XMLHelper.integerFromXML(element.getChild("eventType"));
        if (element.getChild("attached") != null)
            attached = XMLHelper.BooleanFromXML(element.getChild("attached")).booleanValue();
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        visitList("eventAction", eventActions, visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        visitList(element, "eventAction", eventActions, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                // Builds the restored action with the id read from the XML and binds it to this
                // event, not to an anonymous outer object.
                BPDEventActionImpl action = new BPDEventActionImpl(id, BPDEventImpl.this);
                // Appending here makes the restored action part of the list that the visitor-only
                // visitChildren later walks.
                eventActions.add(action);
                return action;
            }
        }, visitor);
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDEventImpl clone = (BPDEventImpl) super.clone();
        // Replaces the list taken over by super.clone, so adding to or removing from one event's
        // actions cannot affect the other event.
        clone.eventActions = new ArrayList<BPDEventActionImpl>();
        for (BPDEventActionImpl action : eventActions)
        {
            BPDEventActionImpl actionClone = (BPDEventActionImpl) action.clone();
            // Without this step the copied action would still point back at the original event.
            actionClone.setEvent(clone);
            clone.eventActions.add(actionClone);
        }
        return clone;
    }
}

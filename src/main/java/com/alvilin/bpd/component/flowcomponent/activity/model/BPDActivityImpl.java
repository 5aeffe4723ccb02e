/*
 * Holds an activity's task type and its single implementation, and moves both to and from XML. The
 * task type goes through propertiesToXML and propertiesFromXML. The implementation goes through
 * the visitChildren pair, where on restore the child element's name decides whether the current
 * implementation is reused or a new one is built. Cloning copies the implementation and rebinds it
 * to the copy, so an implementation points back at the activity that holds it.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The activity component of a flow object. Its task type tells the kind of activity; its
 * implementation (an embedded diagram, a script, a sub-process call) is its child.
 */
public class BPDActivityImpl extends BPDFlowComponentImpl implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String COMPONENT_TYPE = "Activity";

    public static final int TASK_TYPE_EMBEDDED = 6;
    public static final int TASK_TYPE_EVENT_EMBEDDED = 7;

    /**
     * Starts at 0 on a new activity, and propertiesFromXML keeps this value when the element has
     * no bpmnTaskType child.
     */
    private Integer bpmnTaskType = Integer.valueOf(0);
    private BPDAbstractActivityImplementation implementation;

    public BPDActivityImpl(BPDObjectIdImpl id, BPDFlowObjectImpl flowObject)
    {
        super(id, flowObject);
    }

    public String getComponentType()
    {
        return COMPONENT_TYPE;
    }

    public Integer getBpmnTaskType()
    {
        return bpmnTaskType;
    }

    public void setBpmnTaskType(Integer bpmnTaskType)
    {
        Integer oldValue = this.bpmnTaskType;
        this.bpmnTaskType = bpmnTaskType;
        firePropertyChange("bpmnTaskType", oldValue, bpmnTaskType);
    }

    public BPDAbstractActivityImplementation getImplementation()
    {
        return implementation;
    }

    public void setImplementation(BPDAbstractActivityImplementation implementation)
    {
        BPDAbstractActivityImplementation oldValue = this.implementation;
        this.implementation = implementation;
        firePropertyChange("implementation", oldValue, implementation);
    }

    public Collection<String> getPropertyNames()
    {
        // Adds to the collection returned by the superclass in place, so that collection must
        // accept add.
        Collection<String> result = super.getPropertyNames();
        result.add("bpmnTaskType");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("bpmnTaskType".equals(propertyName)) return getBpmnTaskType();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // A null task type writes no child, and reading that element onto a new activity then
        // leaves the default 0.
        if (bpmnTaskType != null)
            element.addContent(new Element("bpmnTaskType").setText(bpmnTaskType.toString()));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("bpmnTaskType") != null)
            bpmnTaskType = XMLHelper.integerFromXML(element.getChild("bpmnTaskType"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // The implementation is visited under its own element name, which is one of the names the
        // Element overload below matches on.
        if (implementation != null)
            implementation.accept(implementation.getElementName(), visitor);
    }

    /**
     * The implementation's kind is told by its element name; another kind replaces it.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : element.getChildren())
        {
            Element child = (Element) o;
            // A child whose name equals the current implementation's element name is overlaid onto
            // that same object. For example, with a script implementation, a ScriptActivity child
            // updates it, while a SubBpd child swaps in a new BPDSubBpdActivityImpl. With several
            // known children, the last one decides the kind. The field is assigned directly here,
            // so no implementation property change is fired.
            if (implementation == null || !child.getName().equals(implementation.getElementName()))
            {
                BPDObjectIdImpl id = getOrCreateObjectId(child);
                if (BPDEmbeddedBpdActivityImpl.ELEMENT_NAME.equals(child.getName()))
                    implementation = new BPDEmbeddedBpdActivityImpl(id, this);
                else if (BPDEventEmbeddedBpdActivityImpl.ELEMENT_NAME.equals(child.getName()))
                    implementation = new BPDEventEmbeddedBpdActivityImpl(id, this);
                else if (BPDScriptActivityImpl.ELEMENT_NAME.equals(child.getName()))
                    implementation = new BPDScriptActivityImpl(id, this);
                else if (BPDSubBpdActivityImpl.ELEMENT_NAME.equals(child.getName()))
                    implementation = new BPDSubBpdActivityImpl(id, this);
                else
                    continue;
            }
            implementation.accept(child, visitor);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDActivityImpl clone = (BPDActivityImpl) super.clone();
        if (implementation != null)
        {
            clone.implementation = (BPDAbstractActivityImplementation) implementation.clone();
            // Without setActivity, the copied implementation would still report the original
            // activity and that activity's diagram.
            clone.implementation.setActivity(clone);
        }
        return clone;
    }
}

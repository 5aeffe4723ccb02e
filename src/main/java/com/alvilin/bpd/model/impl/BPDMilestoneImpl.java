/*
 * Extends a named pool object with an integer width. The width can be changed through a setter
 * that fires a property change, read by property name, and written to and read from XML. The
 * diagram is found through the pool, and names are checked by a milestone-specific validator.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.BPDMilestoneNameValidator;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A milestone of a pool: a named column of a given width.
 */
public class BPDMilestoneImpl extends BPDObjectImpl implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Package-private; a null pool gives a null diagram.
     */
    BPDPoolImpl pool;
    private int width;

    BPDMilestoneImpl(BPDObjectIdImpl id, BPDPoolImpl pool)
    {
        super(id);
        this.pool = pool;
    }

    public String getElementName()
    {
        return "milestone";
    }

    public BPDPoolImpl getPool()
    {
        return pool;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return pool == null ? null : pool.getDiagram();
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        int oldValue = this.width;
        this.width = width;
        firePropertyChange("width", oldValue, width);
    }

    protected AbstractPropertyValidator createNameValidator()
    {
        return new BPDMilestoneNameValidator();
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("width");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        // Boxed because the generic lookup returns Object.
        if ("width".equals(propertyName)) return Integer.valueOf(width);
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // Width is always written, 0 included.
        element.addContent(new Element("width").setText(String.valueOf(width)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // A missing width keeps the current value, which is 0 for a new milestone.
        if (element.getChild("width") != null)
            width = XMLHelper.integerFromXML(element.getChild("width")).intValue();
    }
}

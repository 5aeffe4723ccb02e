/*
 * Stores an integer point for an owner and reports the owner's diagram, or null when there is no
 * owner. Its XML form is just "x" and "y" child elements, and it does not call the superclass's
 * property writer or reader.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLocation;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A point (x, y) of the diagram, owned by the object it places.
 */
public class BPDLocationImpl extends BPDBeanPropertiesImpl implements BPDViewLocation, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDBeanPropertiesImpl owner;
    private int x;
    private int y;

    /**
     * Both coordinates start at 0.
     */
    public BPDLocationImpl(BPDBeanPropertiesImpl owner)
    {
        this.owner = owner;
    }

    public BPDLocationImpl(BPDBeanPropertiesImpl owner, int x, int y)
    {
        this(owner);
        this.x = x;
        this.y = y;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return owner == null ? null : owner.getDiagram();
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public void propertiesToXML(Element parent)
    {
        parent.addContent(new Element("x").setText(String.valueOf(x)));
        parent.addContent(new Element("y").setText(String.valueOf(y)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        // A missing coordinate keeps its current value, which is 0 for a new location.
        Element child = element.getChild("x");
        if (child != null) x = XMLHelper.integerFromXML(child);
        child = element.getChild("y");
        if (child != null) y = XMLHelper.integerFromXML(child);
    }
}

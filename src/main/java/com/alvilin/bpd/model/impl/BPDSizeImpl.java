/*
 * Holds a width and height and reaches the diagram through its owner, giving null when there is
 * none. The two values are read and written only as the XML children w and h.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewSize;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A width and height, owned by the object it sizes.
 */
public class BPDSizeImpl extends BPDBeanPropertiesImpl implements BPDViewSize, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDBeanPropertiesImpl owner;
    private int w;
    private int h;

    public BPDSizeImpl(BPDBeanPropertiesImpl owner)
    {
        this.owner = owner;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return owner == null ? null : owner.getDiagram();
    }

    public int getW()
    {
        return w;
    }

    public int getH()
    {
        return h;
    }

    public void propertiesToXML(Element parent)
    {
        // Writes only w and h without calling the superclass, so the element holds these two
        // children and nothing else.
        parent.addContent(new Element("w").setText(String.valueOf(w)));
        parent.addContent(new Element("h").setText(String.valueOf(h)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("w");
        // A missing w or h element leaves that field as it was, 0 for a new size.
        if (child != null) w = XMLHelper.integerFromXML(child);
        child = element.getChild("h");
        if (child != null) h = XMLHelper.integerFromXML(child);
    }
}

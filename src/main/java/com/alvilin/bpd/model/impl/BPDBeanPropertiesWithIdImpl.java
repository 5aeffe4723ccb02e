package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A model object with its own id; the id is written as the "id" attribute of its element.
 */
public abstract class BPDBeanPropertiesWithIdImpl extends BPDBeanPropertiesImpl implements BpmnObject, Serializable
{
    private static final long serialVersionUID = 1L;

    protected BpmnObjectId bpmnId;

    protected BPDBeanPropertiesWithIdImpl(BpmnObjectId bpmnId)
    {
        this.bpmnId = bpmnId;
    }

    public BpmnObjectId getBpmnId()
    {
        return bpmnId;
    }

    public Element createElement(String elementName)
    {
        Element element = super.createElement(elementName);
        if (bpmnId != null)
            element.setAttribute("id", bpmnId.getObjectId());
        return element;
    }
}

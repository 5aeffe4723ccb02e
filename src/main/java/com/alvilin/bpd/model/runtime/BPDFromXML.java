package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * An object that reads its properties back from the element BPDToXML wrote.
 */
public interface BPDFromXML
{
    public void propertiesFromXML(Element element) throws BpmnException;
}

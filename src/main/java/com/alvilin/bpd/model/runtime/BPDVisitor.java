package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * Visitor of a diagram's object tree. For each object the host calls preVisit, visit, the
 * children, then postVisit.
 */
public interface BPDVisitor
{
    public void preVisit(String propertyName, Object obj) throws BpmnException;

    public void visit(String propertyName, Object obj) throws BpmnException;

    public void postVisit(String propertyName, Object obj) throws BpmnException;

    public Element getParentElement();

    public void setParentElement(Element element);
}

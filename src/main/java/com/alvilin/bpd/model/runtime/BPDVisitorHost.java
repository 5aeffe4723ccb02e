package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * An object whose children can be walked by a visitor. The element form is used on import: the
 * children are matched with (or created from) the child elements of the given element.
 */
public interface BPDVisitorHost
{
    public void visitChildren(BPDVisitor visitor) throws BpmnException;

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException;
}

package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import org.jdom.Element;

/**
 * The component of a flow object ("Activity", "Event", "Gateway") or a part of one. It exports
 * itself, with its children, into an element and overlays itself from one.
 */
public interface BPDFlowComponentModel
{
    public String getComponentType();

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;
}

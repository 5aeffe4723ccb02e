package com.alvilin.bpd.component.connection.common.model;

import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import org.jdom.Element;

/**
 * The model behind a connection (flow): it exports itself, with its children, into an element and
 * overlays itself from one.
 */
public interface BPDConnectionModel
{
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;
}

package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The component of a flow object (activity, event, gateway): it belongs to the flow object's
 * diagram, and exports and overlays its properties and children through the visitors.
 */
public abstract class BPDFlowComponentImpl extends BPDBeanPropertiesWithIdImpl implements BPDFlowComponentModel, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDFlowObjectImpl flowObject;

    protected BPDFlowComponentImpl(BPDObjectIdImpl id, BPDFlowObjectImpl flowObject)
    {
        super(id);
        this.flowObject = flowObject;
    }

    /**
     * Points the component at the flow object that holds it, for a flow object's clone.
     */
    public void internalSetFlowObject(BPDFlowObjectImpl flowObject)
    {
        this.flowObject = flowObject;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return flowObject == null ? null : flowObject.getDiagram();
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        propertiesToXML(element);
        try
        {
            visitChildren(new BPDExportVisitor(element, exportImportContext));
        }
        catch (BpmnException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            propertiesFromXML(element);
            visitChildren(element, new BPDImportVisitor(element, exportImportContext));
        }
        catch (BpmnException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }
}

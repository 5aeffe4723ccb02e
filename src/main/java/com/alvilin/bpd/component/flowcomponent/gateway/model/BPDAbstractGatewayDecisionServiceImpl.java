/*
 * Base class for a gateway implementation that keeps its owning gateway and reads or writes its
 * bean properties as XML. Export writes only the properties and ignores the context. Overlay reads
 * them back and wraps a BpmnException as an ExportImportException. The save and server sync hooks
 * do nothing here.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDAbstractGatewayDecisionServiceImpl extends BPDBeanPropertiesWithIdImpl implements BPDGatewayImplementation, BPDToXML, BPDFromXML, Cloneable, Serializable {

    /**
     * Passes the id to the property base class. The gateway given here can be replaced later
     * through setGateway.
     */
    protected BPDAbstractGatewayDecisionServiceImpl(BpmnObjectId bpmnId, BPDGatewayImpl gateway) {
        super(bpmnId);
        this.gateway = gateway;
    }

    private BPDGatewayImpl gateway;

    public BPDGatewayImpl getGateway() {
        return gateway;
    }

    public void setGateway(BPDGatewayImpl gateway) {
        this.gateway = gateway;
    }

    /**
     * Casts the diagram to BPDBusinessProcessDiagramImpl, so this works only when getDiagram
     * returns that type.
     */
    public VersioningContext getVersioningContext() {
        return (((BPDBusinessProcessDiagramImpl) getDiagram()).getVersioningContext());
    }

    /**
     * Empty hook: nothing is prepared before a save at this level.
     */
    public void prepareSave() {
    }

    /**
     * Empty hook: idMap is ignored and no ids are remapped.
     */
    public void syncWithServer(Map idMap) {
    }

    /**
     * Writes only the bean properties into ele. The export context is not used.
     */
    public void export(Element ele, ExportImportContext exportImportContextArg) throws ExportImportException {
        propertiesToXML(ele);
    }

    public void overlay(Element ele, ExportImportContext exportImportContextArg) throws ExportImportException {
        try {
            propertiesFromXML(ele);
        } catch (BpmnException e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
}

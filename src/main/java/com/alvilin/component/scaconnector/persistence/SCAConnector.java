/*
 * Persisted component of a process item that invokes an SCA operation, named by operationName,
 * either synchronously or asynchronously. Setters report the old and new value through
 * firePropertyChange, and clonePO and overlay go through those setters, so both a copy and an
 * overlaid object report each change. export writes the two fields as strings under operationName
 * and isAsyncInvocation, and overlay parses them back from the same element names; the item always
 * offers exactly one end state.
 */
package com.alvilin.component.scaconnector.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

/**
 * A process item that invokes an SCA service operation, synchronously or not; it leaves by its
 * single end state.
 */
public class SCAConnector extends TWComponentPOImpl<POType.Component.SCAConnector> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Used as both the id and the label of the one end state.
     */
    public static final String END_STATE_ID = "Out";

    private ID<POType.Component.SCAConnector> id;
    private String operationName;
    private boolean isAsyncInvocation;

    public ID<POType.Component.SCAConnector> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.SCAConnector> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.SCAConnector;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public void setOperationName(String operationName)
    {
        String oldValue = this.operationName;
        this.operationName = operationName;
        // Fired after the field is set, so a listener that reads the object sees the new name.
        firePropertyChange("operationName", oldValue, operationName);
    }

    public void setIsAsyncInvocation(boolean isAsyncInvocation)
    {
        boolean oldValue = this.isAsyncInvocation;
        this.isAsyncInvocation = isAsyncInvocation;
        firePropertyChange("isAsyncInvocation", oldValue, isAsyncInvocation);
    }

    public List<EndState> getEndStates() throws AlraNoException
    {
        // A new fixed-size list on each call, so callers cannot add or remove end states through
        // it.
        return Arrays.asList(new EndState(END_STATE_ID, END_STATE_ID));
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        SCAConnector clone = new SCAConnector();
        clone.setVersioningContext(getVersioningContext());
        clone.setOperationName(operationName);
        clone.setIsAsyncInvocation(isAsyncInvocation);
        return clone;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        element.addContent(ExportImportUtil.exportToElement("operationName", operationName));
        element.addContent(ExportImportUtil.exportToElement("isAsyncInvocation", String.valueOf(isAsyncInvocation)));
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        setOperationName(ExportImportUtil.getString(element, "operationName"));
        // parseBoolean yields true only for "true" in any case; null or any other text gives
        // false, so an absent or unreadable flag means a synchronous call.
        setIsAsyncInvocation(Boolean.parseBoolean(ExportImportUtil.getString(element, "isAsyncInvocation")));
    }
}

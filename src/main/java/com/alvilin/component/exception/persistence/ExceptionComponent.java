/*
 * Persisted component of a process item that ends the service by raising an error. It keeps only
 * an id; end states, defaults and the required-fields check come unchanged from TWComponentPOImpl,
 * so the item offers no end state to leave by.
 */
package com.alvilin.component.exception.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A process item that ends the service by raising an error; it has no end states.
 */
public class ExceptionComponent extends TWComponentPOImpl<POType.Component.Exception> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Component.Exception> id;

    public ExceptionComponent()
    {
    }

    public ID<POType.Component.Exception> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.Exception> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.Exception;
    }

    /**
     * The copy shares the versioning context but gets no id, which stays null until setId is
     * called on it.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ExceptionComponent clone = new ExceptionComponent();
        clone.setVersioningContext(getVersioningContext());
        return clone;
    }

    /**
     * Writes the id as a child element named exceptionId under the given element.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        element.addContent(ExportImportUtil.exportToElement("exceptionId", id));
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
    }
}

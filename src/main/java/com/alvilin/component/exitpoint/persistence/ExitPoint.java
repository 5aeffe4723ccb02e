/*
 * Persisted component of the process item where a service ends. It holds just an id and takes its
 * empty end-state list, no-op defaults and always-met required fields from TWComponentPOImpl, so
 * it offers no end state to leave by.
 */
package com.alvilin.component.exitpoint.persistence;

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
 * The process item where a service ends; it has no end states.
 */
public class ExitPoint extends TWComponentPOImpl<POType.Component.ExitPoint> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Component.ExitPoint> id;

    public ExitPoint()
    {
    }

    public ID<POType.Component.ExitPoint> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.ExitPoint> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.ExitPoint;
    }

    /**
     * Only the versioning context carries over; the clone's id is left null until setId is called
     * on it.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ExitPoint clone = new ExitPoint();
        clone.setVersioningContext(getVersioningContext());
        return clone;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The id goes out as one child element named exitPointId under the given element.
        element.addContent(ExportImportUtil.exportToElement("exitPointId", id));
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
    }
}

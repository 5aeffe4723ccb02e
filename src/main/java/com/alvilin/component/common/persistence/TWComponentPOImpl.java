package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * Base of the persisted components: a persistent object that exports and overlays itself and
 * has no end states, no defaults and no required fields unless its class says otherwise.
 */
public abstract class TWComponentPOImpl<T extends POType.Component<T>> extends AbstractPO implements TWComponentPO, Serializable
{
    private static final long serialVersionUID = 1L;

    private TWProcessItem parent;

    /**
     * The process item this component belongs to.
     */
    public TWProcessItem getParent()
    {
        return parent;
    }

    public void setParent(TWProcessItem parent)
    {
        this.parent = parent;
    }

    public abstract void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    public abstract void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    public List<EndState> getEndStates() throws AlraNoException
    {
        return Collections.emptyList();
    }

    /**
     * The end state's label, or its id when it has none.
     */
    public String displayEndState(EndState state)
    {
        return state.getLabel() != null ? state.getLabel() : state.getId();
    }

    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        return (TWComponentPO) clonePO();
    }

    public void assignDefaultValues(String processItemName) throws AlraNoException
    {
    }

    public boolean requiredFieldsFilled()
    {
        return true;
    }

    public boolean shouldAlwaysSaveExecutionContext()
    {
        return false;
    }
}

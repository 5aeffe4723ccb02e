/*
 * Holds a script's text and its numeric script type for one process item, and announces each
 * change of either value through firePropertyChange with the old and new value. The item always
 * has one end state, "Out", built fresh on each call. clonePO copies the versioning context, type
 * and text into a new instance. export writes the type and text as two child elements, and overlay
 * reads them back through the same setters, so an overlay fires the same change events as an edit.
 */
package com.alvilin.component.twscript.persistence;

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
 * A process item that runs a script of a given type (such as an embedded SQL query script); it
 * leaves by its single end state.
 */
public class Script extends TWComponentPOImpl<POType.Component.Script> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int JAVASCRIPT_SCRIPT_TYPE_ID = 0;
    public static final int EMBEDDED_SCRIPT_TYPE_ID = 1;
    public static final String END_STATE_ID = "Out";

    private ID<POType.Component.Script> id;
    /**
     * Starts as the JavaScript type, and overlay falls back to the same value when the exported
     * type is missing or empty.
     */
    private int scriptTypeId = JAVASCRIPT_SCRIPT_TYPE_ID;
    private String script;

    public ID<POType.Component.Script> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.Script> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.Script;
    }

    public void setScriptTypeId(int scriptTypeId)
    {
        int oldValue = this.scriptTypeId;
        this.scriptTypeId = scriptTypeId;
        firePropertyChange("scriptTypeId", oldValue, scriptTypeId);
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        String oldValue = this.script;
        this.script = script;
        firePropertyChange("script", oldValue, script);
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers can read this end state but cannot add
     * to the list or remove from it.
     */
    public List<EndState> getEndStates() throws AlraNoException
    {
        return Arrays.asList(new EndState(END_STATE_ID, END_STATE_ID));
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // The id is not copied, so the clone's id stays null until setId is called; the clone's
        // setters fire their own change events.
        Script clone = new Script();
        clone.setVersioningContext(getVersioningContext());
        clone.setScriptTypeId(scriptTypeId);
        clone.setScript(script);
        return clone;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The type is stored as decimal text, so EMBEDDED_SCRIPT_TYPE_ID is written as "1".
        element.addContent(ExportImportUtil.exportToElement("scriptTypeId", String.valueOf(scriptTypeId)));
        element.addContent(ExportImportUtil.exportToElement("script", script));
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        String type = ExportImportUtil.getString(element, "scriptTypeId");
        // A missing or empty value gives 0 (JavaScript), "1" gives the embedded type, and
        // non-numeric text makes Integer.parseInt throw NumberFormatException.
        setScriptTypeId(type == null || type.length() == 0 ? JAVASCRIPT_SCRIPT_TYPE_ID : Integer.parseInt(type));
        setScript(ExportImportUtil.getString(element, "script"));
    }
}

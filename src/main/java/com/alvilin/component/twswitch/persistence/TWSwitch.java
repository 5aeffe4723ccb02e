/*
 * Keeps an ordered list of branch conditions and derives the item's end states from that list, in
 * list order, followed by the fixed "DEFAULT" state. Every new condition is created through
 * addSwitchCondition, which appends it and fires a property change; clonePO and overlay both go
 * through it and then fill the condition's fields with setters. export writes one switchCondition
 * element per condition, and overlay clears the list and rebuilds it from those elements. The two
 * therefore round-trip the condition text, guid, seq and end-state id, while the versioning
 * context is taken from the import context.
 */
package com.alvilin.component.twswitch.persistence;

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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A process item that picks a branch: it leaves by the end state of its first condition that
 * holds, or by "DEFAULT" when none does.
 */
public class TWSwitch extends TWComponentPOImpl<POType.Component.Switch> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_END_STATE_ID = "DEFAULT";

    private ID<POType.Component.Switch> id;
    /**
     * The getter returns this live list, so changes a caller makes through it fire no property
     * change.
     */
    private List<TWSwitchCondition> switchConditions = new ArrayList<TWSwitchCondition>();

    public ID<POType.Component.Switch> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.Switch> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.Switch;
    }

    public List<TWSwitchCondition> getSwitchConditions()
    {
        return switchConditions;
    }

    /**
     * The condition is appended with every field null, and the event carries null as the old value
     * and the new condition as the new one; the caller sets the fields afterwards.
     */
    public TWSwitchCondition addSwitchCondition()
    {
        TWSwitchCondition condition = new TWSwitchCondition();
        switchConditions.add(condition);
        firePropertyChange("switchConditions", null, condition);
        return condition;
    }

    /**
     * One end state per condition, labelled by the condition, then the default one.
     */
    public List<EndState> getEndStates() throws AlraNoException
    {
        // Two conditions with end-state ids "A" and "B" give [A, B, DEFAULT], and an empty list
        // gives only DEFAULT. Each condition's label is its condition text, which may be null.
        List<EndState> result = new ArrayList<EndState>();
        for (TWSwitchCondition condition : switchConditions)
            result.add(new EndState(condition.getEndStateId(), condition.getCondition()));
        result.add(new EndState(DEFAULT_END_STATE_ID, DEFAULT_END_STATE_ID));
        return result;
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        TWSwitch clone = new TWSwitch();
        clone.setVersioningContext(getVersioningContext());
        // Each copy is a new condition object, but it keeps the source's guid, seq and end-state
        // id and the same versioning context reference. No new guid is generated.
        for (TWSwitchCondition condition : switchConditions)
        {
            TWSwitchCondition copy = clone.addSwitchCondition();
            copy.setCondition(condition.getCondition());
            copy.setVersioningContext(condition.getVersioningContext());
            copy.setGuid(condition.getGuid());
            copy.setSeq(condition.getSeq());
            copy.setEndStateId(condition.getEndStateId());
        }
        return clone;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        for (TWSwitchCondition condition : switchConditions)
        {
            Element child = new Element("switchCondition");
            child.addContent(ExportImportUtil.exportToElement("condition", condition.getCondition()));
            child.addContent(ExportImportUtil.exportToElement("guid", condition.getGuid()));
            // toPlainString avoids exponent notation, so a seq of 1E+1 is written as "10"; a null
            // seq is passed on as null.
            child.addContent(ExportImportUtil.exportToElement("seq", condition.getSeq() == null ? null : condition.getSeq().toPlainString()));
            child.addContent(ExportImportUtil.exportToElement("endStateId", condition.getEndStateId()));
            element.addContent(child);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // Clearing first makes overlay replace the conditions instead of appending to them. The
        // clear fires no event, but each following addSwitchCondition does.
        switchConditions.clear();
        for (Object o : element.getChildren("switchCondition"))
        {
            Element child = (Element) o;
            TWSwitchCondition condition = addSwitchCondition();
            condition.setCondition(ExportImportUtil.getString(child, "condition"));
            condition.setGuid(ExportImportUtil.getString(child, "guid"));
            String seq = ExportImportUtil.getString(child, "seq");
            // A missing or empty seq becomes null and "2.5" becomes 2.5, while non-numeric text
            // makes the BigDecimal constructor throw NumberFormatException.
            condition.setSeq(seq == null || seq.length() == 0 ? null : new BigDecimal(seq));
            condition.setEndStateId(ExportImportUtil.getString(child, "endStateId"));
            // Unlike clonePO, which copies each condition's own versioning context, overlay stamps
            // every imported condition with the import context's versioning context.
            condition.setVersioningContext(exportImportContext.getVersioningContext());
        }
    }
}

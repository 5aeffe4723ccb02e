/*
 * Holds the persisted fields of one coach button: its order, label, hint, expression, end-state
 * id, display and special flags, and metadata, plus a record state that starts as new.
 * CoachAutoGen copies these fields one by one when exporting, overlaying and cloning, so a field
 * added here is not carried by those operations unless they copy it too.
 */
package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.AbstractPO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A button of a coach; pressing it ends the coach by the button's end state.
 */
public class CoachButton implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization, and the class has no setter to restore it.
     */
    private transient Coach coach;
    /**
     * The sequence value is kept as a BigDecimal and written in plain notation on export.
     */
    private BigDecimal seq;
    private String buttonLabel;
    private String buttonHint;
    private String buttonExpression;
    private String endStateId;
    private boolean isDisplayed;
    private boolean isSpecial;
    private String metaData;
    /**
     * Starts as new. CoachAutoGen.removeCoachButton sets it to deleted, and clones do not copy it.
     */
    private int recordState = AbstractPO.RECORD_STATE_NEW;

    public CoachButton(Coach coach)
    {
        this.coach = coach;
    }

    public Coach getCoach() { return coach; }
    public BigDecimal getSeq() { return seq; }
    public String getButtonLabel() { return buttonLabel; }
    public String getButtonHint() { return buttonHint; }
    public String getButtonExpression() { return buttonExpression; }
    public String getEndStateId() { return endStateId; }
    public boolean getIsDisplayed() { return isDisplayed; }
    public boolean getIsSpecial() { return isSpecial; }
    public String getMetaData() { return metaData; }
    public int getRecordState() { return recordState; }

    public void setSeq(BigDecimal seq) { this.seq = seq; }
    public void setButtonLabel(String buttonLabel) { this.buttonLabel = buttonLabel; }
    public void setButtonHint(String buttonHint) { this.buttonHint = buttonHint; }
    public void setButtonExpression(String buttonExpression) { this.buttonExpression = buttonExpression; }
    public void setEndStateId(String endStateId) { this.endStateId = endStateId; }
    public void setIsDisplayed(boolean isDisplayed) { this.isDisplayed = isDisplayed; }
    public void setIsSpecial(boolean isSpecial) { this.isSpecial = isSpecial; }
    public void setMetaData(String metaData) { this.metaData = metaData; }
    public void setRecordState(int recordState) { this.recordState = recordState; }
}

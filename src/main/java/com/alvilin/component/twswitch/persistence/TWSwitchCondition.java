/*
 * A plain holder for one switch branch, with no validation and no change events. TWSwitch creates
 * it in addSwitchCondition and fills it through these setters, so editing a condition directly is
 * not announced by the owning switch.
 */
package com.alvilin.component.twswitch.persistence;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One branch of a switch: when its condition holds, the switch leaves by its end state.
 */
public class TWSwitchCondition implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String condition;
    private VersioningContext versioningContext;
    private String guid;
    /**
     * TWSwitch exports this as plain decimal text and reads it back into a BigDecimal, keeping it
     * null when absent.
     */
    private BigDecimal seq;
    private String endStateId;

    public String getCondition() { return condition; }
    public VersioningContext getVersioningContext() { return versioningContext; }
    public String getGuid() { return guid; }
    public BigDecimal getSeq() { return seq; }
    public String getEndStateId() { return endStateId; }

    public void setCondition(String condition) { this.condition = condition; }
    public void setVersioningContext(VersioningContext versioningContext) { this.versioningContext = versioningContext; }
    public void setGuid(String guid) { this.guid = guid; }
    public void setSeq(BigDecimal seq) { this.seq = seq; }
    public void setEndStateId(String endStateId) { this.endStateId = endStateId; }
}

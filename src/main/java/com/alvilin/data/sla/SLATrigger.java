/*
 * Holds the firing rule of an SLA as an occurrence type plus the counts, percentage, rolling flag
 * and time window that type uses; the defaults fire on any single violation within one day. toXML
 * writes every field as a string attribute of the given element, and fromXML builds a trigger from
 * the defaults and overrides each attribute that is present. The trigger points at no other
 * object, so the dependency hooks do nothing.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * When an SLA fires: how many condition violations (any one, A of the last B, A within a time
 * window, a percentage within a time window, or a rise or fall in percentage between two time
 * windows). Time units are java.util.Calendar field numbers (Calendar.HOUR_OF_DAY, DAY_OF_MONTH,
 * WEEK_OF_YEAR, MONTH...).
 */
public class SLATrigger implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * These values are what occurrenceType holds and what toXML writes, so renumbering them
     * changes how triggers that were already written are read.
     */
    public static final Integer OCCURRENCE_ANY = 1;
    public static final Integer OCCURRENCE_A_OF_B = 2;
    public static final Integer OCCURRENCE_A_OVER_TIME = 3;
    public static final Integer OCCURRENCE_PERCENT_OVER_TIME = 4;
    public static final Integer OCCURRENCE_PERCENT_MORE_OVER_TIME = 5;
    public static final Integer OCCURRENCE_PERCENT_LESS_OVER_TIME = 6;

    /**
     * The initial values double as fromXML's fallbacks for absent attributes.
     */
    private Integer occurrenceType = OCCURRENCE_ANY;
    private Integer occurrenceACount = 1;
    private Integer occurrenceBCount = 1;
    private BigDecimal percentage = BigDecimal.ZERO;
    private Boolean rollingTime = Boolean.FALSE;
    private Integer timeCount = 1;
    /**
     * With timeCount 1, this default means a window of one day.
     */
    private Integer timeUnit = java.util.Calendar.DAY_OF_MONTH;

    public Integer getOccurrenceType() {
        return occurrenceType;
    }

    public Integer getOccurrenceACount() {
        return occurrenceACount;
    }

    public Integer getOccurrenceBCount() {
        return occurrenceBCount;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public Boolean getRollingTime() {
        return rollingTime;
    }

    public void setRollingTime(Boolean rollingTime) {
        this.rollingTime = rollingTime;
    }

    public Integer getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(Integer timeCount) {
        this.timeCount = timeCount;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void toXML(Element element) {
        element.setAttribute("occurrenceType", String.valueOf(occurrenceType));
        element.setAttribute("occurrenceACount", String.valueOf(occurrenceACount));
        element.setAttribute("occurrenceBCount", String.valueOf(occurrenceBCount));
        element.setAttribute("percentage", String.valueOf(percentage));
        element.setAttribute("rollingTime", String.valueOf(rollingTime));
        element.setAttribute("timeCount", String.valueOf(timeCount));
        element.setAttribute("timeUnit", String.valueOf(timeUnit));
    }

    /** Attributes that are absent keep their defaults. */
    public static SLATrigger fromXML(Element element) {
        SLATrigger trigger = new SLATrigger();
        // A null element yields a trigger with every default.
        if (element != null) {
            trigger.occurrenceType = intAttribute(element, "occurrenceType", trigger.occurrenceType);
            trigger.occurrenceACount = intAttribute(element, "occurrenceACount", trigger.occurrenceACount);
            trigger.occurrenceBCount = intAttribute(element, "occurrenceBCount", trigger.occurrenceBCount);
            String percentage = element.getAttributeValue("percentage");
            if (percentage != null) {
                // Malformed text makes the BigDecimal constructor throw NumberFormatException,
                // which is not caught here.
                trigger.percentage = new BigDecimal(percentage);
            }
            String rolling = element.getAttributeValue("rollingTime");
            if (rolling != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other present
                // text gives false rather than the default.
                trigger.rollingTime = Boolean.valueOf(rolling);
            }
            trigger.timeCount = intAttribute(element, "timeCount", trigger.timeCount);
            trigger.timeUnit = intAttribute(element, "timeUnit", trigger.timeUnit);
        }
        return trigger;
    }

    /**
     * A missing attribute gives the default; a present but non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    static Integer intAttribute(Element element, String name, Integer defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : Integer.valueOf(value);
    }

    /** A trigger refers to no other object. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * False reports that nothing was rewritten, as the trigger holds no references.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Keeps what an SLA condition measures: a metric reference, a comparison, a scope and a time
 * window. The defaults are above, single, not rolling, and a count of one day. toXML writes these
 * as attributes plus a metricId child, and fromXML reads them back. internalFindDependencies
 * reports the metric reference as a dependency, and updateExternalDependencies repoints it when
 * references are remapped.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * What an SLA measures: a metric compared with its target, either for each traversal (single
 * scope) or summed or averaged over a time window. Time units are java.util.Calendar field
 * numbers.
 */
public class SLACondition implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * These codes are boxed Integers; isSimpleCondition compares with equals, which matches by
     * value whichever Integer instance holds the scope.
     */
    public static final Integer SCOPE_SINGLE = 1;
    public static final Integer SCOPE_SUM = 2;
    public static final Integer SCOPE_AVERAGE = 3;

    /** The value violates the condition when it is above the target. */
    public static final Integer COMPARISON_ABOVE = 1;
    /** The value violates the condition when it is below the target. */
    public static final Integer COMPARISON_BELOW = 2;

    private static final String TAG_METRIC_ID = "metricId";

    private Reference<POType.Metric> metricId;
    private Integer comparison = COMPARISON_ABOVE;
    private Integer scope = SCOPE_SINGLE;
    private Boolean rollingTime = Boolean.FALSE;
    private Integer timeCount = 1;
    /**
     * With timeCount 1, this gives a default window of one day. Calendar.DAY_OF_MONTH has the
     * value 5, which is what toXML writes for timeUnit; a week would be timeCount 7 with the same
     * unit.
     */
    private Integer timeUnit = java.util.Calendar.DAY_OF_MONTH;

    /** Each traversal is judged on its own. */
    public boolean isSimpleCondition() {
        // Sum, average and any other scope value give false.
        return SCOPE_SINGLE.equals(scope);
    }

    public Reference<POType.Metric> getMetricId() {
        return metricId;
    }

    public void setMetricId(Reference<POType.Metric> metricId) {
        this.metricId = metricId;
    }

    public Integer getComparison() {
        return comparison;
    }

    public Integer getScope() {
        return scope;
    }

    public void setScope(Integer scope) {
        this.scope = scope;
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
        // With no metric reference no metricId child is written.
        if (metricId != null) {
            element.addContent(ExportImportUtil.exportToElement(TAG_METRIC_ID, metricId));
        }
        element.setAttribute("comparison", String.valueOf(comparison));
        element.setAttribute("scope", String.valueOf(scope));
        element.setAttribute("rollingTime", String.valueOf(rollingTime));
        element.setAttribute("timeCount", String.valueOf(timeCount));
        element.setAttribute("timeUnit", String.valueOf(timeUnit));
    }

    /** Attributes that are absent keep their defaults. */
    public static SLACondition fromXML(Element element) {
        SLACondition condition = new SLACondition();
        // Uses the same metricId tag that toXML passed to exportToElement.
        condition.metricId = ExportImportUtil.getReference(POType.Metric, element, TAG_METRIC_ID);
        condition.comparison = SLATrigger.intAttribute(element, "comparison", condition.comparison);
        condition.scope = SLATrigger.intAttribute(element, "scope", condition.scope);
        // rollingTime is read by hand rather than through intAttribute, and it is set only when
        // the attribute is present. Boolean.valueOf turns any present text other than true, in any
        // case, into false, so "yes" reads as false.
        String rolling = element.getAttributeValue("rollingTime");
        if (rolling != null) {
            condition.rollingTime = Boolean.valueOf(rolling);
        }
        condition.timeCount = SLATrigger.intAttribute(element, "timeCount", condition.timeCount);
        condition.timeUnit = SLATrigger.intAttribute(element, "timeUnit", condition.timeUnit);
        return condition;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (metricId != null) {
            // The dependency location is the caller's prefix with metricId appended, so a location
            // of "condition." gives "condition.metricId".
            l.add(new PODependency(sourceId, location + TAG_METRIC_ID, metricId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Only a reference that is a key of the map is replaced, after POType.Metric.cast types
        // the mapped value. Returning true tells the caller that this condition changed; false
        // means it was left alone.
        if (metricId != null && dependencyUpdates.containsKey(metricId)) {
            metricId = POType.Metric.cast(dependencyUpdates.get(metricId));
            return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy holds the same Integer and Boolean values, which cannot change, and
        // shares the metric reference object with the original.
        return super.clone();
    }
}

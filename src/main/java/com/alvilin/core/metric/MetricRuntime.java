package com.alvilin.core.metric;

import com.alvilin.data.sla.SLACondition;

import java.math.BigDecimal;

/**
 * Measures how far a metric value is from its target under an SLA condition. The violation level
 * is the value's share of the target (or the target's share of the value for a condition that is
 * violated below its target): 1.0 and above is a violation.
 */
public class MetricRuntime {

    public static double getViolationLevel(int unit, SLACondition condition, BigDecimal target, BigDecimal value) {
        double t = target == null ? 0.0D : target.doubleValue();
        double v = value == null ? 0.0D : value.doubleValue();
        if (SLACondition.COMPARISON_BELOW.equals(condition.getComparison())) {
            double swap = t;
            t = v;
            v = swap;
        }
        if (t == 0.0D) {
            return v > 0.0D ? Double.POSITIVE_INFINITY : 0.0D;
        }
        return v / t;
    }

    public static boolean isViolation(double violationLevel) {
        return violationLevel >= 1.0D;
    }
}

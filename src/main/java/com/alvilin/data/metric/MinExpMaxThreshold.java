/*
 * An immutable threshold that writes itself as a minExpMax child of the given parent, with each
 * bound stored as BigDecimal.toString text. MetricThreshold.fromXML parses that text back with new
 * BigDecimal, so a bound such as 1E+3 round-trips exactly.
 */
package com.alvilin.data.metric;

import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A threshold given by its minimum, expected and maximum values.
 */
public class MinExpMaxThreshold extends MetricThreshold {
    private static final long serialVersionUID = 1L;

    static final String TAG = "minExpMax";

    private final BigDecimal min;
    private final BigDecimal expected;
    private final BigDecimal max;

    public MinExpMaxThreshold(BigDecimal min, BigDecimal expected, BigDecimal max) {
        this.min = min;
        this.expected = expected;
        this.max = max;
    }

    @Override
    public void toXML(Element parent) {
        // Calls toString on each bound, so all three must be non-null.
        parent.addContent(new Element(TAG).setAttribute("min", min.toString())
                .setAttribute("expected", expected.toString()).setAttribute("max", max.toString()));
    }
}

package com.alvilin.data.metric;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A target range of a metric value.
 */
public abstract class MetricThreshold implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Writes this threshold as a child of the parent. */
    public abstract void toXML(Element parent);

    /** Reads a threshold written by toXML. */
    public static MetricThreshold fromXML(Element element) {
        return new MinExpMaxThreshold(new BigDecimal(element.getAttributeValue("min")),
                new BigDecimal(element.getAttributeValue("expected")), new BigDecimal(element.getAttributeValue("max")));
    }
}

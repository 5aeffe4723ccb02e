/*
 * Holds an assignment type and an ordered list of thresholds, and serializes them into the element
 * it is given: the type goes in as an attribute and each threshold as a child appended in list
 * order. fromXML reads back only minExpMax children, in document order, so the order of the
 * thresholds survives a round trip.
 */
package com.alvilin.data.metric;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * How a metric is assigned to one item, with its thresholds in order.
 */
public class SingleMetricSettings implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int assignmentType;

    private List<MetricThreshold> thresholds = CollectionsFactory.newArrayList();

    public int getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType) {
        this.assignmentType = assignmentType;
    }

    public void addThreshold(MetricThreshold threshold) {
        thresholds.add(threshold);
    }

    public void toXML(Element element) {
        element.setAttribute("assignmentType", String.valueOf(assignmentType));
        for (MetricThreshold threshold : thresholds) {
            threshold.toXML(element);
        }
    }

    public static SingleMetricSettings fromXML(Element element) {
        SingleMetricSettings settings = new SingleMetricSettings();
        // Integer.parseInt throws NumberFormatException when assignmentType is missing, so that
        // attribute is required.
        settings.assignmentType = Integer.parseInt(element.getAttributeValue("assignmentType"));
        // getChildren yields untyped objects here, hence the cast of each to Element before
        // MetricThreshold.fromXML parses it.
        for (Object child : element.getChildren(MinExpMaxThreshold.TAG)) {
            settings.addThreshold(MetricThreshold.fromXML((Element) child));
        }
        return settings;
    }

    /** The thresholds are immutable, so the copy shares them in a list of its own. */
    @Override
    public SingleMetricSettings clone() throws CloneNotSupportedException {
        SingleMetricSettings copy = (SingleMetricSettings) super.clone();
        copy.thresholds = CollectionsFactory.newArrayList(thresholds);
        return copy;
    }
}

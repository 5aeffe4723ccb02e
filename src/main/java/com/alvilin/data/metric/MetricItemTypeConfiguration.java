/*
 * Holds a metric's rules for one item type and round-trips them through JDOM. toXML writes the two
 * bit fields and the flag as decimal attributes and nests any default settings under a
 * defaultSettings child. fromXML reads that same shape back. clone gives the copy a
 * SingleMetricSettings of its own, so editing the copy's threshold list leaves the original's
 * untouched.
 */
package com.alvilin.data.metric;

import java.io.Serializable;

import org.jdom.Element;

/**
 * How a metric applies to one item type (activity, task...): the assignment and threshold types it
 * allows (bit fields), whether it is included automatically, and its default settings.
 */
public class MetricItemTypeConfiguration implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final String TAG_DEFAULT_SETTINGS = "defaultSettings";

    private int validAssignmentTypesBitField;
    private int validThresholdTypesBitField;
    private boolean autoInclude;
    private SingleMetricSettings defaultSettings;

    public void setValidAssignmentTypesBitField(int validAssignmentTypesBitField) {
        this.validAssignmentTypesBitField = validAssignmentTypesBitField;
    }

    public void setValidThresholdTypesBitField(int validThresholdTypesBitField) {
        this.validThresholdTypesBitField = validThresholdTypesBitField;
    }

    public void setAutoInclude(boolean autoInclude) {
        this.autoInclude = autoInclude;
    }

    public SingleMetricSettings getDefaultSettings() {
        return defaultSettings;
    }

    public void setDefaultSettings(SingleMetricSettings defaultSettings) {
        this.defaultSettings = defaultSettings;
    }

    public void toXML(Element element) {
        element.setAttribute("validAssignmentTypes", String.valueOf(validAssignmentTypesBitField));
        element.setAttribute("validThresholdTypes", String.valueOf(validThresholdTypesBitField));
        // Boolean.valueOf writes "true" or "false"; on reading, Boolean.valueOf yields false for
        // any other text and for a missing attribute.
        element.setAttribute("autoInclude", String.valueOf(autoInclude));
        // Without default settings no child is written, and fromXML then leaves defaultSettings
        // null.
        if (defaultSettings != null) {
            Element settings = new Element(TAG_DEFAULT_SETTINGS);
            defaultSettings.toXML(settings);
            element.addContent(settings);
        }
    }

    public static MetricItemTypeConfiguration fromXML(Element element) {
        MetricItemTypeConfiguration config = new MetricItemTypeConfiguration();
        // Integer.parseInt throws NumberFormatException when the attribute is absent, so both
        // bit-field attributes are required on reading. For example, a bit field of 5 is written
        // as "5" and read back as 5.
        config.validAssignmentTypesBitField = Integer.parseInt(element.getAttributeValue("validAssignmentTypes"));
        config.validThresholdTypesBitField = Integer.parseInt(element.getAttributeValue("validThresholdTypes"));
        config.autoInclude = Boolean.valueOf(element.getAttributeValue("autoInclude"));
        Element settings = element.getChild(TAG_DEFAULT_SETTINGS);
        if (settings != null) {
            config.defaultSettings = SingleMetricSettings.fromXML(settings);
        }
        return config;
    }

    @Override
    public MetricItemTypeConfiguration clone() throws CloneNotSupportedException {
        // super.clone already copies the two ints and the boolean; only defaultSettings refers to
        // a mutable object needing its own copy.
        MetricItemTypeConfiguration copy = (MetricItemTypeConfiguration) super.clone();
        if (defaultSettings != null) {
            copy.defaultSettings = defaultSettings.clone();
        }
        return copy;
    }
}

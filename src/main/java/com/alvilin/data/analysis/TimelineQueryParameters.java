package com.alvilin.data.analysis;

import com.alvilin.analysis.XmlSerializable;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The parameters of a query for a timeline of historical data, sent to the optimizer data
 * service.
 */
public class TimelineQueryParameters implements XmlSerializable, Serializable {

    private static final long serialVersionUID = 1L;

    public void toXML(Element element) {
    }
}

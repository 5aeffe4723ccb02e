package com.alvilin.client.persistence;

import java.io.Serializable;

import org.jdom.Element;

/**
 * One parameter of a report filter, as held in its datasource's data: the element's name and text.
 */
public class ReportFilterParameter implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ReportDatasource datasource;
    private final Element element;

    public ReportFilterParameter(ReportDatasource datasource, Element element) {
        this.datasource = datasource;
        this.element = element;
    }

    public String getName() {
        return element.getName();
    }

    public String getValue() {
        return element.getText();
    }

    public void setValue(String value) {
        element.setText(value);
        datasource.reportDataChanged();
    }
}

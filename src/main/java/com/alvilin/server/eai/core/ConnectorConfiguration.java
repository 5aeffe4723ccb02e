package com.alvilin.server.eai.core;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The settings of a connector. They are written as an element whose "class" attribute names the
 * configuration class; valueOf makes an instance of that class (this one when there is none) and
 * lets it read the element. This class keeps the element's content as it is; subclasses override
 * fromXML and toXML for their own settings.
 */
public class ConnectorConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String ATTRIBUTE_CLASS = "class";

    private Element settings = new Element("configuration");

    public static ConnectorConfiguration valueOf(Element element) throws AlraNoException {
        String className = element.getAttributeValue(ATTRIBUTE_CLASS);
        ConnectorConfiguration configuration;
        try {
            configuration = className == null ? new ConnectorConfiguration()
                : (ConnectorConfiguration) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new AlraNoException("Cannot create connector configuration " + className, e);
        }
        configuration.fromXML(element);
        return configuration;
    }

    /** Reads the settings from the element. */
    protected void fromXML(Element element) throws AlraNoException {
        settings = (Element) element.clone();
    }

    /** The settings as a new element naming this configuration's class. */
    public Element toXML() throws AlraNoException {
        Element element = (Element) settings.clone();
        element.setAttribute(ATTRIBUTE_CLASS, getClass().getName());
        return element;
    }
}

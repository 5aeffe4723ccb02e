package com.alvilin.core.mapper;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Structural model for the simple mapper type.  The simple mapper type is for
 * a mapper that will just set the converted property as the element text.
 */
public abstract class SimplePropertyMapper extends PropertyMapper {

    public static final String fileVersion = "#%#Id#%#";

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = SimplePropertyMapper.class.getName();

    public SimplePropertyMapper(String name, java.lang.reflect.Method m) {
        super(name, m);
    }

    /**
     * Each call builds a new element named by this mapper's name, holding the converted string as
     * its only content.
     */
    public Element mapObject(Object propertyValue) throws MapperException {
        Element el = new Element(name);
        el.addContent(convertValue(propertyValue));
        return el;
    }

    /**
     * Subclasses render the property value as element text. Unlike the element side, no checked
     * exception may be thrown here.
     */
    protected abstract String convertValue(Object value);
}

package com.alvilin.core.mapper;

import com.alvilin.logger.WLELoggerConstants;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Structural model for the simple mapper type.  The simple mapper type is for
 * a mapper that will just extract the element text and convert it to a
 * property.
 */
public abstract class SimpleElementMapper extends ElementMapper {

    public static final String fileVersion = "#%#Id#%#";

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = SimpleElementMapper.class.getName();

    public SimpleElementMapper(String name, Method m) {
        super(name, m);
    }

    /**
     * Reads only the element's own text, not that of child elements. convertValue is called only
     * when that text is not null; otherwise null is returned.
     */
    public Object unmapObject(Element e) throws MapperException {
        String value = e.getText();
        if (value != null) return convertValue(value);
        return null;
    }

    /**
     * Subclasses turn the raw element text into the property value and may throw MapperException
     * for text they cannot convert.
     */
    protected abstract Object convertValue(String value) throws MapperException;
}

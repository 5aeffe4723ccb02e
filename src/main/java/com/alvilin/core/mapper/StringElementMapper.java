/*
 * Supplies the string case of simple element mapping: the element text read by unmapObject is
 * returned as the property value unchanged.
 */
package com.alvilin.core.mapper;

import com.alvilin.logger.WLELoggerConstants;

import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * Element mapper for strings.
 */
public class StringElementMapper extends SimpleElementMapper {

    public static final String fileVersion = "#%#Id#%#";

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = StringElementMapper.class.getName();

    public StringElementMapper(String name, Method m) {
        super(name, m);
    }

    /**
     * Never throws MapperException because nothing is parsed, so empty text stays an empty string.
     */
    protected Object convertValue(String value) {
        return value;
    }
}

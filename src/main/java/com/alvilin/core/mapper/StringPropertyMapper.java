/*
 * Supplies the string case of simple property mapping: mapObject adds the property value, cast to
 * String, as the text of a new element named by the mapper.
 */
package com.alvilin.core.mapper;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class StringPropertyMapper extends SimplePropertyMapper {

    public static final String fileVersion = "#%#Id#%#";

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = StringPropertyMapper.class.getName();

    public StringPropertyMapper(String name, java.lang.reflect.Method m) {
        super(name, m);
    }

    /**
     * A value that is not a String fails here with ClassCastException rather than MapperException.
     */
    protected String convertValue(Object value) {
        return (String)value;
    }
}

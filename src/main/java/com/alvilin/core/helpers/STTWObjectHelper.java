/*
 * Symbol-table helper for TWObject values: both methods cast the object to TWObject and delegate
 * to it, so an object of any other type fails with ClassCastException.
 */
package com.alvilin.core.helpers;

import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

import org.jdom.Element;

public class STTWObjectHelper implements SymbolTableObjectHelper
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    /*
     * Constants
     */
    private static final String CLASS_NAME = STTWObjectHelper.class.getName();

    public void serializeToXML(Serializable obj, Element element, XMLSerializationContext context)
    {
        TWObject twObject = (TWObject) obj;
        // The object writes its own content into element, and the same context it was given is
        // passed on to it.
        twObject.serializeToXML(element, context);
    }
        
    public String getTWClassName(Serializable obj)
    {
        TWObject twObject = (TWObject) obj;
        // This method declares no checked exception, so AlraNoException is rethrown unchecked.
        try
        {
            return twObject.getTWClassName();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
    
}

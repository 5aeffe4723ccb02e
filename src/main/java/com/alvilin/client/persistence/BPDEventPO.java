/*
 * Business process event that also acts as the parent of parameter mappings. The process it
 * belongs to is resolved through its UCA reference, and import overlays reapply parameter mappings
 * from the XML element's parameterMapping children.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDEventPOAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ExceptionLogger;

import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDEventPO extends BPDEventPOAutoGen implements ParameterMappingParent
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDEventPO.class.getName();

    /**
     * Event kinds for start, intermediate and end events, held as the Integer values 0, 1 and 2.
     */
    public static final Integer START_TYPE = Integer.valueOf(0);
    public static final Integer INTERMEDIATE_TYPE = Integer.valueOf(1);
    public static final Integer END_TYPE = Integer.valueOf(2);
    
    /**
     * Holds the last process reference that getProcessRef resolved, and keeps it when a later
     * lookup fails.
     */
    private Reference<POType.TWProcess> processId = null;

    public void setParameterMappings(List<ParameterMapping> newValue) 
    {
        List<ParameterMapping> oldValue = parameterMappings;
        this.parameterMappings = newValue;
        // Fires a change event that carries the previous list, so listeners can see which list was
        // replaced.
        firePropertyChange("parameterMappings", oldValue, newValue);
    }

    /**
     * Resolves through the UCA on every call; the UCA's process reference is prefixed with the
     * UCA's dependency path. On a AlraNoException the last resolved value is returned, or null
     * if none.
     */
    public Reference<POType.TWProcess> getProcessRef()
    {
        try 
        {
            UnderCoverAgentDef uca = (UnderCoverAgentDef) UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(getVersioningContext(), getUcaRef());
            processId = Reference.prepend(getUcaRef().getDependencyPath(), uca.getProcessRef());
        } 
        catch (AlraNoException e) 
        {
        	ExceptionLogger.ignoreException(e);
        }

        return processId;
    }
    
    public void overlay(Element el, ExportImportContext exportContext) throws ExportImportException 
    {
        // The list is dropped before the superclass overlay so the old mappings are not carried
        // through it. The parameterMapping children are then applied to whatever
        // getParameterMappings returns.
        parameterMappings = null;
        super.overlay(el, exportContext);
        ParameterMapping.overlayParameterMappings(el.getChildren("parameterMapping"), getParameterMappings(), exportContext);
    }
    
    public BigDecimal getParentType() 
    {
        return ParameterMapping.TYPE_BPD_EVENT;
    }
}

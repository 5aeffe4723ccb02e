/*
 * Epv persistent object that holds a list of EpvVar children and a client-side lastLoadDate.
 * getPropertyValue exposes the children under the "epvVars" key. isUnique checks a candidate name
 * against the children, and each EpvVar's own isUnique delegates to it. lastLoadDate is a plain
 * field of this class; EpvVar.getLastLoadValueAsString reads it as the reference date for picking
 * a current value.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvAutoGen;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Simple class that provides a separation between generated
 * and non-generated code. Also contains simple logic helpful
 * to managing user views for Epv related components.
 */
public class Epv extends EpvAutoGen implements UniqueNameContext
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");    
    private static final String CLASS_NAME= Epv.class.getName();
    
    private Date lastLoadDate;

    public Epv()
    {

    }

    @Override
    public Object getPropertyValue(String propertyName) {
        // "epvVars" is answered from getEpvVars directly; every other key goes to the generated
        // base class.
        if("epvVars".equals(propertyName)) {
            return getEpvVars();
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    public Date getLastLoadDate() {
        return lastLoadDate;
    }

    public void setLastLoadDate(Date lastLoadDate) {
        this.lastLoadDate = lastLoadDate;
    }

    public boolean isUnique(String nameToCheck, Object objectToIgnore, String propertyType)
    {
        // The cast requires objectToIgnore to be an EpvVar or null. It is compared by identity, so
        // a variable being renamed does not clash with its own current name.
        EpvVar objectToSkip = (EpvVar) objectToIgnore;

        List<EpvVar> epvVarList = getEpvVars();
        Iterator<EpvVar> iter = epvVarList.iterator();
        while (iter.hasNext()) {
            EpvVar vx = iter.next();
            if (vx != objectToSkip) {
                if (vx != null) {
                    // Only the property named by propertyType is compared: "name" checks getName
                    // and "varName" checks getVarName. Any other propertyType matches nothing, so
                    // the method returns true. Matching is case-sensitive, and children whose
                    // compared value is null are skipped.
                    if (propertyType.equals("name") && vx.getName() != null) {
                        if (vx.getName().equals(nameToCheck)) {
                            return false;
                        }
                    }
                    else if (propertyType.equals("varName") && vx.getVarName() != null) {
                        if (vx.getVarName().equals(nameToCheck)) {
                            return false;
                        }
                    }
                }
            }
        }
        // Reached when no other child matches. For example, with vars named "a" and "b", checking
        // "c" under "name" returns true, while "a" returns false unless the var named "a" is
        // objectToIgnore.
        return true;
    }

}

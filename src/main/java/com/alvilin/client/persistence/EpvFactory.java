/*
 * Singleton factory for Epv objects; the private constructor leaves getInstance as the way to
 * reach it. createEpv() and create() both route to createEpv(true), which adds a generated GUID,
 * while createEpv(false) leaves the GUID unset. Each new Epv has its participant reference set to
 * null.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class EpvFactory extends AbstractLibraryPOFactory<POType.Epv, Epv> {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");    
    private static final String CLASS_NAME= EpvFactory.class.getName();

    
    static EpvFactory factory = new EpvFactory();

    private EpvFactory() {

    }

    public static EpvFactory getInstance() {
        return factory;
    }
    

    protected POType.Epv getPOType() {
        return POType.Epv;
    }

    public Epv createEpv() {
        return create();
    }
    
    public Epv create() {
        return createEpv(true);
    }


    public Epv createEpv(boolean generateGuid) {
        Epv epv = new Epv();

        if (generateGuid)
            epv.setGuid(GUID.generateGUID());

        // Cleared on each new Epv, whether or not a GUID was generated.
        epv.setParticipantRef(null);
        return epv;
    }
    
}

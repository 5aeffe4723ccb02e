/*
 * Singleton factory that creates empty BPD event objects and binds them to the BpdEvent type for
 * the versioned persistence operations it inherits. createBPDEventPO simply calls create.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class BPDEventPOFactory extends AbstractVersionedPOFactory<POType.BpdEvent, BPDEventPO>

{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDEventPOFactory.class.getName();

    /**
     * Package-visible static instance returned by getInstance. The constructor is private, so this
     * is the only instance this class makes.
     */
    static BPDEventPOFactory factory = new BPDEventPOFactory();

    private BPDEventPOFactory()
    {
    }

    public static BPDEventPOFactory getInstance()
    {
        return factory;
    }

    protected POType.BpdEvent getPOType()
    {
        return POType.BpdEvent;
    }
    
    public BPDEventPO create()
    {
        return new BPDEventPO();
    }

    public BPDEventPO createBPDEventPO()
    {
        return create();
    }
}

/*
 * Singleton factory for IC objects with two creation paths. create returns a blank IC built
 * locally with no GUID, unlike the Epv and HistoricalScenario factories. createIC(context,
 * connectorRef) asks client services to build the IC for the given versioning context and
 * connector, then assigns it a newly generated GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ICFactory extends AbstractLibraryPOFactory<POType.IC, IC> {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");    
    private static final String CLASS_NAME= ICFactory.class.getName();
    
    static ICFactory factory = new ICFactory();

    private ICFactory() {
    }

    public static ICFactory getInstance() {
        return factory;
    }

    protected POType.IC getPOType() {
        return POType.IC;
    }

    public IC createIC() {
        return create();
    }

    /**
     * 
     * @return a blank object
     */
    public IC create() {
        IC ic = new IC();
        return ic;
    }

    public IC createIC(VersioningContext versioningContext, Reference<POType.Connector> connectorRef) throws AlraNoException {
        IC result = ClientServicesDelegateFactory.getInstance().newInstance().createIC(versioningContext, connectorRef);
        // Replaces any GUID on the object returned by client services with a newly generated one.
        result.setGuid(GUID.generateGUID());
        return result;
    }
}

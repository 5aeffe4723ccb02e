/*
 * Singleton factory for ConnectorDef objects. create() and createConnector() both yield a new
 * definition with a freshly generated GUID, and createConnector(false) leaves the GUID unset for
 * the caller to assign. cloneConnector loads an existing connector in a versioning context and
 * copies it.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ConnectorDefFactory extends AbstractLibraryPOFactory<POType.Connector, ConnectorDef> {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ConnectorDefFactory.class.getName();

    /**
     * This instance is created eagerly and returned by getInstance, and the private constructor
     * stops any other from being made.
     */
    static ConnectorDefFactory factory = new ConnectorDefFactory();

    private ConnectorDefFactory() {
    }

    public static ConnectorDefFactory getInstance() {
        return factory;
    }

    protected POType.Connector getPOType() {
        return POType.Connector;
    }

    public ConnectorDef createConnector() {
        return create();
    }

    public ConnectorDef create() {
        return createConnector(true);
    }

    public ConnectorDef createConnector(boolean generateGuid) {
        ConnectorDef connector = new ConnectorDef();
        if (generateGuid)
            connector.setGuid(GUID.generateGUID());
        return connector;
    }

    /**
     * @param context The context in which to do the cloning.
     * @param originalId The ID for the Connector to clone.
     */
    public ConnectorDef cloneConnector(VersioningContext context, ID<POType.Connector> originalId) throws AlraNoException {
        ConnectorDef original = findByPrimaryKey(context, originalId);
        // The copy is taken from the object found in the given context, so it reflects that
        // context's version of the connector.
        ConnectorDef cloning = (ConnectorDef) original.clonePO();
        return cloning;
    }

}

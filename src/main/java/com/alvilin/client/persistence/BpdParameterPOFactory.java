/*
 * Singleton factory for BpdParameterPO persistence objects: it builds empty instances and fetches
 * the parameters that belong to one BPD through the inherited persistence delegate. The lookup
 * runs in the versioning context the caller passes in. The single instance is built when the class
 * loads and is reached through getInstance, and the private constructor blocks any other instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByBpdIdFilter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BpdParameterPOFactory extends AbstractVersionedPOFactory<POType.BpdParameter, BpdParameterPO>
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BpdParameterPOFactory.class.getName();

    /**
     * Package-visible and not final, so code in this package can read or reassign the shared
     * instance that getInstance returns.
     */
    static BpdParameterPOFactory factory = new BpdParameterPOFactory();

    private BpdParameterPOFactory()
    {
    }

    public static BpdParameterPOFactory getInstance()
    {
        return factory;
    }

    protected POType.BpdParameter getPOType()
    {
        return POType.BpdParameter;
    }

    /**
     * Alias for create, so both names yield a fresh, unsaved BpdParameterPO.
     */
    public BpdParameterPO createBpdParameterPO()
    {
        return create();
    }

    public BpdParameterPO create()
    {
        return new BpdParameterPO();
    }

    /**
     * The message is built and logged only when FINE is enabled, which avoids concatenating bpdId
     * on every call otherwise.
     */
    public List<BpdParameterPO> findByBpdId(VersioningContext versioningContext, ID<POType.BPD> bpdId)
            throws AlraNoException
    {
        final String METHOD_NAME = "findByBpdId";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "findByBpdId(" + bpdId + ")");
        }

        // The filter selects parameters by BPD id, and versioningContext decides which version of
        // the data the delegate searches.
        return psDelegate.findByFilter(versioningContext, (POType) getPOType(), new FindByBpdIdFilter(bpdId));
    }}

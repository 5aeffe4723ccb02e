/*
 * Supplies the single shared factory for ProviderUser persistent objects. create builds a new
 * instance, and findByName asks the inherited psDelegate for unversioned ProviderUser records
 * matching a name filter. A configuration flag picks the filter, and the first match or null is
 * returned.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;

public class ProviderUserFactory extends AbstractUnversionedPOFactory<POType.ProviderUser, ProviderUser>{
    /**
     * Built once at class load. With the private constructor below, getInstance is the only way
     * callers reach a factory.
     */
    static ProviderUserFactory factory = new ProviderUserFactory();    
    
    private ProviderUserFactory(){}

    public static ProviderUserFactory getInstance() {
        return factory;
    }    

    @Override
    protected POType.ProviderUser getPOType() {
        return POType.ProviderUser;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPOFactory#create()
     */
    @Override
    /**
     * Always call this method instead of instantiating the ProviderUser instances directly.
     */
    public ProviderUser create() {
        return new ProviderUser();
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPOFactory#findByName(java.lang.String)
     */
    @Override
    public ProviderUser findByName(String name) throws AlraNoException {
        ProviderUser result = null;
        
        // When the common configuration's isCaseInsensitiveSecurityCache flag is set,
        // FindByNameCaseInsensitiveFilter is used, otherwise FindByNameFilter.
        // VersioningContext.none() makes the lookup ignore versions, matching the unversioned base
        // factory.
        List<ProviderUser> objs = psDelegate.findByFilter(VersioningContext.none(),
            getPOType(),
            TWConfiguration.getInstance().getCommon().isCaseInsensitiveSecurityCache()
                ? new FindByNameCaseInsensitiveFilter(name)
                : new FindByNameFilter(name));
        
        // A null or empty result list yields null. If several records match, only the first is
        // returned.
        if (objs != null && !objs.isEmpty())
            result = objs.get(0);

        return result;        
    }    
}

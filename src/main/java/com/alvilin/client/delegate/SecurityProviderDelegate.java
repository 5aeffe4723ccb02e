/*
 * Declares the client contract for saving, deleting, fetching and filtering provider users, with
 * each call able to fail with AlraNoException; the annotation pairs it with a JNDI constant and a
 * remote interface name.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Users of the internal security provider.
 */
@DelegateBean(jndiConstant = "EJB_SECURITY_PROVIDER", remoteInterfaceName = "com.alvilin.server.ejb.security.SecurityProvider")
public interface SecurityProviderDelegate extends AbstractDelegate {
    public ProviderUser saveProviderUser(ProviderUser user) throws AlraNoException;
    /**
     * The ID is typed by POType.ProviderUser, so the compiler rejects IDs of other persistent
     * types here and in getProviderUser.
     */
    public void deleteProviderUser(ID<POType.ProviderUser> userId) throws AlraNoException;
    public ProviderUser getProviderUser(ID<POType.ProviderUser> userId) throws AlraNoException;
    public ProviderUser getProviderUserByName(String userName) throws AlraNoException;
    public List<ProviderUser> listProviderUsersWithFilter(String filter) throws AlraNoException;
}

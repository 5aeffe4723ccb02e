/*
 * Versioned persistence factory for Blueprint subscriptions that sends a POEvent after each save
 * or removal. Before a removal, it deletes the subscription's metadata through the Blueprint
 * manager delegate. Saves reject names longer than 64 characters, and subscriptions can be looked
 * up by process id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.BlueprintManagerDelegateFactory;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByProcessIdFilter;

import java.util.List;

public class BlueprintSubscriptionFactory extends AbstractVersionedPOFactory<POType.BlueprintSubscription, BlueprintSubscription> 
{
    private static BlueprintSubscriptionFactory instance = new BlueprintSubscriptionFactory();

    public static BlueprintSubscriptionFactory getInstance()
    {
        return instance;
    }
    
    public BlueprintSubscription create()
    {
        return new BlueprintSubscription();
    }

    protected POType.BlueprintSubscription getPOType()
    {
        return POType.BlueprintSubscription;
    }

    @Override
    public void save(VersioningContext context, BlueprintSubscription po) throws AlraNoException 
    {
    	String name = po.getName();
    	// Names of up to 64 characters pass this check. A null name fails here with
    	// NullPointerException, before anything is saved.
    	if(name.length() > 64)
    	{
    		throw new AlraNoException("The name of a Blueprint subscription must be less than 64 characters");
    	}
        // isNew is read before super.save, so the event reflects the state before saving: code 2
        // for a new subscription, 3 for an existing one.
        int type = po.isNew() ? 2 : 3;
        super.save(context, po);
        sendEvent(new POEvent(po.getId(), type));
    }

    @Override
    public void remove(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException 
    {
        // The metadata is removed first, then the subscription, then a POEvent with code 1 is
        // sent. If either removal throws, no event is sent.
        removeMetadata(context, id);
        super.remove(context, id);
        sendEvent(new POEvent(id, 1));
    }

    @Override
    public void remove(VersioningContext context, BlueprintSubscription po) throws AlraNoException 
    {
        removeMetadata(context, po.getId());
        super.remove(context, po);
        sendEvent(new POEvent(po.getId(), 1));
    }
    
    public BlueprintSubscription findSubscriptionByProcessId(VersioningContext context, String processId) 
    throws AlraNoException 
    {
        List subs = this.psDelegate.findByFilter(context, getPOType(), new FindByProcessIdFilter(processId));
        
        // Takes the first match when the filter returns several, and returns null for a null or
        // empty result.
        if ((subs != null) && (!subs.isEmpty()))
            return (BlueprintSubscription) subs.get(0);
        else
            return null;
    }

    private void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException {
    	BlueprintManagerDelegateFactory.getInstance().newInstance().removeMetadata(context, id);
    }    
}

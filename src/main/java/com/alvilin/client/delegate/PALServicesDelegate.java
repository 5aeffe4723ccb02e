/*
 * Declares two operations on a VersioningContext, reading its WrappedState and running a playback.
 * The annotation binds it to the PALServices remote interface and its JNDI constant.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.pal.util.WrappedState;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

@DelegateBean(
	jndiConstant = "EJB_PAL_SERVICES", 
	remoteInterfaceName = "com.alvilin.server.ejb.palservices.PALServices")
public interface PALServicesDelegate extends AbstractDelegate
{
	public WrappedState getState(VersioningContext context)
		throws com.alvilin.core.AlraNoException;

	public void executePlayback(VersioningContext context)
		throws com.alvilin.core.AlraNoException;
}

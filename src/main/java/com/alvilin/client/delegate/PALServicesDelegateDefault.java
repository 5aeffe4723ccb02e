/*
 * Provides getState and executePlayback on a VersioningContext, either through the in-process core
 * implementation or through a remote PALServices stub. Each public method routes the same way. It
 * uses the core when running inside the core and forceEjbCall is false. Otherwise it uses a stub
 * from getStub, run through the WebSphere subject-context helper when the platform property says
 * WebSphere 6.1. getStub caches one stub keyed by its lookup source, and clearStub discards it
 * after a RemoteException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.pal.util.WrappedState;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.palservices.PALServices;
import com.alvilin.server.ejb.palservices.PALServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class PALServicesDelegateDefault
	implements PALServicesDelegate
{
	private static final Logger logger = Logger.getLogger(PALServicesDelegateDefault.class.getName());
	/**
	 * Used only when jndiScope is null, as the PROVIDER_URL of a fresh InitialContext.
	 */
	private String providerUrl;
	/**
	 * Used only when jndiScope and providerUrl are both null, and null means the default
	 * ServiceLocator; it is passed to the WebSphere helper even when null.
	 */
	private ServiceLocator locator;
	/**
	 * True forces the stub route even when running inside the core.
	 */
	private boolean forceEjbCall;
	private String jndiScope;


	public PALServicesDelegateDefault() {}


	public PALServicesDelegateDefault(String providerUrl)
	{
		this.providerUrl = providerUrl;
	}


	public PALServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}


	public PALServicesDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}


	public PALServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}


	public PALServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}


	/**
	 * The source object cachedStub came from, compared by reference; null means nothing is cached.
	 */
	private Object cacheContext;
	/**
	 * Shared by all threads using this instance and written only under this instance's lock.
	 */
	private PALServices cachedStub;


	/**
	 * Synchronized so only one lookup and create() happens at a time. Precedence is jndiScope,
	 * then providerUrl, then locator. A RemoteException from a call clears the cached stub.
	 */
	protected synchronized PALServices getStub()
		throws ServiceLocatorException
	{
		try
		{
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			if (jndiScope != null)
			{
				// This is a reference comparison, so repeated calls on an instance whose jndiScope
				// never changes reuse the stub.
				if (jndiScope == cacheContext)
					return cachedStub;
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				javax.naming.InitialContext ctx = new javax.naming.InitialContext();
				logger.fine("Default Initial Context Created");
				// For example, scope "scopeA" gives "scopeA/ejb/PALServices".
				String lookupString = jndiScope + "/" + "ejb/PALServices";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try
				{
					cachedStub =
							((PALServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PALServicesHome.class)).create();
				}
				finally
				{
					// The context is closed whether create() succeeds or throws, and a close
					// failure is only logged, so it cannot mask the lookup result or error.
					try
					{
						ctx.close();
					}
					catch (NamingException e)
					{
						logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
					}
				}
				// This is reached only when create() succeeded; if it throws, both cache fields
				// keep their earlier values.
				cacheContext = jndiScope;
				return cachedStub;
			}

			if (providerUrl != null)
			{
				if (providerUrl == cacheContext)
					return cachedStub;
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
				try
				{
					logger.fine("Initial Context Created with jndi property Map created.");
					logger.fine("JNDI lookupString Value =" + "ejb/PALServices");
					cachedStub =
							((PALServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PALServices"), PALServicesHome.class)).create();
				}
				finally
				{
					try
					{
						ctx.close();
					}
					catch (NamingException e)
					{
						logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
					}
				}
				cacheContext = providerUrl;
				return cachedStub;
			}


			// With the default locator, a cache hit depends on getDefaultInstance returning the
			// same object as on the last call.
			ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
			if (locator == cacheContext)
				return cachedStub;
			// proxyEJBHome wraps the narrowed home before create(), which the other two routes
			// skip.
			cachedStub =
					((PALServicesHome) locator.proxyEJBHome((PALServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/PALServices"),
							PALServicesHome.class))).create();
			cacheContext = locator;
			return cachedStub;
		}
		catch (NamingException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			// NamingException, CreateException and RemoteException are all rethrown as
			// ServiceLocatorException.
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (RemoteException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		finally
		{
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	private synchronized void clearStub()
	{
		// Nulling cacheContext makes the next getStub repeat the lookup even for the same source.
		cachedStub = null;
		cacheContext = null;
	}

	public WrappedState getState(final VersioningContext context)
		throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{

		try
		{
			// Inside the core the call goes directly to the implementation the Registry returns
			// for PALServicesCore.
			if (TWEnvironment.isInsideCore() && (!forceEjbCall))
				return ((PALServicesDelegate) Registry.getInstance().getEjbCore("PALServicesCore", PALServicesDelegate.class)).getState(context);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				return (WrappedState)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
					// Executed by the WebSphere helper, so the stub lookup and the call both
					// happen inside that helper call.
					public Object run() throws Exception {
						PALServices stub = getStub();
						return stub.getState(context);
					}});
			else
			{
				final PALServices stub = getStub();
				return stub.getState(context);
			}
		}
		catch (Exception e)
		{
			// Only a RemoteException caught directly here clears the stub; a
			// ServiceLocatorException from getStub does not.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public void executePlayback(final VersioningContext context)
		throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{

		try
		{
			if (TWEnvironment.isInsideCore() && (!forceEjbCall))
				((PALServicesDelegate) Registry.getInstance().getEjbCore("PALServicesCore", PALServicesDelegate.class)).executePlayback(context);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
					public Object run() throws Exception {
						PALServices stub = getStub();
						stub.executePlayback(context);
						// run must return an Object, so null stands in for this void operation.
						return null;
					}});
			else
			{
				final PALServices stub = getStub();
				stub.executePlayback(context);
			}
		}
		catch (Exception e)
		{
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

/*
 * Provides the log-watching operations (tail a log with a search term, list logs, set the
 * empty-log message) either by calling the in-process core implementation or by calling a remote
 * EJB stub. Each public method picks the route. It uses the core when running inside the core and
 * forceEjbCall is false. Otherwise it uses a stub from getStub, run through the WebSphere
 * subject-context helper when the platform property says WebSphere 6.1. getStub caches one stub
 * per instance, keyed by the object it was looked up through, and clearStub drops it after a
 * RemoteException so the next call looks it up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.logwatch.LogWatcherHome;
import com.alvilin.server.ejb.logwatch.LogWatcherInterface;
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

public class LogWatcherDelegateDefault
	implements LogWatcherDelegate
{
	private static final Logger logger = Logger.getLogger(LogWatcherDelegateDefault.class.getName());
	/**
	 * Used only when jndiScope is null: the stub is looked up as ejb/LogWatch in an InitialContext
	 * built with this value as PROVIDER_URL.
	 */
	private String providerUrl;
	/**
	 * Used only when jndiScope and providerUrl are both null, and null here means the default
	 * ServiceLocator; it is also handed to the WebSphere helper as is, even when null.
	 */
	private ServiceLocator locator;
	/**
	 * True sends calls through the EJB stub even when running inside the core.
	 */
	private boolean forceEjbCall;
	/**
	 * Takes precedence over providerUrl and locator and prefixes the lookup name in the default
	 * InitialContext; for example, scope "a/b" gives "a/b/ejb/LogWatch".
	 */
	private String jndiScope;


	public LogWatcherDelegateDefault() {}


	public LogWatcherDelegateDefault(String providerUrl)
	{
		this.providerUrl = providerUrl;
	}


	public LogWatcherDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}


	public LogWatcherDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}


	public LogWatcherDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}


	public LogWatcherDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}


	/**
	 * The jndiScope, providerUrl or locator object that cachedStub came from, compared by
	 * reference; null means no stub is cached.
	 */
	private Object cacheContext;
	/**
	 * Shared by every call and thread using this instance; it is written only in getStub and
	 * clearStub, which both lock this instance.
	 */
	private LogWatcherInterface cachedStub;


	/**
	 * Returns the cached stub when the chosen source is the same object as cacheContext; otherwise
	 * it looks up the home, narrows it, calls create() and records the source. Since the fields
	 * are set only in constructors, a second call normally hits the cache, but with the default
	 * locator a hit depends on getDefaultInstance returning the same object. The lock is released
	 * before the caller invokes the remote method.
	 */
	protected synchronized LogWatcherInterface getStub()
		throws ServiceLocatorException
	{
		try
		{
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			if (jndiScope != null)
			{
				// This is a reference comparison, and cacheContext is assigned only after create()
				// returns, so a failed lookup leaves the cache as it was.
				if (jndiScope == cacheContext)
					return cachedStub;
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				javax.naming.InitialContext ctx = new javax.naming.InitialContext();
				try
				{
					logger.fine("Default Initial Context Created");
					String lookupString = jndiScope + "/" + "ejb/LogWatch";
					logger.fine("JNDI lookupString Value =" + lookupString);
					cachedStub =
							((LogWatcherHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), LogWatcherHome.class)).create();
					cacheContext = jndiScope;
					return cachedStub;
				}
				finally
				{
					// The context is closed only after create() has returned; closeQuietly only
					// logs a close failure, so it cannot replace the stub or the exception already
					// in flight.
					closeQuietly(ctx);
				}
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
					logger.fine("JNDI lookupString Value =" + "ejb/LogWatch");
					cachedStub =
							((LogWatcherHome) PortableRemoteObject.narrow(ctx.lookup("ejb/LogWatch"), LogWatcherHome.class)).create();
					cacheContext = providerUrl;
					return cachedStub;
				}
				finally
				{
					closeQuietly(ctx);
				}
			}


			ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
			if (locator == cacheContext)
				return cachedStub;
			// proxyEJBHome wraps the narrowed home before create(), a step the jndiScope and
			// providerUrl routes do not take.
			cachedStub =
					((LogWatcherHome) locator.proxyEJBHome((LogWatcherHome) PortableRemoteObject.narrow(locator.lookup("ejb/LogWatch"),
							LogWatcherHome.class))).create();
			cacheContext = locator;
			return cachedStub;
		}
		catch (NamingException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			// Lookup, create and remote failures all leave as ServiceLocatorException, which the
			// public methods pass to BusinessDelegateException.asBusinessDelegateException.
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
		cachedStub = null;
		// Nulling cacheContext forces the next getStub to do a fresh lookup even for the same
		// source object.
		cacheContext = null;
	}

	private static void closeQuietly(Context ctx)
	{
		try
		{
			ctx.close();
		}
		catch (NamingException e)
		{
			logger.fine("Naming Exception while closing context, Exception = " + e.getMessage());
		}
	}

	public String[] getLogTail(final String logName, final String searchFor, final int lines)
		throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{

		try
		{
			// Inside the core the call goes straight to the implementation the Registry returns
			// for LogWatcherCore, with no stub; forceEjbCall set to true skips this branch.
			if (TWEnvironment.isInsideCore() && (!forceEjbCall))
				return ((LogWatcherDelegate) Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class)).getLogTail(logName,
						searchFor, lines);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				return (String[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
					// Executed by the WebSphere helper, so both the stub lookup and the remote
					// call happen inside that helper call.
					public Object run() throws Exception {
						LogWatcherInterface stub = getStub();
						return stub.getLogTail(logName, searchFor, lines);
					}});
			else
			{
				final LogWatcherInterface stub = getStub();
				return stub.getLogTail(logName, searchFor, lines);
			}
		}
		catch (Exception e)
		{
			// Only a RemoteException caught here clears the stub; a ServiceLocatorException from
			// getStub leaves the cache alone, since nothing new was cached.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public String[] getAllLogs()
		throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{

		try
		{
			// Same three-way routing as getLogTail, with no arguments passed.
			if (TWEnvironment.isInsideCore() && (!forceEjbCall))
				return ((LogWatcherDelegate) Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class)).getAllLogs();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				return (String[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
					public Object run() throws Exception {
						LogWatcherInterface stub = getStub();
						return stub.getAllLogs();
					}});
			else
			{
				final LogWatcherInterface stub = getStub();
				return stub.getAllLogs();
			}
		}
		catch (Exception e)
		{
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public void setEmptyLogMsg(final String emptyLogMsg)
		throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{

		try
		{
			if (TWEnvironment.isInsideCore() && (!forceEjbCall))
				((LogWatcherDelegate) Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class)).setEmptyLogMsg(emptyLogMsg);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
					public Object run() throws Exception {
						LogWatcherInterface stub = getStub();
						stub.setEmptyLogMsg(emptyLogMsg);
						// run must return an Object, so null is returned for this void operation.
						return null;
					}});
			else
			{
				final LogWatcherInterface stub = getStub();
				stub.setEmptyLogMsg(emptyLogMsg);
			}
		}
		catch (Exception e)
		{
			// Any exception, checked or not, is converted, after the stub is dropped for a
			// RemoteException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

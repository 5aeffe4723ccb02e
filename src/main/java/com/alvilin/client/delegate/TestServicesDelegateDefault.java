/*
 * Gets a remote TestServices EJB stub and uses it to delete all process instances and tasks, or
 * hands that request to the in-process TestServicesCore when running inside the core. getStub
 * tries jndiScope first, then providerUrl, then a ServiceLocator, and caches the stub in
 * cachedStub keyed by that object in cacheContext. Both fields are shared state changed only under
 * synchronization. A RemoteException from the call clears them, so the next call looks the stub up
 * again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.testservices.TestServices;
import com.alvilin.server.ejb.testservices.TestServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TestServicesDelegateDefault implements TestServicesDelegate {
	private static final Logger logger = Logger.getLogger(TestServicesDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * Forces the EJB route even inside the core; it stays false unless a constructor taking it
	 * sets it to true.
	 */
	private boolean forceEjbCall;
	private String jndiScope;

	/**
	 * Holds the exact jndiScope, providerUrl or locator object the stub was made for; null means
	 * no stub is cached.
	 */
	private Object cacheContext;
	private TestServices cachedStub;

	public TestServicesDelegateDefault() {
	}

	public TestServicesDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * When both providerUrl and jndiScope are given, getStub uses only the scope.
	 */
	public TestServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public TestServicesDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public TestServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	public TestServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Each branch checks its own key against cacheContext by reference before any lookup; a miss
	 * costs a JNDI lookup plus a create call on the home. Lookup and create failures are rethrown
	 * as ServiceLocatorException.
	 */
	protected synchronized TestServices getStub() throws ServiceLocatorException {
		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);
			if (jndiScope != null) {
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// For example, a scope of scopeB gives the name scopeB/ejb/TestServices under the
				// default InitialContext.
				String lookupString = jndiScope+ "/" +"ejb/TestServices";
				logger.fine("JNDI lookupString Value ="+lookupString);
				try {
					cachedStub = ((TestServicesHome)
							PortableRemoteObject.narrow(
									ctx.lookup(lookupString),
									TestServicesHome.class)).create();
				} finally {
					// Closing in finally releases the context even if lookup or create throws, in
					// which case cacheContext is left as it was.
					ctx.close();
				}
				cacheContext = jndiScope;
				return cachedStub;				
			}
			else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				// The provider URL goes into the environment of a fresh InitialContext, and the
				// unprefixed name is looked up there.
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/TestServices");
				try {
					cachedStub = ((TestServicesHome)
						PortableRemoteObject.narrow(
							ctx.lookup("ejb/TestServices"),
							TestServicesHome.class)).create();
				} finally {
					ctx.close();
				}
				cacheContext = providerUrl;
				return cachedStub;				
			}
			else {
				// A null locator field means the default instance, looked up anew on each call and
				// used as the cache key.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				}
				// Unlike the JNDI branches, the home is wrapped by locator.proxyEJBHome before
				// create is called.
				cachedStub = ((TestServicesHome)
					locator.proxyEJBHome(
					(TestServicesHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/TestServices"),
							TestServicesHome.class))).create();
				cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Synchronized with getStub so the stub and its key are always cleared together.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	public void deleteAllProcessInstancesAndTasks() throws BusinessDelegateException, AlraNoException {
		try {
  			// Inside the core and without forceEjbCall, the registry's TestServicesCore
  			// implementation does the work directly.
  			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				TestServicesDelegate testServicesCore = Registry.getInstance().getEjbCore("TestServicesCore", TestServicesDelegate.class);
				testServicesCore.deleteAllProcessInstancesAndTasks();
			} else {
  				// On the WebSphere 6.1 platform the stub is fetched and called inside a
  				// PrivilegedExceptionAction run by WebsphereDelegateHelper with the locator field,
  				// which may be null.
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							TestServices stub = getStub();
							stub.deleteAllProcessInstancesAndTasks();
							return null;
						}
					});
				} else {
					TestServices stub = getStub();
					stub.deleteAllProcessInstancesAndTasks();
				}
			}
		} catch (Exception e) {
			// A RemoteException discards the cached stub before conversion; all other exceptions
			// leave the cache as it is.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

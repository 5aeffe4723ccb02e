/*
 * Gets a remote TemporaryGroups EJB stub and forwards temporary-group creation and deletion to it,
 * or to an in-process core implementation when running inside the core. Each business method
 * chooses the route, then calls getStub, which looks up and caches the stub along one of three
 * paths chosen by which constructor fields are set. The cachedStub and cacheContext pair is shared
 * state guarded by the synchronized getStub and clearStub. A RemoteException from a call drops the
 * cache, so the next call looks the stub up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TemporaryGroups;
import com.alvilin.server.ejb.security.TemporaryGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TemporaryGroupsDelegateDefault implements TemporaryGroupsDelegate {
	private static final Logger logger = Logger.getLogger(TemporaryGroupsDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * When true, calls go through the EJB stub even inside the core; constructors that do not take
	 * this flag leave it false.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix for the lookup name; when non-null it takes priority over providerUrl and the locator
	 * in getStub.
	 */
	private String jndiScope;

	/**
	 * Records which of jndiScope, providerUrl or the locator cachedStub was created for; getStub
	 * compares it by reference, so a hit needs the very same object, and null means nothing is
	 * cached.
	 */
	private Object cacheContext;
	private TemporaryGroups cachedStub;

	public TemporaryGroupsDelegateDefault() {
	}

	public TemporaryGroupsDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * With both a provider URL and a JNDI scope, getStub uses only the scope with a default
	 * InitialContext and never consults the URL.
	 */
	public TemporaryGroupsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public TemporaryGroupsDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public TemporaryGroupsDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	public TemporaryGroupsDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Checks jndiScope, then providerUrl, then a ServiceLocator; the chosen branch returns the
	 * cached stub if cacheContext is its own key, otherwise it looks up the home, narrows it,
	 * calls create and caches the result. Naming, create and remote failures surface as
	 * ServiceLocatorException.
	 */
	protected synchronized TemporaryGroups getStub() throws ServiceLocatorException {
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
				// For example, a scope of scopeA gives the name scopeA/ejb/TemporaryGroups.
				String lookupString = jndiScope+ "/" +"ejb/TemporaryGroups";
				logger.fine("JNDI lookupString Value ="+lookupString);
				try {
					cachedStub = ((TemporaryGroupsHome)
							PortableRemoteObject.narrow(
									ctx.lookup(lookupString),
									TemporaryGroupsHome.class)).create();
				} finally {
					// Closed in finally so the context is released even when lookup or create
					// throws; cacheContext then stays unchanged and the next call retries the
					// lookup.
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
				// Points the InitialContext at the given provider; the name looked up there is the
				// unprefixed ejb/TemporaryGroups.
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/TemporaryGroups");
				try {
					cachedStub = ((TemporaryGroupsHome)
						PortableRemoteObject.narrow(
							ctx.lookup("ejb/TemporaryGroups"),
							TemporaryGroupsHome.class)).create();
				} finally {
					ctx.close();
				}
				cacheContext = providerUrl;
				return cachedStub;				
			}
			else {
				// A null locator field falls back to the default instance on every call, so the
				// cache hits only while getDefaultInstance keeps returning the same object.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				}
				// The narrowed home passes through locator.proxyEJBHome before create, which
				// neither JNDI branch does.
				cachedStub = ((TemporaryGroupsHome)
					locator.proxyEJBHome(
					(TemporaryGroupsHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/TemporaryGroups"),
							TemporaryGroupsHome.class))).create();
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
	 * Resets both fields together so the next getStub call misses the cache; synchronized like
	 * getStub so a reset cannot interleave with a lookup.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	public UserGroup createTemporaryGroup(final UserGroup userGroup, final List<Object> userIds) throws BusinessDelegateException, AlraNoException {
		try {
			// Inside the core, unless forceEjbCall is set, the call goes to the registry's
			// TemporaryGroupsCore implementation and no stub is used.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				TemporaryGroupsDelegate temporaryGroupsCore = Registry.getInstance().getEjbCore("TemporaryGroupsCore", TemporaryGroupsDelegate.class);
				return temporaryGroupsCore.createTemporaryGroup(userGroup, userIds);
			} else {
  				// On the WebSphere 6.1 platform the stub fetch and call run as a
  				// PrivilegedExceptionAction handed to WebsphereDelegateHelper with the locator
  				// field, which is null unless a locator constructor was used.
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							TemporaryGroups stub = getStub();
							return stub.createTemporaryGroup(userGroup, userIds);
						}
					});
				} else {
					TemporaryGroups stub = getStub();
					return stub.createTemporaryGroup(userGroup, userIds);
				}
			} 
		} catch (Exception e) {
			// Only a RemoteException discards the cached stub; every exception, that one included,
			// is rethrown after conversion by
			// BusinessDelegateException.asBusinessDelegateException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Routes exactly like createTemporaryGroup; the privileged action returns null because there
	 * is no result.
	 */
	public void deleteTemporaryGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				TemporaryGroupsDelegate temporaryGroupsCore = Registry.getInstance().getEjbCore("TemporaryGroupsCore", TemporaryGroupsDelegate.class);
				temporaryGroupsCore.deleteTemporaryGroup(groupId);
			} else {
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							TemporaryGroups stub = getStub();
							stub.deleteTemporaryGroup(groupId);
							return null;
						}
					});
				} else {
					TemporaryGroups stub = getStub();
					stub.deleteTemporaryGroup(groupId);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

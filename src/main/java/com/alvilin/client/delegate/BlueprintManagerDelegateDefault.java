/*
 * Routes each blueprint operation (login, project and process listing, subscription, publishing,
 * updating and metadata removal) to one of three targets. Inside the core, unless forceEjbCall is
 * set, it uses the in-process BlueprintManagerCore object from the Registry. On a WebSphere 6.1
 * platform it runs the remote call through WebsphereDelegateHelper under the current subject;
 * otherwise it calls the remote stub directly. Both remote paths obtain the stub from getStub,
 * which caches one stub per lookup source, and a RemoteException clears that cache so the next
 * call looks the stub up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;
import com.alvilin.server.ejb.blueprint.BlueprintManager;
import com.alvilin.server.ejb.blueprint.BlueprintManagerHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.net.URL;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Holds the lookup settings given to the constructor and a one-entry stub cache that getStub fills
 * and clearStub empties.
 */
public class BlueprintManagerDelegateDefault implements BlueprintManagerDelegate {
	private static final Logger logger = Logger.getLogger(BlueprintManagerDelegateDefault.class.getName());

	/**
	 * Used for lookup only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * Used only when both jndiScope and providerUrl are null; when null, getStub falls back to
	 * ServiceLocator.getDefaultInstance().
	 */
	private ServiceLocator locator;
	/**
	 * When true, every operation uses the remote stub even inside the core.
	 */
	private boolean forceEjbCall;
	/**
	 * Takes priority over providerUrl and locator when non-null.
	 */
	private String jndiScope;
	/**
	 * The source object (scope string, URL string or locator) that cachedStub was created from,
	 * compared by reference; null means nothing is cached.
	 */
	private Object cacheContext;
	/**
	 * Valid only while cacheContext matches the current source; reset by clearStub.
	 */
	private BlueprintManager cachedStub;
	
	/**
	 * With every source null and forceEjbCall false, remote calls look up through the default
	 * ServiceLocator.
	 */
	public BlueprintManagerDelegateDefault() {
	}
	
	public BlueprintManagerDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	public BlueprintManagerDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;		
	}
	
	public BlueprintManagerDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public BlueprintManagerDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	public BlueprintManagerDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Synchronized on this, as clearStub is, so a lookup and a reset cannot interleave and
	 * cachedStub always matches cacheContext.
	 */
	protected synchronized BlueprintManager getStub() throws ServiceLocatorException {
		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			// first, check the scope
			if (jndiScope != null) {
				// Reference comparison: with jndiScope "scopeA", the first call sees a null
				// cacheContext and looks the stub up; it then stores that same String object, so
				// the second call returns the cached stub without touching JNDI.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}

				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// A default InitialContext with no properties, because the scope prefix carries
				// the location.
				InitialContext ctx = new InitialContext();

				logger.fine("Default Initial Context Created");

				// For jndiScope "scopeA" this yields "scopeA/ejb/BlueprintManager".
				String lookupString = jndiScope + "/" + "ejb/BlueprintManager";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					cachedStub = 
						((BlueprintManagerHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BlueprintManagerHome.class)).create();
				} finally {
					// Closed in finally so the context is released even when lookup, narrow or
					// create throws; in that case cachedStub and cacheContext keep their previous
					// values.
					closeContext(ctx);
				}
				// Recorded only after create succeeds, so a failed lookup is retried on the next
				// call.
				cacheContext = jndiScope;
				return cachedStub;

				// next, check the provider URL
			} else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}

				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				// Standard JNDI provider URL key; the context factory comes from the usual JNDI
				// environment.
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");

				// Unlike the scope branch, this name carries no prefix because the provider URL
				// selects the server.
				String lookupString = "ejb/BlueprintManager";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					cachedStub = 
						((BlueprintManagerHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BlueprintManagerHome.class)).create();
				} finally {
					closeContext(ctx);
				}
				cacheContext = providerUrl;
				return cachedStub;

				// finally, try the locator
			} else {
				// The default instance is fetched on every call, so a cached stub is reused only
				// while getDefaultInstance returns the same object that was stored in
				// cacheContext.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				} else {
					// The narrowed home is passed through locator.proxyEJBHome and cast back to
					// BlueprintManagerHome before create() makes the stub.
					cachedStub = 
						((BlueprintManagerHome) locator.proxyEJBHome(
						(BlueprintManagerHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/BlueprintManager"),
							BlueprintManagerHome.class)))
								.create();
					cacheContext = locator;
					return cachedStub;
				}
			}

		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Runs on every exit, including cache hits and thrown exceptions.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Resetting both fields makes the next getStub perform a fresh lookup from whichever source is
	 * configured.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * Close failures are only logged, so they cannot replace the result or exception of the lookup
	 * that used the context.
	 */
	private static void closeContext(InitialContext ctx) {
		try {
			ctx.close();
		} catch (NamingException e) {
			logger.fine("Naming Exception while closing context, Exception = " + e.getMessage());
		}
	}

	@Override
	public BlueprintSession login(final URL url, final String username, final String password) throws BusinessDelegateException, AlraNoException {
		try {
			// The in-core path skips getStub, so it never fills or clears the stub cache.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// The core object is requested from the Registry by name on each call, not cached
				// here.
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				return blueprintManagerCore.login(url, username, password);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// getStub runs inside the action, so both the JNDI lookup and the remote call
				// happen under the current subject; the locator field is passed as is and may be
				// null.
				return (BlueprintSession) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						return stub.login(url, username, password);
					}
				});
			} else {
				BlueprintManager stub = getStub();
				return stub.login(url, username, password);
			}
		} catch (Exception e) {
			// Only a RemoteException caught directly here clears the cache; other failures keep
			// the stub. Every exception leaves as a BusinessDelegateException via
			// asBusinessDelegateException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public BlueprintSession login(final URL url, final String username, final String password, final String account) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				return blueprintManagerCore.login(url, username, password, account);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (BlueprintSession) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						return stub.login(url, username, password, account);
					}
				});
			} else {
				BlueprintManager stub = getStub();
				return stub.login(url, username, password, account);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Returns the project list from the chosen target unchanged; on WebSphere the action's Object
	 * result is cast to List<Project>.
	 */
	@Override
	public List<Project> getBlueprintProjects(final BlueprintSession blueprintSession) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				return blueprintManagerCore.getBlueprintProjects(blueprintSession);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						return stub.getBlueprintProjects(blueprintSession);
					}
				});
			} else {
				BlueprintManager stub = getStub();
				return stub.getBlueprintProjects(blueprintSession);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Passes processId through unchanged; the WebSphere branch casts the helper's Object result to
	 * the process list type.
	 */
	@Override
	public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(final BlueprintSession blueprintSession, final String processId) throws BusinessDelegateException,
	AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				return blueprintManagerCore.getBlueprintProcesses(blueprintSession, processId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<com.alvilin.data.blueprint.Process>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						return stub.getBlueprintProcesses(blueprintSession, processId);
					}
				});
			} else {
				BlueprintManager stub = getStub();
				return stub.getBlueprintProcesses(blueprintSession, processId);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Has no result, so the WebSphere action returns null only to satisfy
	 * PrivilegedExceptionAction.run.
	 */
	@Override
	public void subscribe(final BlueprintSession blueprintSession, final VersioningContext versioningContext, final Map<String, String> processNameById) throws BusinessDelegateException,
	AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				blueprintManagerCore.subscribe(blueprintSession, versioningContext, processNameById);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						stub.subscribe(blueprintSession, versioningContext, processNameById);
						return null;
					}
				});
			} else {
				BlueprintManager stub = getStub();
				stub.subscribe(blueprintSession, versioningContext, processNameById);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}
	
	
	/**
	 * Void like subscribe; the action's null return is ignored.
	 */
	@Override
	public void unsubscribe(final BlueprintSession blueprintSession, final VersioningContext versioningContext, final ID<POType.BlueprintSubscription> bpdId) 
	throws BusinessDelegateException,
	AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				blueprintManagerCore.unsubscribe(blueprintSession, versioningContext, bpdId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						stub.unsubscribe(blueprintSession, versioningContext, bpdId);
						return null;
					}
				});
			} else {
				BlueprintManager stub = getStub();
				stub.unsubscribe(blueprintSession, versioningContext, bpdId);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}
	
	/**
	 * Returns the String from the chosen target; label and apply are passed through unchanged.
	 */
	@Override
	public String publish(final BlueprintSession blueprintSession, final VersioningContext versioningContext, final ID<POType.BlueprintSubscription> bpdId, final String label, final boolean apply) 
	throws BusinessDelegateException,
	AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				return blueprintManagerCore.publish(blueprintSession, versioningContext, bpdId, label, apply);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						return stub.publish(blueprintSession, versioningContext, bpdId, label, apply);
					}
				});
			} else {
				BlueprintManager stub = getStub();
				return stub.publish(blueprintSession, versioningContext, bpdId, label, apply);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	/**
	 * Void; the WebSphere action returns null and that result is discarded.
	 */
	@Override
	public void update(final BlueprintSession blueprintSession, final VersioningContext versioningContext, final ID<POType.BlueprintSubscription> bpdId) 
	throws BusinessDelegateException,
	AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				blueprintManagerCore.update(blueprintSession, versioningContext, bpdId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						stub.update(blueprintSession, versioningContext, bpdId);
						return null;
					}
				});
			} else {
				BlueprintManager stub = getStub();
				stub.update(blueprintSession, versioningContext, bpdId);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}
	
	/**
	 * Takes no BlueprintSession, only the versioning context and subscription id, on all three
	 * paths.
	 */
	@Override
	public void removeMetadata(final VersioningContext context, final ID<POType.BlueprintSubscription> subscriptionId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BlueprintManagerDelegate blueprintManagerCore =
					(BlueprintManagerDelegate) Registry.getInstance().getEjbCore("BlueprintManagerCore",
							BlueprintManagerDelegate.class);
				blueprintManagerCore.removeMetadata(context, subscriptionId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						stub.removeMetadata(context, subscriptionId);
						return null;
					}
				});
			} else {
				BlueprintManager stub = getStub();
				stub.removeMetadata(context, subscriptionId);
			}
		} catch (Exception e) {
			// As in the other operations, the stub is dropped only when the caught exception is
			// itself a RemoteException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}
}

/*
 * Forwards event-queue operations (browsing the error queue, removing and requeuing messages) to
 * one of three targets. The first is an in-process core delegate from the Registry, used when
 * running inside core unless forceEjbCall is set. The second is an EJB call run as a privileged
 * action through WebsphereDelegateHelper on the WebSphere 6.1 platform, and the third is a direct
 * EJB call. getStub obtains the EJB stub through a JNDI scope, a provider URL or a ServiceLocator,
 * in that priority, and caches it. A caught RemoteException drops that cache through clearStub so
 * the next call looks the stub up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.ejb.eventmgr.EventQueueManager;
import com.alvilin.server.ejb.eventmgr.EventQueueManagerHome;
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

public class EventQueueManagerDelegateDefault implements EventQueueManagerDelegate {
	private static final Logger logger = Logger.getLogger(EventQueueManagerDelegateDefault.class.getName());
	/**
	 * Used as the JNDI PROVIDER_URL, and only consulted by getStub when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * When null, getStub falls back to ServiceLocator.getDefaultInstance(). It is also passed as
	 * is to WebsphereDelegateHelper.
	 */
	private ServiceLocator locator;
	/**
	 * When true, every operation skips the in-process core delegate even inside core and goes
	 * through the EJB stub.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix prepended to the EJB name; it takes priority over providerUrl and locator in getStub.
	 */
	private String jndiScope;
	/**
	 * Holds the jndiScope, providerUrl or locator object that produced cachedStub, and is null
	 * when nothing is cached. It is compared by reference (==), so an equal but distinct String
	 * would force a fresh lookup.
	 */
	private Object cacheContext;
	private EventQueueManager cachedStub;

	/**
	 * Leaves every field null, so getStub resolves the stub through the default ServiceLocator.
	 */
	public EventQueueManagerDelegateDefault() {
	}

	public EventQueueManagerDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * Fields are set only in constructors in this class, so the lookup route chosen by getStub
	 * stays fixed for the life of the instance.
	 */
	public EventQueueManagerDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public EventQueueManagerDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public EventQueueManagerDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public EventQueueManagerDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Synchronized on the instance, like clearStub, so a lookup and its cache writes cannot
	 * interleave with another caller's lookup or with a reset.
	 */
	protected synchronized EventQueueManager getStub() throws ServiceLocatorException {

		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			// if a jndi scope setting is found, use the full jndi namespace
			if (jndiScope != null) {
				// return cached stub if jndiscope hasn't changed
				if ((jndiScope == cacheContext)) {
					// After the first successful lookup this returns the cached stub until
					// clearStub nulls cacheContext.
					return cachedStub;
				}

				logger.fine("JNDI Scope Found, value = " + jndiScope);

				// Get a InitialContext and lookup the object.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// For a scope value x this yields the name "x/ejb/EventQueueManager", looked up in
				// the default InitialContext.
				String lookupString = jndiScope + "/" + "ejb/EventQueueManager";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					cachedStub = ((EventQueueManagerHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
							EventQueueManagerHome.class)).create();
				} finally {
					// Closed even if the lookup, narrow or create fails. In that case cacheContext
					// is not updated, so the next call retries the lookup.
					ctx.close();
				}
				// Recorded only after create() succeeds, so a failed lookup never marks the cache
				// as valid.
				cacheContext = jndiScope;
				return cachedStub;
			}

			// JNDI Scope Setting not found, look up provider url for jndi
			// namespace
			else if (providerUrl != null) {
				// return cached stub if providerURL hasn't changed
				if ((providerUrl == cacheContext)) {
					return cachedStub;
				}

				logger.fine("Provider URL Found, value = " + providerUrl);

				// Get a InitialContext and lookup the home.
				Hashtable<String, String> jndiProps = new Hashtable<String, String>();
				// Only the provider URL is supplied; any other JNDI environment comes from the
				// InitialContext defaults.
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/EventQueueManager");
				try {
					cachedStub = ((EventQueueManagerHome) PortableRemoteObject.narrow(ctx
							.lookup("ejb/EventQueueManager"), EventQueueManagerHome.class)).create();
				} finally {
					ctx.close();
				}
				cacheContext = providerUrl;
				return cachedStub;
			}

			// Not using setting of using explicit JNDI Scope or Provider URL,
			// defaulting to ServiceLocator for jndi stuff
			else {
				// Get a service locator instance which will do the jndi lookup
				// if necessary
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				// if locator hasn't changed, just return the cached stub
				if (locator == cacheContext)
					return cachedStub;
				// get the home obj
				cachedStub = ((EventQueueManagerHome) locator.proxyEJBHome((EventQueueManagerHome) PortableRemoteObject
						.narrow(locator.lookup("ejb/EventQueueManager"), EventQueueManagerHome.class))).create();
				// The local locator (field or default instance) becomes the cache key. If
				// getDefaultInstance later returns a different object, the home is looked up and
				// create() called again.
				cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			// Each of the three checked lookup and create failures is wrapped in
			// ServiceLocatorException with the same log message.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Logged on every exit, including cached returns and thrown exceptions.
			logger.exiting(this.getClass().getName(), "getStub()");

		}
	}

	/**
	 * Resetting both fields makes the next getStub call repeat the JNDI lookup and create().
	 * Callers use this after a RemoteException.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * The route is chosen on every call, in order: in-process core, then WebSphere 6.1, then a
	 * plain EJB call.
	 */
	public PageOfResults browseErrorQueue(final int pageNumber, final int pageSize) throws BusinessDelegateException,
			AlraNoException {
		try {
			// Inside core, the Registry supplies the core implementation of this same interface,
			// and the call is delegated to it directly without any stub.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				EventQueueManagerDelegate del = ((EventQueueManagerDelegate) Registry.getInstance().getEjbCore(
						"EventQueueManagerCore", EventQueueManagerDelegate.class));
				return del.browseErrorQueue(pageNumber, pageSize);
			} else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// getStub runs inside the action, so the lookup and create happen under whatever
				// context the helper sets up.
				return (PageOfResults) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								EventQueueManager m_stub = getStub();
								return m_stub.browseErrorQueue(pageNumber, pageSize);
							}

						});
			} else {
				EventQueueManager m_stub = getStub();
				return m_stub.browseErrorQueue(pageNumber, pageSize);
			}
		} catch (Exception ex) {
			// Every exception, including AlraNoException and unboxing failures, is routed
			// through asBusinessDelegateException.
			if (ex instanceof RemoteException) clearStub();
			// Failures from getStub, including ServiceLocatorException, are converted here too,
			// but only a RemoteException also clears the cached stub.
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}

	/**
	 * Uses the same three-way routing as browseErrorQueue and returns the int the target reports.
	 */
	public int removeMessages(final String[] messageIds) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				EventQueueManagerDelegate del = ((EventQueueManagerDelegate) Registry.getInstance().getEjbCore(
						"EventQueueManagerCore", EventQueueManagerDelegate.class));
				return del.removeMessages(messageIds);
			} else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
				Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								EventQueueManager m_stub = getStub();
								return m_stub.removeMessages(messageIds);
							}

						});
				// The Integer from the privileged action is unboxed here, inside the try, so any
				// failure is converted by the catch below.
				return objValue;
			} else {
				EventQueueManager m_stub = getStub();
				return m_stub.removeMessages(messageIds);
			}
		} catch (Exception ex) {
			if (ex instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}

	/**
	 * Same routing and stub-reset rules as removeMessages, but calls requeueMessages on the chosen
	 * target.
	 */
	public int requeueMessages(final String[] messageIds) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				EventQueueManagerDelegate del = ((EventQueueManagerDelegate) Registry.getInstance().getEjbCore(
						"EventQueueManagerCore", EventQueueManagerDelegate.class));
				return del.requeueMessages(messageIds);
			} else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {

				Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								EventQueueManager m_stub = getStub();
								return m_stub.requeueMessages(messageIds);
							}

						});
				return objValue;
			} else {
				EventQueueManager m_stub = getStub();
				return m_stub.requeueMessages(messageIds);
			}
		} catch (Exception ex) {
			if (ex instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}

	/**
	 * Takes no arguments but otherwise follows the same routing and error handling as
	 * removeMessages.
	 */
	public int removeAllMessages() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				EventQueueManagerDelegate del = ((EventQueueManagerDelegate) Registry.getInstance().getEjbCore(
						"EventQueueManagerCore", EventQueueManagerDelegate.class));
				return del.removeAllMessages();
			} else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {

				Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								EventQueueManager m_stub = getStub();
								return m_stub.removeAllMessages();
							}

						});
				return objValue;

			} else {
				EventQueueManager m_stub = getStub();
				return m_stub.removeAllMessages();
			}
		} catch (Exception ex) {
			if (ex instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}

	/**
	 * Same pattern as removeAllMessages, calling requeueAllMessages on the chosen target.
	 */
	public int requeueAllMessages() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				EventQueueManagerDelegate del = ((EventQueueManagerDelegate) Registry.getInstance().getEjbCore(
						"EventQueueManagerCore", EventQueueManagerDelegate.class));
				return del.requeueAllMessages();
			} else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {

				Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								EventQueueManager m_stub = getStub();
								return m_stub.requeueAllMessages();
							}

						});
				return objValue;

			} else {
				EventQueueManager m_stub = getStub();
				return m_stub.requeueAllMessages();
			}
		} catch (Exception ex) {
			// The stub is cleared before rethrowing, so the next call on this instance starts with
			// a fresh lookup.
			if (ex instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}
}

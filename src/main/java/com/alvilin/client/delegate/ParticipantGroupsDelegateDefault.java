/*
 * Sends participant-group operations either to an in-process core object from the Registry or to a
 * remote ParticipantGroups EJB. Every public method picks its route the same way. Inside the core,
 * and without forceEjbCall, it calls the core delegate directly. Otherwise it takes a stub from
 * getStub, and wraps that call in a privileged action through WebsphereDelegateHelper when the
 * platform property names WebSphere 6.1. getStub keeps one stub per instance, tied to the lookup
 * source it came from; clearStub drops it after a RemoteException so the next call looks it up
 * again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.ejb.security.ParticipantGroups;
import com.alvilin.server.ejb.security.ParticipantGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ParticipantGroupsDelegateDefault implements
		ParticipantGroupsDelegate {

	private final static Logger logger = Logger
			.getLogger(ParticipantGroupsDelegateDefault.class.getName());

	/**
	 * providerUrl, locator and jndiScope are the lookup sources, checked in getStub in the order
	 * jndiScope, providerUrl, locator. Only the constructors set them, so the chosen source stays
	 * fixed for the life of the instance.
	 */
	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * When true, calls go through the EJB stub even inside the core; constructors that take no
	 * flag leave it false.
	 */
	private boolean forceEjbCall;
	private String jndiScope;
	/**
	 * The source object (jndiScope, providerUrl or ServiceLocator) that cachedStub was built from,
	 * compared by identity; it is null while no stub is cached.
	 */
	private Object cacheContext;
	/**
	 * Read and written only inside the synchronized getStub and clearStub, though callers keep
	 * using the returned stub after the lock is released.
	 */
	private ParticipantGroups cachedStub;

	/**
	 * With no URL, scope or locator set, getStub falls back to
	 * ServiceLocator.getDefaultInstance().
	 */
	public ParticipantGroupsDelegateDefault() {
		super();
	}

	/**
	 * The stub comes from a JNDI context aimed at this provider URL; forceEjbCall stays false.
	 */
	public ParticipantGroupsDelegateDefault(String url) {
		providerUrl = url;
	}

	/**
	 * A non-null jndiScope wins over url in getStub, so url is then never used for the lookup.
	 */
	public ParticipantGroupsDelegateDefault(String url, String jndiScope,
			boolean forceEjbCall) {
		super();
		providerUrl = url;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Lookups go through the given locator; a null locator behaves like the no-argument
	 * constructor.
	 */
	public ParticipantGroupsDelegateDefault(ServiceLocator locator) {
		super();
		this.locator = locator;
	}

	public ParticipantGroupsDelegateDefault(String url, boolean forceEjbCall) {
		super();
		providerUrl = url;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Like the locator constructor, but forceEjbCall can send calls through the stub even inside
	 * the core.
	 */
	public ParticipantGroupsDelegateDefault(ServiceLocator locator,
			boolean forceEjbCall) {
		super();
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Returns the cached stub when the current lookup source is the one it was built from.
	 * Otherwise it looks up the ParticipantGroupsHome, narrows it and calls create().
	 * NamingException, CreateException and RemoteException all become ServiceLocatorException. The
	 * cache fields are assigned only after create() returns, so a failed lookup leaves the earlier
	 * state and the next call retries. Synchronized, so two concurrent first calls build one stub:
	 * the second one finds the cache filled.
	 */
	protected synchronized ParticipantGroups getStub()
			throws ServiceLocatorException {
		try {
			logger.entering(getClass().getName(), "getStub()");

			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			// the stub is reused while the lookup source stays the same object
			if (this.jndiScope != null) {
				// Reference comparison: cacheContext is set to this same jndiScope object below.
				// After the first successful lookup every later call returns here without touching
				// JNDI, until clearStub resets it.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// The scope prefixes the bean name: jndiScope "scopeA" gives the lookup name
				// "scopeA/ejb/ParticipantGroups", resolved against a default InitialContext.
				String lookupString = jndiScope + "/"
						+ "ejb/ParticipantGroups";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					cachedStub = ((ParticipantGroupsHome) PortableRemoteObject
							.narrow(ctx.lookup(lookupString),
									ParticipantGroupsHome.class)).create();
				} finally {
					// Closing in finally releases the context whether the lookup, the narrow or
					// create() succeeds or throws.
					ctx.close();
				}
				// Recorded only after create() succeeded, which marks the stub as valid for this
				// scope.
				cacheContext = jndiScope;
				return cachedStub;
			} else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				// Only PROVIDER_URL is set, and the remaining settings are left to the
				// InitialContext defaults; the name used here carries no scope prefix.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				String lookupString = "ejb/ParticipantGroups";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					cachedStub = ((ParticipantGroupsHome) PortableRemoteObject
							.narrow(ctx.lookup(lookupString),
									ParticipantGroupsHome.class)).create();
				} finally {
					ctx.close();
				}
				cacheContext = providerUrl;
				return cachedStub;
			} else {
				// With neither a scope nor a URL, the constructor's locator is used, or the
				// default ServiceLocator when none was given; this local shadows the field.
				ServiceLocator locator = this.locator == null ? ServiceLocator
						.getDefaultInstance() : this.locator;
				// The locator itself is the cache key, so the stub is reused only while
				// getDefaultInstance keeps returning the same object.
				if (locator == cacheContext) {
					return cachedStub;
				}
				String lookupString = "ejb/ParticipantGroups";
				// The narrowed home passes through locator.proxyEJBHome before create() is called;
				// no context is opened or closed here because the lookup goes through the locator.
				ParticipantGroupsHome home = (ParticipantGroupsHome) locator
						.proxyEJBHome((ParticipantGroupsHome) PortableRemoteObject
								.narrow(locator.lookup(lookupString),
										ParticipantGroupsHome.class));
				cachedStub = home.create();
				cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			logger
					.fine("Naming Exception during service locator lookup, Exception = "
							+ e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger
					.fine("Naming Exception during service locator lookup, Exception = "
							+ e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger
					.fine("Naming Exception during service locator lookup, Exception = "
							+ e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/**
	 * Forgets both the stub and its source, so the next getStub does a fresh lookup and create().
	 * The delegate methods call it when a remote call fails with RemoteException.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * Returns the participant groups for the versioning context from whichever target the routing
	 * below selects.
	 */
	public List<ParticipantGroup> listParticipantGroups(
			final VersioningContext rootVersioningContext)
			throws BusinessDelegateException, AlraNoException {
		try {
			// Inside the core, the in-process "ParticipantGroupsCore" from the Registry serves the
			// call and no EJB stub is needed; forceEjbCall true skips this and takes the remote
			// route.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.listParticipantGroups(rootVersioningContext);
			} else {
				// The platform is read from the property on each call. Only WebSphere 6.1 runs the
				// stub call inside a privileged action under the current subject, passing the
				// locator field, which may be null.
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// getStub runs inside the action, so a stub lookup also happens under that
					// subject; the Object result is cast to the list type without a check.
					return (List<ParticipantGroup>) WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											return stub
													.listParticipantGroups(rootVersioningContext);

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					return stub.listParticipantGroups(rootVersioningContext);
				}
			}
		} catch (Exception e) {
			// Only an exception that is itself a RemoteException drops the cached stub. Any other
			// type, including ServiceLocatorException from getStub, leaves it in place. Every
			// caught exception goes through asBusinessDelegateException, and its result is thrown.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the routing Address for a participant reference, with the same three routes and the
	 * same stub reset as listParticipantGroups.
	 */
	public Address resolveAddress(final VersioningContext rootVersioningContext,
			final Reference<POType.Participant> participantRef)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.resolveAddress(rootVersioningContext, participantRef);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (Address) WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											return stub
													.resolveAddress(
															rootVersioningContext,
															participantRef);

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					return stub.resolveAddress(rootVersioningContext,
							participantRef);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards createParticipantGroups for the versioning context; nothing is returned on any
	 * route.
	 */
	public void createParticipantGroups(
			final VersioningContext rootVersioningContext)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.createParticipantGroups(rootVersioningContext);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.createParticipantGroups(rootVersioningContext);
											// PrivilegedExceptionAction must return a value, so
											// void operations return null, which the caller
											// discards.
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.createParticipantGroups(rootVersioningContext);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards the participant reference and returns the target's UserGroup result, cast from
	 * Object on the WebSphere route.
	 */
	public UserGroup createParticipantGroup(
			final VersioningContext rootVersioningContext,
			final Reference<POType.Participant> participantRef)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.createParticipantGroup(rootVersioningContext,
								participantRef);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (UserGroup) WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											return stub
													.createParticipantGroup(
															rootVersioningContext,
															participantRef);

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					return stub.createParticipantGroup(rootVersioningContext,
							participantRef);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a Participant object rather than a Reference, and passes it unchanged to the target.
	 */
	public void updateTipParticipantGroup(
			final VersioningContext rootVersioningContext,
			final Participant participant) throws BusinessDelegateException,
			AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.updateTipParticipantGroup(rootVersioningContext,
								participant);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.updateTipParticipantGroup(
															rootVersioningContext,
															participant);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.updateTipParticipantGroup(rootVersioningContext,
							participant);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes only the versioning context; removeTipParticipantGroup below also takes a participant
	 * ID.
	 */
	public void removeTipParticipantGroups(
			final VersioningContext rootVersioningContext)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.removeTipParticipantGroups(rootVersioningContext);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.removeTipParticipantGroups(rootVersioningContext);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.removeTipParticipantGroups(rootVersioningContext);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Identifies the participant by ID rather than by Reference, unlike the other per-participant
	 * operations here.
	 */
	public void removeTipParticipantGroup(
			final VersioningContext rootVersioningContext,
			final ID<POType.Participant> participantId)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.removeTipParticipantGroup(rootVersioningContext,
								participantId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.removeTipParticipantGroup(
															rootVersioningContext,
															participantId);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.removeTipParticipantGroup(rootVersioningContext,
							participantId);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes the context and the hidden flag to the target unchanged; the stub reset on
	 * RemoteException matches the other methods.
	 */
	public void hideParticipantGroup(final VersioningContext context,
			final boolean hidden) throws BusinessDelegateException,
			AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.hideParticipantGroup(context, hidden);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub.hideParticipantGroup(context,
													hidden);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.hideParticipantGroup(context, hidden);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	/**
	 * The only operation here without a versioning context; the UserGroup alone is forwarded.
	 */
	public void clearParticipantGroupMembership(final UserGroup userGroup)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.clearParticipantGroupMembership(userGroup);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.clearParticipantGroupMembership(userGroup);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.clearParticipantGroupMembership(userGroup);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards the versioning context and participant reference; on the direct and WebSphere
	 * routes it goes through the shared cached stub.
	 */
	public void updateParticipantGroupMembership(
			final VersioningContext rootVersioningContext,
			final Reference<POType.Participant> participantRef)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.updateParticipantGroupMembership(
								rootVersioningContext, participantRef);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											stub
													.updateParticipantGroupMembership(
															rootVersioningContext,
															participantRef);
											return null;

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					stub.updateParticipantGroupMembership(
							rootVersioningContext, participantRef);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's Boolean answer for the given group; the WebSphere route casts the
	 * action's Object result to Boolean.
	 */
	public Boolean isParticipantGroupChangedFromDefault(
			final ParticipantGroup participantGroup)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ParticipantGroupsDelegate) Registry.getInstance()
						.getEjbCore("ParticipantGroupsCore",
								ParticipantGroupsDelegate.class))
						.isParticipantGroupChangedFromDefault(participantGroup);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (Boolean) WebsphereDelegateHelper
							.doAsCurrentSubjectContextSensitive(locator,
									new PrivilegedExceptionAction() {
										public Object run() throws Exception {
											ParticipantGroups stub = getStub();
											return stub
													.isParticipantGroupChangedFromDefault(participantGroup);

										}
									});
				} else {
					ParticipantGroups stub = getStub();
					return stub
							.isParticipantGroupChangedFromDefault(participantGroup);
				}
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}

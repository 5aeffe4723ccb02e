/*
 * Implements RuntimeServicesDelegate by forwarding each call, argument for argument, to one of
 * three targets chosen anew on every call. The targets are the Registry's in-process core bean, a
 * RuntimeServices stub fetched and called inside WebsphereDelegateHelper when the platform
 * property names WEBSPHERE61, or the same stub fetched and called directly. The stub is the only
 * shared state: getStub builds it from a JNDI scope, a provider URL or a ServiceLocator and
 * remembers which source produced it, and clearStub drops it; both hold the instance lock. Every
 * Exception leaves through asBusinessDelegateException, and only a RemoteException also discards
 * the cached stub.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.runtime.RuntimeServices;
import com.alvilin.server.ejb.runtime.RuntimeServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.data.ExposedItem;
import com.alvilin.data.InstalledSnapshot;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.ibm.bpm.fds.common.JobStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.ejb.Handle;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Delegate for the RuntimeServices EJB, with the same routing as the other delegates. When running
 * inside the core, calls go to the core bean unless forceEjbCall is set; otherwise they use a
 * cached remote stub.
 */
public class RuntimeServicesDelegateDefault implements RuntimeServicesDelegate {
	/**
	 * Uses java.util.logging. getStub's trace goes out at FINE, and entering and exiting log at
	 * FINER, so none of it shows at default levels.
	 */
	private static final Logger logger = Logger.getLogger(RuntimeServicesDelegateDefault.class.getName());
	/**
	 * Written only by constructors. getStub reads it only when jndiScope is null, as the
	 * java.naming.provider.url of a fresh InitialContext.
	 */
	private String providerUrl;
	/**
	 * May stay null, in which case getStub falls back to ServiceLocator.getDefaultInstance(). The
	 * WebSphere path hands this field itself to WebsphereDelegateHelper.
	 */
	private ServiceLocator locator;
	/**
	 * False unless a constructor sets it. When true, calls take the stub paths even inside the
	 * core, skipping the Registry's core bean.
	 */
	private boolean forceEjbCall;
	/**
	 * Set only by the three-argument constructor. When non-null it is used as a prefix to
	 * ejb/RuntimeServices in the lookup name.
	 */
	private String jndiScope;

	/**
	 * Reference-compared key for cachedStub: whichever of jndiScope, providerUrl or locator
	 * produced it.
	 */
	private Object cacheContext;
	/**
	 * The stub last created by getStub; it is reused only while cacheContext is still the current
	 * source. It is null before the first lookup and after clearStub.
	 */
	private RuntimeServices cachedStub;

	/**
	 * Leaves every source null, so getStub uses the default ServiceLocator and forceEjbCall stays
	 * false.
	 */
	public RuntimeServicesDelegateDefault() {
	}

	/**
	 * forceEjbCall stays false, so inside the core this URL is never consulted; only callers
	 * outside it reach the stub.
	 */
	public RuntimeServicesDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * When jndiScope is non-null, getStub ignores providerUrl.
	 */
	public RuntimeServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * A null locator here behaves like the no-argument constructor once getStub runs.
	 */
	public RuntimeServicesDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	/**
	 * With forceEjbCall true, even callers inside the core reach the server named by providerUrl.
	 */
	public RuntimeServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Same as the locator constructor, but with the routing choice of forceEjbCall added.
	 */
	public RuntimeServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Precedence is jndiScope, then providerUrl, then a locator. The synchronized lock keeps
	 * cachedStub and cacheContext updated together.
	 */
	protected synchronized RuntimeServices getStub() throws ServiceLocatorException {
		try {
			// entering is matched by exiting in the outer finally, so the trace pair is written on
			// cache hits, fresh lookups and failures alike.
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);
			// The branch taken is fixed for each instance, because the three source fields are
			// written only by constructors.
			if (jndiScope != null) {
				// An identity comparison is enough: cacheContext was assigned this very String
				// from the field, so a match means this branch built cachedStub. After clearStub,
				// cacheContext is null and never matches a non-null scope.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// A default InitialContext is used here: the scope path in the name, not
				// environment properties, selects where the home is found.
				InitialContext ctx = new InitialContext();
				try {
					logger.fine("Default Initial Context Created");
					// For example, a scope of cell/nodes/n1 gives the lookup name
					// cell/nodes/n1/ejb/RuntimeServices.
					String lookupString = jndiScope+ "/" +"ejb/RuntimeServices";
					logger.fine("JNDI lookupString Value ="+lookupString);
					// The looked-up object is narrowed to RuntimeServicesHome before the cast, as
					// RMI-IIOP homes require. create() then yields the RuntimeServices stub that
					// is cached, and cachedStub changes only if create() returns.
					cachedStub = ((RuntimeServicesHome)
							PortableRemoteObject.narrow(
									ctx.lookup(lookupString),
									RuntimeServicesHome.class)).create();
					// Recorded only after create() succeeds, so any failure before this point makes
					// the next call look up again.
					cacheContext = jndiScope;
				} finally {
					// Closing in finally releases the context whether lookup or create fail;
					// closeContext swallows its own errors, so they cannot replace a lookup
					// failure already in flight.
					closeContext(ctx);
				}
				return cachedStub;				
			}
			else if (providerUrl != null) {
				// This is the same identity test as in the scope branch. Because an instance only
				// ever takes one branch, a cached scope stub and a cached URL stub never meet.
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				// A raw Hashtable, as InitialContext accepts. Only the provider URL is set, so the
				// context factory still comes from the usual JNDI environment sources.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				try {
					logger.fine("Initial Context Created with jndi property Map created.");
					logger.fine("JNDI lookupString Value =ejb/RuntimeServices");
					// The name is resolved relative to that provider, with no scope prefix.
					cachedStub = ((RuntimeServicesHome)
						PortableRemoteObject.narrow(
							ctx.lookup("ejb/RuntimeServices"),
							RuntimeServicesHome.class)).create();
					// As in the scope branch, the key is stored only after create() returns. A
					// failed attempt leaves the old, non-matching key in place, so the next call
					// looks up again.
					cacheContext = providerUrl;
				} finally {
					closeContext(ctx);
				}
				return cachedStub;				
			}
			else {
				// The default locator's stub stays cached only while getDefaultInstance keeps
				// returning the same object.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				// A locator passed to the constructor is the same object on every call, so its
				// stub stays cached for the delegate's lifetime unless clearStub runs.
				if (locator == cacheContext) {
					return cachedStub;
				}
				// The narrowed home passes through the locator's proxyEJBHome before create(). No
				// InitialContext is opened in this branch, so there is nothing to close.
				cachedStub = ((RuntimeServicesHome)
					locator.proxyEJBHome(
					(RuntimeServicesHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/RuntimeServices"),
							RuntimeServicesHome.class))).create();
				cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
			// Naming, creation and remote failures are all wrapped as ServiceLocatorException, so
			// callers of getStub see a single exception type for any lookup failure. Because the
			// assignments come after create(), neither cache field changed when one of these was
			// thrown.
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
	 * Shares getStub's lock, so a clear cannot interleave with a refresh in progress. Both fields
	 * are reset together, so no non-null source matches the null key.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * Best-effort and static: a close failure is only logged at FINE and never thrown, so the
	 * lookup's result or its original exception passes through unchanged.
	 */
	private static void closeContext(InitialContext ctx) {
		try {
			ctx.close();
		} catch (NamingException e) {
			logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
		}
	}

	/**
	 * The pattern shared by every public method below starts here. The in-core test and the
	 * platform property are read on each call, so a change in either takes effect without creating
	 * a new delegate. Inside the core without forceEjbCall, the Registry's RuntimeServicesCore
	 * bean answers directly; otherwise the stub is fetched and called, inside the helper's action
	 * on WEBSPHERE61 or on the calling thread elsewhere.
	 */
	public VersioningContext getTestingVersioningContext() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getTestingVersioningContext();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// getStub is called inside run(), so whatever context the helper sets up covers
				// the lookup as well as the business call. The locator passed here is the field as
				// it stands.
				return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getTestingVersioningContext();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getTestingVersioningContext();
			}
		} catch (Exception e) {
			// A RemoteException reaching this catch clears the stub, so the next call looks it up
			// and creates it again; any other exception keeps the cache. Either way
			// asBusinessDelegateException converts the exception, and the result is thrown.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same three-way routing, with no arguments. The WebSphere branch casts the helper's Object
	 * result back to VersioningContext. That cast runs inside the try, so a result of another type
	 * fails with ClassCastException and is converted like any other failure.
	 */
	public VersioningContext getLegacyPortalVersioningContext() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyPortalVersioningContext();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getLegacyPortalVersioningContext();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getLegacyPortalVersioningContext();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Only the stub method called differs from the methods above. Nothing is cached per method:
	 * each call rereads the environment checks and reuses whatever stub getStub holds.
	 */
	public VersioningContext getLegacyAdhocVersioningContext() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyAdhocVersioningContext();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getLegacyAdhocVersioningContext();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getLegacyAdhocVersioningContext();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * On the direct path, the lock of getStub is held only while the stub is fetched, not during
	 * the remote call. Concurrent callers therefore share one stub and are serialised only during
	 * the lookup.
	 */
	public VersioningContext getLegacyDefaultVersioningContext() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyDefaultVersioningContext();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getLegacyDefaultVersioningContext();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getLegacyDefaultVersioningContext();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * arg0 is final so that the anonymous action can capture it. It is forwarded unchanged on all
	 * three paths, so a null name reaches the target as null.
	 */
	public VersioningContext getVersioningContextByName(final String arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getVersioningContextByName(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getVersioningContextByName(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getVersioningContextByName(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A void operation: the action returns null only to satisfy PrivilegedExceptionAction, and the
	 * helper's answer is discarded.
	 */
	public void expose(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).expose(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.expose(arg0);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.expose(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The context and the migration list are forwarded unchanged. On the two stub paths both
	 * travel as arguments of the remote call, so the list's elements must be marshallable.
	 */
	public void installSnapshot(final VersioningContext arg0, final List<MigrationInstruction> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).installSnapshot(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.installSnapshot(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.installSnapshot(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The helper returns Object, and the cast to List<InstalledSnapshot> is unchecked. Element
	 * types are not verified here, so a wrong element would only fail where it is read.
	 */
	public List<InstalledSnapshot> getInstalledSnapshots(final SortedFilter arg0, final boolean arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstalledSnapshots(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<InstalledSnapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getInstalledSnapshots(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getInstalledSnapshots(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards the filter, the snapshot ID and the flag in the same order on all three paths. When
	 * the signature changes, all three branches and the action must change in step.
	 */
	public List<InstalledSnapshot> getSpecificInstalledSnapshot(final SortedFilter arg0, final ID<POType.Snapshot> arg1, final boolean arg2) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSpecificInstalledSnapshot(arg0, arg1, arg2);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<InstalledSnapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getSpecificInstalledSnapshot(arg0, arg1, arg2);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getSpecificInstalledSnapshot(arg0, arg1, arg2);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The WebSphere path returns the stub's list through the same unchecked cast; the other two
	 * paths return the typed result directly.
	 */
	public List<String> getInstanceRunningInSnapshot(final ID<POType.Snapshot> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstanceRunningInSnapshot(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getInstanceRunningInSnapshot(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getInstanceRunningInSnapshot(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Both arguments have type ID<POType.Snapshot>, so the compiler cannot catch a swap; keep arg0
	 * before arg1 on every path.
	 */
	public void migrate(final ID<POType.Snapshot> arg0, final ID<POType.Snapshot> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrate(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.migrate(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.migrate(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A void call with one ID. As with every void method here, a failure on any path shows up only
	 * as the converted exception, since there is no result to inspect.
	 */
	public void deleteInstance(final ID<POType.Snapshot> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).deleteInstance(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.deleteInstance(arg0);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.deleteInstance(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Like installSnapshot, but the first argument is a snapshot ID instead of a context; the
	 * instruction list passes through untouched.
	 */
	public void migrateInstances(final ID<POType.Snapshot> arg0, final List<MigrationInstruction> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrateInstances(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.migrateInstances(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.migrateInstances(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Reads a status for a context; the WebSphere path casts the result to InstallationStatus.
	 */
	public InstallationStatus getInstallationStatus(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstallationStatus(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (InstallationStatus) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getInstallationStatus(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getInstallationStatus(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The status object is sent along with the context. This class keeps no other state, so a
	 * failure can change nothing here beyond clearing the stub.
	 */
	public void changeInstallationStatus(final VersioningContext arg0, final InstallationStatus arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).changeInstallationStatus(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.changeInstallationStatus(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.changeInstallationStatus(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A nested generic result: the unchecked cast to Set<ID<POType.Snapshot>> checks only that the
	 * object is a Set.
	 */
	public Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSnapshotsMigratingInstances(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Set<ID<POType.Snapshot>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getSnapshotsMigratingInstances(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getSnapshotsMigratingInstances(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns a single EJBWorkflowManagerResult, whereas executeInstallationService returns a list
	 * for the same context argument.
	 */
	public EJBWorkflowManagerResult executeSingleInstallationService(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).executeSingleInstallationService(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (EJBWorkflowManagerResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.executeSingleInstallationService(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.executeSingleInstallationService(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The list result is cast unchecked on the WebSphere path and returned as received on the
	 * others.
	 */
	public List<EJBWorkflowManagerResult> executeInstallationService(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).executeInstallationService(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<EJBWorkflowManagerResult>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.executeInstallationService(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.executeInstallationService(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes two IDs with different POType parameters, the period first and the schedule second.
	 * Unlike migrate, the generic types here stop an argument swap at compile time.
	 */
	public void addTimePeriodToTimeSchedule(final ID<POType.TimePeriod> arg0, final ID<POType.TimeSchedule> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).addTimePeriodToTimeSchedule(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.addTimePeriodToTimeSchedule(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.addTimePeriodToTimeSchedule(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * One schedule ID in, a list of period IDs out; the WebSphere cast is unchecked, like the
	 * other list results.
	 */
	public List<ID<POType.TimePeriod>> listTimePeriod(final ID<POType.TimeSchedule> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).listTimePeriod(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<ID<POType.TimePeriod>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.listTimePeriod(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.listTimePeriod(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Uses the same argument order as addTimePeriodToTimeSchedule: the period first, then the
	 * schedule.
	 */
	public void removeTimePeriod(final ID<POType.TimePeriod> arg0, final ID<POType.TimeSchedule> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).removeTimePeriod(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.removeTimePeriod(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.removeTimePeriod(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A no-argument getter. On the in-core path the Registry is asked for the core bean on every
	 * call, so this class never holds a reference to it.
	 */
	public TimeSchedule getDefaultTimeSchedule() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultTimeSchedule();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TimeSchedule) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getDefaultTimeSchedule();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getDefaultTimeSchedule();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Mirrors getDefaultTimeSchedule, returning a HolidaySchedule instead.
	 */
	public HolidaySchedule getDefaultHolidaySchedule() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultHolidaySchedule();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (HolidaySchedule) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getDefaultHolidaySchedule();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getDefaultHolidaySchedule();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the String from whichever target answered; nothing here parses or checks it.
	 */
	public String getDefaultTimeZone() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultTimeZone();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getDefaultTimeZone();
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getDefaultTimeZone();
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The first of two setActiveStatus overloads. Java picks an overload by static argument types,
	 * and arg0 and arg1 keep their declared types, so each target is called with this same
	 * overload.
	 */
	public void setActiveStatus(final ID<POType.Snapshot> arg0, final boolean arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setActiveStatus(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.setActiveStatus(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.setActiveStatus(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a raw Reference, so any typed Reference can be passed without a cast, and it is
	 * forwarded as it is.
	 */
	public void setActiveStatus(final VersioningContext arg0, final Reference arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setActiveStatus(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.setActiveStatus(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.setActiveStatus(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A snapshot ID and a flag go in; the list result is cast unchecked on the WebSphere path.
	 */
	public List<ExposedItem> getExposedItems(final ID<POType.Snapshot> arg0, final boolean arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getExposedItems(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<ExposedItem>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getExposedItems(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getExposedItems(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes five arguments: two snapshot IDs, then three booleans. All are captured as finals and
	 * forwarded by position, so the three flags must stay in the same order on every path.
	 */
	public void syncSnapshotSettings(final ID<POType.Snapshot> arg0, final ID<POType.Snapshot> arg1, final boolean arg2, final boolean arg3, final boolean arg4) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).syncSnapshotSettings(arg0, arg1, arg2, arg3, arg4);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.syncSnapshotSettings(arg0, arg1, arg2, arg3, arg4);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.syncSnapshotSettings(arg0, arg1, arg2, arg3, arg4);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes two snapshot IDs of the same type, like migrate, so their order is not checked by the
	 * compiler.
	 */
	public SyncSnapshotPreview getSyncSnapshotPreview(final ID<POType.Snapshot> arg0, final ID<POType.Snapshot> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSyncSnapshotPreview(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (SyncSnapshotPreview) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getSyncSnapshotPreview(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getSyncSnapshotPreview(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The one-argument form. The overload below adds a user ID, and each branch calls the matching
	 * overload on its target.
	 */
	public List<Favorite> getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoriteOfServiceExposeType(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getActiveFavoriteOfServiceExposeType(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getActiveFavoriteOfServiceExposeType(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The user ID is forwarded as the second argument on all three paths.
	 */
	public List<Favorite> getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType arg0, final ID<POType.User> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoriteOfServiceExposeType(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getActiveFavoriteOfServiceExposeType(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getActiveFavoriteOfServiceExposeType(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Differs from getActiveFavoriteOfServiceExposeType only in the target method called; the
	 * routing and the cast are the same.
	 */
	public List<Favorite> getFavoriteOfServiceExposeType(final TWProcess.ExposedType arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoriteOfServiceExposeType(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getFavoriteOfServiceExposeType(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getFavoriteOfServiceExposeType(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Two-argument form of the method above, with the user ID forwarded second.
	 */
	public List<Favorite> getFavoriteOfServiceExposeType(final TWProcess.ExposedType arg0, final ID<POType.User> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoriteOfServiceExposeType(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getFavoriteOfServiceExposeType(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getFavoriteOfServiceExposeType(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The argument is a UnaryPredicate object rather than plain data. On the stub paths it is sent
	 * with the remote call, so the implementation passed in must be marshallable.
	 */
	public List<Favorite> getFavoritesWithFilter(final UnaryPredicate<Favorite> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoritesWithFilter(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getFavoritesWithFilter(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getFavoritesWithFilter(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same shape as getFavoritesWithFilter: one predicate in, a favorites list out.
	 */
	public List<Favorite> getActiveFavoritesWithFilter(final UnaryPredicate<Favorite> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoritesWithFilter(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getActiveFavoritesWithFilter(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getActiveFavoritesWithFilter(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Adds a user ID after the predicate; both are forwarded in that order.
	 */
	public List<Favorite> getFavoritesWithFilter(final UnaryPredicate<Favorite> arg0, final ID<POType.User> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoritesWithFilter(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getFavoritesWithFilter(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getFavoritesWithFilter(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Two-argument form of getActiveFavoritesWithFilter; the routing is unchanged.
	 */
	public List<Favorite> getActiveFavoritesWithFilter(final UnaryPredicate<Favorite> arg0, final ID<POType.User> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoritesWithFilter(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getActiveFavoritesWithFilter(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getActiveFavoritesWithFilter(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns a primitive boolean: the WebSphere path casts the helper's Object to Boolean, and
	 * Java unboxes it on return.
	 */
	public boolean itemIsExposedToUser(final Reference<?> arg0, final ID<POType.User> arg1, final VersioningContext arg2) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).itemIsExposedToUser(arg0, arg1, arg2);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.itemIsExposedToUser(arg0, arg1, arg2);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.itemIsExposedToUser(arg0, arg1, arg2);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * javax.ejb.Handle extends Serializable, so the handle can be passed to the stub like any
	 * other argument.
	 */
	public String evaluateExpression(final Handle arg0, final String arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).evaluateExpression(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.evaluateExpression(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.evaluateExpression(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a UCA ID and a snapshot ID; the WebSphere path unboxes the Boolean result, as
	 * itemIsExposedToUser does.
	 */
	public boolean isUCAFavoriteEnabled(final ID<POType.UCA> arg0, final ID<POType.Snapshot> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).isUCAFavoriteEnabled(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.isUCAFavoriteEnabled(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.isUCAFavoriteEnabled(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same as isUCAFavoriteEnabled, but with a web service ID as the first argument.
	 */
	public boolean isWebServiceFavoriteEnabled(final ID<POType.WebService> arg0, final ID<POType.Snapshot> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).isWebServiceFavoriteEnabled(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.isWebServiceFavoriteEnabled(arg0, arg1);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.isWebServiceFavoriteEnabled(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same shape as installSnapshot: a context and a migration-instruction list, both forwarded
	 * unchanged.
	 */
	public void migrateGlobalData(final VersioningContext arg0, final List<MigrationInstruction> arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrateGlobalData(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.migrateGlobalData(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.migrateGlobalData(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * A one-argument overload. It does not delegate to the two-argument form; each target's own
	 * overload of the same arity is chosen.
	 */
	public void activateScheduledUCAs(final ID<POType.Snapshot> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).activateScheduledUCAs(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.activateScheduledUCAs(arg0);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.activateScheduledUCAs(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The boolean is captured as a primitive and forwarded second.
	 */
	public void activateScheduledUCAs(final ID<POType.Snapshot> arg0, final boolean arg1) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).activateScheduledUCAs(arg0, arg1);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						stub.activateScheduledUCAs(arg0, arg1);
						return null;
					}
				});
			} else {
				RuntimeServices stub = getStub();
				stub.activateScheduledUCAs(arg0, arg1);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Generic in X: the list's element type is erased at runtime, and the returned map is cast
	 * unchecked on the WebSphere path.
	 */
	public <X extends AbstractLibraryPO> Map<String, String> resolveAmbiguousNames(final List<X> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).resolveAmbiguousNames(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Map<String, String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.resolveAmbiguousNames(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.resolveAmbiguousNames(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a raw Reference and returns an ID<POType.RTReference>; getReference below takes and
	 * returns the opposite types.
	 */
	public ID<POType.RTReference> getId(final Reference arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getId(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ID<POType.RTReference>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getId(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getId(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The input and output types are swapped relative to getId, and the routing is identical.
	 */
	public Reference getReference(final ID<POType.RTReference> arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getReference(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Reference) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.getReference(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.getReference(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the JobStatus exactly as received from the target; nothing here waits on it or polls
	 * it.
	 */
	public JobStatus setupSnapshotInstallation(final VersioningContext arg0) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setupSnapshotInstallation(arg0);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (JobStatus) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RuntimeServices stub = getStub();
						return stub.setupSnapshotInstallation(arg0);
					}
				});
			} else {
				RuntimeServices stub = getStub();
				return stub.setupSnapshotInstallation(arg0);
			}
		} catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

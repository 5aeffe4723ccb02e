/*
 * Sends each security operation (users, groups, attributes, preferences, assumed users, locales)
 * down one of three routes: the in-core bean fetched from the Registry, a stub call run through
 * WebsphereDelegateHelper when the platform is WEBSPHERE61, or a plain stub call. Both stub routes
 * get their SecurityInterface from getStub, which looks up and creates the bean for one naming
 * source and caches it. resettingStub wraps that stub so that a RemoteException clears the cache
 * key. Each operation method passes any Exception to asBusinessDelegateException. The two cache
 * fields are shared across threads and are read and written only under this instance's lock.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.SecurityInterface;
import com.alvilin.server.ejb.security.SecurityHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.utility.DisabledUserException;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Delegate for the Security EJB, with the same routing as the other delegates. When running
 * inside the core, calls go to the core bean unless forceEjbCall is set; otherwise they use a
 * cached remote stub.
 */
public class SecurityDelegateDefault implements SecurityDelegate {
	/**
	 * Trace output from getStub is written here at FINE level, with entering and exiting records
	 * around each call.
	 */
	private static final Logger logger = Logger.getLogger(SecurityDelegateDefault.class.getName());
	/**
	 * Naming provider URL, used by getStub only when jndiScope is null; its reference also serves
	 * as the cache key in that branch.
	 */
	private String providerUrl;
	/**
	 * Explicit locator for lookups; when it is null, getStub falls back to
	 * ServiceLocator.getDefaultInstance(). It is also passed to WebsphereDelegateHelper on the
	 * WEBSPHERE61 route, even when null.
	 */
	private ServiceLocator locator;
	/**
	 * When true, the in-core shortcut is skipped and every operation goes through a stub even
	 * inside the core; it defaults to false.
	 */
	private boolean forceEjbCall;
	/**
	 * Name prefix for the lookup; when set, getStub takes the first branch and ignores providerUrl
	 * and any locator.
	 */
	private String jndiScope;

	/**
	 * Reference-compared key for cachedStub: whichever of jndiScope, providerUrl or locator
	 * produced it.
	 */
	private Object cacheContext;
	/**
	 * Wrapper from resettingStub. It counts as valid only while cacheContext matches the current
	 * source; after invalidation it stays assigned but is not returned until it is replaced.
	 */
	private SecurityInterface cachedStub;

	/**
	 * All sources are null and forceEjbCall is false, so the stub routes use the default
	 * ServiceLocator.
	 */
	public SecurityDelegateDefault() {
	}

	/**
	 * Lookups go to this provider URL; a null value behaves like the no-argument constructor.
	 */
	public SecurityDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * When jndiScope is non-null, getStub ignores providerUrl.
	 */
	public SecurityDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * The given locator replaces the default one, and its reference becomes the cache key.
	 */
	public SecurityDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	/**
	 * providerUrl routing with an explicit forceEjbCall choice.
	 */
	public SecurityDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Locator routing with an explicit forceEjbCall choice.
	 */
	public SecurityDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Precedence is jndiScope, then providerUrl, then a locator. The synchronized lock keeps
	 * cachedStub and cacheContext updated together.
	 */
	protected synchronized SecurityInterface getStub() throws ServiceLocatorException {
		try {
			// Paired with the exiting call in the finally block, so both records are written on
			// cache hits and on failures too.
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);
			if (jndiScope != null) {
				// Identity (==) check, not equals: a hit needs the very reference stored after the
				// last successful create(). The fields are assigned only in constructors, so the
				// same reference comes back each time until resettingStub clears cacheContext.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// No environment map is given, so the runtime's default JNDI settings apply. The
				// context is closed in the finally below whether lookup and create succeed or not.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// Example: a jndiScope of "scopeA" gives the lookup name "scopeA/ejb/Security".
				String lookupString = jndiScope+ "/" +"ejb/Security";
				logger.fine("JNDI lookupString Value ="+lookupString);
				try {
					// narrow is the portable RMI way to turn the looked-up object into a
					// SecurityHome; create() returns the remote bean, which is wrapped before it
					// is stored.
					cachedStub = resettingStub(((SecurityHome)
							PortableRemoteObject.narrow(
									ctx.lookup(lookupString),
									SecurityHome.class)).create());
				} finally {
					ctx.close();
				}
				// Recorded only after create() succeeds, so any failure before this point makes
				// the next call look up again.
				cacheContext = jndiScope;
				return cachedStub;				
			}
			else if (providerUrl != null) {
				// Same identity check as above, keyed on the providerUrl reference.
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				// Only the provider URL is supplied; other JNDI settings, such as the context
				// factory, still come from the runtime defaults. The raw Hashtable matches the
				// parameter type of the InitialContext constructor.
				Hashtable jndiProps = new Hashtable();
				// The key is the standard property name that Context.PROVIDER_URL holds.
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/Security");
				// Unlike the scoped branch, the name is the bare "ejb/Security", resolved through
				// the context built for providerUrl.
				try {
					cachedStub = resettingStub(((SecurityHome)
						PortableRemoteObject.narrow(
							ctx.lookup("ejb/Security"),
							SecurityHome.class)).create());
				} finally {
					ctx.close();
				}
				// Reached only if lookup, create() and close() all completed, so a failure in any
				// of them leaves the old key in place and the next call looks up again.
				cacheContext = providerUrl;
				return cachedStub;				
			}
			else {
				// The default locator's stub stays cached only while getDefaultInstance keeps
				// returning the same object.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				// Compared with whichever locator was chosen above; if getDefaultInstance returns
				// a different object, the old stub is not reused.
				if (locator == cacheContext) {
					return cachedStub;
				}
				// This branch opens and closes no InitialContext itself. The lookup goes through
				// the locator, and the narrowed home passes through its proxyEJBHome before it is
				// cast back to SecurityHome and create() is called.
				cachedStub = resettingStub(((SecurityHome)
					locator.proxyEJBHome(
					(SecurityHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/Security"),
							SecurityHome.class))).create());
				// The key is recorded after create() succeeds, as in the other branches.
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
			// Written on every exit, including early cache hits and thrown exceptions.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Wraps the stub so that a RemoteException drops it from the cache and the next call
	 * looks it up again.
	 */
	private SecurityInterface resettingStub(final SecurityInterface stub) {
		// JDK dynamic proxy for SecurityInterface alone, defined in that interface's class loader;
		// every call on it goes through invoke below.
		return (SecurityInterface) Proxy.newProxyInstance(SecurityInterface.class.getClassLoader(),
				new Class[] { SecurityInterface.class }, new InvocationHandler() {
			// proxy is the wrapper itself, the object cachedStub holds, so it can be compared by
			// identity below.
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					// Method.invoke wraps anything the stub throws in InvocationTargetException;
					// other reflection failures are not caught here.
					return method.invoke(stub, args);
				} catch (InvocationTargetException e) {
					// Only RemoteException invalidates the cache; application exceptions pass
					// through and the stub stays cached.
					if (e.getCause() instanceof RemoteException) {
						// Takes the same lock as the synchronized getStub, so this check and clear
						// cannot interleave with a lookup in progress.
						synchronized (SecurityDelegateDefault.this) {
							// Clears only if this wrapper is still the cached one, so a late
							// RemoteException from a stale wrapper cannot discard a stub that
							// getStub has since replaced.
							if (cachedStub == proxy) {
								// With cacheContext null, the identity checks in the jndiScope and
								// providerUrl branches must miss, because those fields are
								// non-null there, so the next call looks up again.
								cacheContext = null;
							}
						}
					}
					// Rethrows the stub's own exception, so callers see the RemoteException or
					// application exception rather than the reflection wrapper; the call is not
					// retried.
					throw e.getCause();
				}
			}
		});
	}

	/**
	 * Every operation below follows this shape. Inside the core with forceEjbCall false it uses
	 * the in-core bean; otherwise it takes the run-as route when the platform is WEBSPHERE61, and
	 * a direct stub call in all other cases. Both checks are made on each call.
	 */
	public ID<POType.User> getCurrentUserId(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			// The Registry is asked for the "SecurityCore" bean by the SecurityDelegate interface
			// on each call; no stub is looked up and the cache is not touched.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getCurrentUserId(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// getStub runs inside run(), so the lookup as well as the call happen within
				// whatever the helper sets up; the Object result is cast back to the declared
				// type.
				return (ID<POType.User>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getCurrentUserId(userPreference);
					}
				});
			} else {
				// Plain route: the cached stub, or a fresh lookup if the cache was cleared.
				SecurityInterface stub = getStub();
				return stub.getCurrentUserId(userPreference);
			}
		} catch (Exception e) {
			// Takes every Exception from all three routes, including ServiceLocatorException from
			// getStub and the declared BusinessDelegateException and AlraNoException, and hands it
			// to asBusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing as getCurrentUserId; userPreference is final so that the anonymous action may
	 * capture it.
	 */
	public String getCurrentUserName(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getCurrentUserName(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getCurrentUserName(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getCurrentUserName(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes no arguments, so the action captures nothing beyond the enclosing instance that
	 * getStub needs.
	 */
	public ID<POType.User> getRealUserId() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getRealUserId();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ID<POType.User>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getRealUserId();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getRealUserId();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing; the String cast in the WEBSPHERE61 branch restores the type lost through the
	 * Object-returning action.
	 */
	public String getRealUserName() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getRealUserName();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getRealUserName();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getRealUserName();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The throws clause also lists DisabledUserException, but any Exception raised in the try, on
	 * any route, goes through the catch-all below as it does everywhere else.
	 */
	public List<String> initializeNewLogin(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException, DisabledUserException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).initializeNewLogin(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.initializeNewLogin(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.initializeNewLogin(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * filter is forwarded unchanged; this class makes no null or empty check, so the target
	 * decides those cases.
	 */
	public ListResult<UserInfo> listUsersWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUsersWithFilter(filter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ListResult<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUsersWithFilter(filter);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUsersWithFilter(filter);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * One-argument form; the overload below is a separate route chain with its own stub call, not
	 * a wrapper around this one.
	 */
	public List<String> listUserNamesWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserNamesWithFilter(filter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUserNamesWithFilter(filter);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUserNamesWithFilter(filter);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * maxResults is forwarded as is; zero, negative or very large values reach the target
	 * unchecked.
	 */
	public List<String> listUserNamesWithFilter(final String filter, final int maxResults) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserNamesWithFilter(filter, maxResults);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUserNamesWithFilter(filter, maxResults);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUserNamesWithFilter(filter, maxResults);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Group lookup by name. A null result would pass through each route unchanged, since casting
	 * null succeeds.
	 */
	public UserGroup getGroupByName(final String group) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getGroupByName(group);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getGroupByName(group);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getGroupByName(group);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing, keyed by group ID; the ID is captured by the action as a final parameter.
	 */
	public UserGroup getGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * User lookup by name; the name is forwarded without any change on every route.
	 */
	public UserInfo getUserByName(final String userName) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserByName(userName);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserInfo) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserByName(userName);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserByName(userName);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The caller's list is forwarded as given; it is not copied or checked here for null,
	 * duplicates or emptiness.
	 */
	public List<UserInfo> getOrCreateUsersByNames(final List<String> userNames) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getOrCreateUsersByNames(userNames);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getOrCreateUsersByNames(userNames);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getOrCreateUsersByNames(userNames);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * No parameters; returns the list that the chosen route returns.
	 */
	public List<UserInfo> listAllUsers() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAllUsers();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listAllUsers();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listAllUsers();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Void operation: the in-core and plain routes just make the call.
	 */
	public void syncUsers(final List<String> userNames) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).syncUsers(userNames);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.syncUsers(userNames);
						// PrivilegedExceptionAction.run must return a value, so it returns null
						// and the helper's result is discarded.
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.syncUsers(userNames);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Both strings are forwarded in the same order on all three routes.
	 */
	public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(final String filter, final String filterType) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).retrieveUsersRolesWithFilter(filter, filterType);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroupAutoCompleteData>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.retrieveUsersRolesWithFilter(filter, filterType);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.retrieveUsersRolesWithFilter(filter, filterType);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes the caller's UserPreference, like the other current-user calls, and forwards it
	 * unchanged.
	 */
	public List<UserGroup> listCurrentUserGroupMemberships(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listCurrentUserGroupMemberships(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listCurrentUserGroupMemberships(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listCurrentUserGroupMemberships(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing as listCurrentUserGroupMemberships; only the forwarded method differs.
	 */
	public List<UserGroup> listCurrentUserSecurityGroupMemberships(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listCurrentUserSecurityGroupMemberships(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listCurrentUserSecurityGroupMemberships(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listCurrentUserSecurityGroupMemberships(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Two captured parameters, userId and userPreference, passed in that order on every route.
	 */
	public UserInfo getUserInformation(final ID<POType.User> userId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserInformation(userId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserInfo) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserInformation(userId, userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserInformation(userId, userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * No parameters; same three routes.
	 */
	public List<UserGroup> listAllGroups() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAllGroups();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listAllGroups();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listAllGroups();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * groupFilter is the server-side persistence Filter type, forwarded on the in-core and stub
	 * routes alike.
	 */
	public List<UserGroup> listGroups(final Filter groupFilter) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroups(groupFilter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroups(groupFilter);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroups(groupFilter);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * One-argument form; the maxResults overload below has its own route chain.
	 */
	public ListResult<UserGroup> listGroupsWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupsWithFilter(filter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ListResult<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroupsWithFilter(filter);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroupsWithFilter(filter);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same as above plus maxResults, forwarded unchecked.
	 */
	public ListResult<UserGroup> listGroupsWithFilter(final String filter, final int maxResults) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupsWithFilter(filter, maxResults);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ListResult<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroupsWithFilter(filter, maxResults);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroupsWithFilter(filter, maxResults);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * No parameters; the result list is cast back from Object only on the WEBSPHERE61 route.
	 */
	public List<UserAttributeDefinition> listUserAttributeDefinitions() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserAttributeDefinitions();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserAttributeDefinition>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUserAttributeDefinitions();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUserAttributeDefinitions();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Lookup by ID; id is final so the action can capture it.
	 */
	public UserAttributeDefinition getUserAttributeDefinition(final ID<POType.UserAttributeDefinition> id) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributeDefinition(id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserAttributeDefinition) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserAttributeDefinition(id);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserAttributeDefinition(id);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Counterpart of getUserAttributeDefinition that looks the definition up by name.
	 */
	public UserAttributeDefinition getUserAttributeDefinitionByName(final String userAttributeDefinitionName) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributeDefinitionByName(userAttributeDefinitionName);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserAttributeDefinition) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserAttributeDefinitionByName(userAttributeDefinitionName);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserAttributeDefinitionByName(userAttributeDefinitionName);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The cast to Map<String, String> is unchecked because generics are erased at run time; a
	 * wrong key or value type would show only where the map is read.
	 */
	public Map<String, String> getUserAttributes(final ID<POType.User> id) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributes(id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Map<String, String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserAttributes(id);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserAttributes(id);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Setter with no result; the action returns null, as in the other void operations.
	 */
	public void setProcessUserPreferences(final ID<POType.User> userId, final ProcessUserPreferences processUserPreferences) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).setProcessUserPreferences(userId, processUserPreferences);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.setProcessUserPreferences(userId, processUserPreferences);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.setProcessUserPreferences(userId, processUserPreferences);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Read counterpart of setProcessUserPreferences, with the same routing.
	 */
	public ProcessUserPreferences getProcessUserPreferences(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getProcessUserPreferences(userId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ProcessUserPreferences) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getProcessUserPreferences(userId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getProcessUserPreferences(userId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Setter; the locale preferences are forwarded together with the user ID on all routes.
	 */
	public void setUserLocalePreferences(final ID<POType.User> userId, final UserLocalePreferences userLocalePreferences) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).setUserLocalePreferences(userId, userLocalePreferences);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.setUserLocalePreferences(userId, userLocalePreferences);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.setUserLocalePreferences(userId, userLocalePreferences);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Read counterpart of setUserLocalePreferences.
	 */
	public UserLocalePreferences getUserLocalePreferences(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserLocalePreferences(userId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UserLocalePreferences) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUserLocalePreferences(userId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUserLocalePreferences(userId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * valueMap is forwarded as given; this class does not copy or check it.
	 */
	public void setUserAttributes(final ID<POType.User> id, final Map<String, String> valueMap) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).setUserAttributes(id, valueMap);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.setUserAttributes(id, valueMap);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.setUserAttributes(id, valueMap);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Void removal call; the action's null result is discarded.
	 */
	public void removeUserAttributes(final ID<POType.User> id) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).removeUserAttributes(id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.removeUserAttributes(id);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.removeUserAttributes(id);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes the caller's UserPreference and returns the list from the chosen route.
	 */
	public List<AssumeUserInfo> listAssumeUsers(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAssumeUsers(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<AssumeUserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listAssumeUsers(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listAssumeUsers(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same shape as listAssumeUsers, forwarding to the grant-access list instead.
	 */
	public List<AssumeUserInfo> listGrantAccessUsers(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGrantAccessUsers(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<AssumeUserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGrantAccessUsers(userPreference);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGrantAccessUsers(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * All four arguments, both Date objects included, are forwarded unchanged; the order of
	 * grantDate and expirationDate is not checked here.
	 */
	public void addAssumeUser(final String assumeUserName, final Date grantDate, final Date expirationDate, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).addAssumeUser(assumeUserName, grantDate, expirationDate, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.addAssumeUser(assumeUserName, grantDate, expirationDate, userPreference);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.addAssumeUser(assumeUserName, grantDate, expirationDate, userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Void call with two captured arguments, forwarded in order.
	 */
	public void deleteAssumeUser(final String assumeUserName, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).deleteAssumeUser(assumeUserName, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.deleteAssumeUser(assumeUserName, userPreference);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.deleteAssumeUser(assumeUserName, userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Void call; like the others, it takes no return value from the helper.
	 */
	public void assumeUser(final String assumeUserName, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).assumeUser(assumeUserName, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.assumeUser(assumeUserName, userPreference);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.assumeUser(assumeUserName, userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes only the UserPreference; same three routes.
	 */
	public void unassumeUser(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).unassumeUser(userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.unassumeUser(userPreference);
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.unassumeUser(userPreference);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * No parameters; the locale list is cast back on the WEBSPHERE61 route.
	 */
	public List<Locale> getInstalledLocales() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getInstalledLocales();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Locale>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getInstalledLocales();
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getInstalledLocales();
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Group hierarchy query by group ID; the next four methods have the same shape and differ only
	 * in the forwarded call.
	 */
	public List<UserInfo> listUserDescendantsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserDescendantsByGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUserDescendantsByGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUserDescendantsByGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing as listUserDescendantsByGroup, forwarding to the children query.
	 */
	public List<UserInfo> listUserChildrenByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserChildrenByGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listUserChildrenByGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listUserChildrenByGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns groups rather than users, with the same group ID routing.
	 */
	public List<UserGroup> listGroupDescendantsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupDescendantsByGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroupDescendantsByGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroupDescendantsByGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Children counterpart of listGroupDescendantsByGroup.
	 */
	public List<UserGroup> listGroupChildrenByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupChildrenByGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroupChildrenByGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroupChildrenByGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Ancestor query, routed like the other hierarchy calls.
	 */
	public List<UserGroup> listGroupAncestorsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupAncestorsByGroup(groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.listGroupAncestorsByGroup(groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.listGroupAncestorsByGroup(groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * groupName is forwarded unchanged; the List<String> comes straight from the chosen route.
	 */
	public List<String> updateGroupMembership(final String groupName) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).updateGroupMembership(groupName);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.updateGroupMembership(groupName);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.updateGroupMembership(groupName);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * boolean result: the in-core and plain routes return it directly, while the WEBSPHERE61 route
	 * casts the action's Object to Boolean.
	 */
	public boolean isMemberOf(final ID<POType.User> userId, final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isMemberOf(userId, groupId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// Unboxing happens inside the try, so a failure there is converted by the catch
				// like any other exception.
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.isMemberOf(userId, groupId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.isMemberOf(userId, groupId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same boolean handling as isMemberOf; the action autoboxes the stub's result when run()
	 * returns it.
	 */
	public boolean isCurrentUserMemberOfGroup(final UserPreference userPreference, final String groupMembership) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isCurrentUserMemberOfGroup(userPreference, groupMembership);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.isCurrentUserMemberOfGroup(userPreference, groupMembership);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.isCurrentUserMemberOfGroup(userPreference, groupMembership);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The list of typed user IDs is forwarded unchanged.
	 */
	public List<UserInfo> getUsersByIds(final List<ID<POType.User>> userIds) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUsersByIds(userIds);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getUsersByIds(userIds);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getUsersByIds(userIds);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Raw List parameter: the compiler does not constrain its element types, and the elements are
	 * forwarded as they are.
	 */
	public List<UserInfo> getOrCreateUsersByIdsOrNames(final List idsOrNames) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getOrCreateUsersByIdsOrNames(idsOrNames);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.getOrCreateUsersByIdsOrNames(idsOrNames);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.getOrCreateUsersByIdsOrNames(idsOrNames);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * boolean check, with the same Boolean cast and unboxing as isMemberOf on the WEBSPHERE61
	 * route.
	 */
	public boolean isAdminUser(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isAdminUser(userId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						return stub.isAdminUser(userId);
					}
				});
			} else {
				SecurityInterface stub = getStub();
				return stub.isAdminUser(userId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

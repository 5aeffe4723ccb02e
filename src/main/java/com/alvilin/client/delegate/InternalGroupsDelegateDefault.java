/*
 * Client-side delegate for internal-group operations, where each public method sends the call down
 * one of three paths. Inside core, with forceEjbCall false, it calls the core implementation from
 * the Registry. Otherwise it calls a remote InternalGroups EJB stub, either directly or wrapped in
 * a WebsphereDelegateHelper privileged action when the platform property names WEBSPHERE61.
 * getStub() builds the stub from a JNDI scope, a provider URL or a ServiceLocator, in that order
 * of precedence, and caches it with the source it came from. A RemoteException from a delegate
 * call clears that cache through clearStub(), so the next call looks up again, and every caught
 * exception is converted by BusinessDelegateException.asBusinessDelegateException before it is
 * rethrown.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.InternalGroups;
import com.alvilin.server.ejb.security.InternalGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * An instance can be reused across calls: the cached stub lives in instance fields guarded by the
 * instance lock in getStub() and clearStub(), while the business calls on the stub run outside
 * that lock.
 */
public class InternalGroupsDelegateDefault implements InternalGroupsDelegate {
    
    /**
     * Records lookup details at FINE level, plus entering and exiting traces around getStub().
     */
    private static final Logger logger =
        Logger.getLogger(InternalGroupsDelegateDefault.class.getName());

    /**
     * Used for a dedicated InitialContext only when jndiScope is null; when set, it takes
     * precedence over the locator.
     */
    private String providerUrl;
    /**
     * Consulted by getStub() only when neither jndiScope nor providerUrl is set, falling back to
     * ServiceLocator.getDefaultInstance() when null; this field, possibly null, is also what the
     * WEBSPHERE61 path hands to WebsphereDelegateHelper.
     */
    private ServiceLocator locator;
    /**
     * When true, each business method skips the in-core Registry shortcut and goes through the EJB
     * stub even inside core; constructors that do not take it leave it false.
     */
    private boolean forceEjbCall;
    
    // When set, the EJB is looked up under this JNDI scope with the default initial context
    private String jndiScope;
    /**
     * Holds the very object the cached stub was built from: the jndiScope String, the providerUrl
     * String or the ServiceLocator, hence the Object type; null means nothing is cached.
     */
    private Object cacheContext;
    /**
     * Only meaningful while cacheContext matches the current lookup source. It is reused until a
     * call through it fails with a RemoteException, which clears it.
     */
    private InternalGroups cachedStub;
    
    /**
     * All lookup fields stay null, so getStub() goes to the default ServiceLocator and
     * forceEjbCall is false.
     */
    public InternalGroupsDelegateDefault() {}
    
    public InternalGroupsDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * If both jndiScope and providerUrl are non-null, getStub() takes the scope branch and the
     * provider URL plays no part in the lookup.
     */
    public InternalGroupsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Passing null here gives the same lookup behaviour as the no-argument constructor.
     */
    public InternalGroupsDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public InternalGroupsDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public InternalGroupsDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub when the source of the active branch is the object recorded in
     * cacheContext; otherwise it looks up InternalGroupsHome, calls create() and records stub and
     * source together. The three branches are tried in order, so the first non-null of jndiScope
     * and providerUrl decides, and only then the locator. Naming, create and remote failures all
     * leave as ServiceLocatorException with the cause attached.
     */
    protected synchronized InternalGroups getStub() throws ServiceLocatorException {
        try {
        	logger.entering(this.getClass().getName(),"getStub()");
        	logger.fine("JNDIScope ="+jndiScope);
        	logger.fine("ProviderURL ="+providerUrl);
        	if(jndiScope != null) {
				// Reference comparison, not equals(): it hits because cacheContext was assigned
				// from this same field, and the field is only set by constructors.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// No environment is passed, so default context settings apply; the scope only
				// prefixes the lookup name.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// Example: a scope of "cell/a" gives the name "cell/a/ejb/InternalGroups".
				String lookupString = jndiScope + "/"
						+ "ejb/InternalGroups";
				logger.fine("JNDI lookupString Value ="+lookupString);
        	    // narrow() casts the looked-up object to the home interface in the RMI-IIOP
        	    // portable way, and create() yields the bean reference that is cached.
        	    try {
        	        cachedStub =
        	            ((InternalGroupsHome) PortableRemoteObject.narrow(ctx
                            .lookup(lookupString),
                            InternalGroupsHome.class)).create();
        	    } finally {
        	        // Closing in finally releases the context whether the lookup and create
        	        // succeeded or threw.
        	        ctx.close();
        	    }
        	    // Recorded only after create() returned, so a failed lookup leaves no cache hit
        	    // and is retried on the next call.
        	    cacheContext = jndiScope;
        	    return cachedStub;
        	}
        	else if(providerUrl != null){
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
        		// Only PROVIDER_URL is put in the environment; any other context settings come
        		// from the usual JNDI defaults.
        		Hashtable jndiProps = new Hashtable();
            	jndiProps.put(Context.PROVIDER_URL, providerUrl);
            	
                InitialContext ctx = new InitialContext(jndiProps);                
                logger.fine("Initial Context Created with jndi property Map created.");
        		// Unlike the scope branch, the name here has no prefix.
        		String lookupString = "ejb/InternalGroups"; 
        		logger.fine("JNDI lookupString Value ="+lookupString);
                try {
                    cachedStub =
                        ((InternalGroupsHome) PortableRemoteObject.narrow(ctx
                                .lookup(lookupString),
                                InternalGroupsHome.class)).create();
                } finally {
                    ctx.close();
                }
                // As in the scope branch, the source is recorded only after a successful create().
                cacheContext = providerUrl;
                return cachedStub;
        	}
        	else {
                // The local variable shadows the field, so falling back to the default locator
                // never writes to this.locator.
                ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
	            // Reference comparison against the locator instance; with the default locator it
	            // hits only while getDefaultInstance() returns the same object as on the cached
	            // call.
	            if (locator == cacheContext){
	                return cachedStub;
	            }
	            // The narrowed home goes through locator.proxyEJBHome() before create(); there is
	            // no context to close in this branch because the locator performs the lookup
	            // itself.
	            cachedStub = 
	                ((InternalGroupsHome) locator.proxyEJBHome(
	                		(InternalGroupsHome) PortableRemoteObject
		                .narrow(
                                locator.lookup("ejb/InternalGroups"), 
		                InternalGroupsHome.class)))
		                .create();
	            cacheContext = locator;
	            return cachedStub;
        	}
        } catch (NamingException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
        	// Also runs on the early returns that serve the cached stub.
        	logger.exiting(this.getClass().getName(),"getStub()");

        }
    }

    /**
     * Resets stub and source together so the next getStub() misses the cache; being synchronized
     * like getStub(), it cannot interleave with a cache test and assignment there.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Returns the UserGroup produced by whichever of the three paths runs: core implementation,
     * privileged-action stub call or direct stub call.
     */
    public UserGroup createInternalGroup(final UserGroup userGroup)
            throws BusinessDelegateException, AlraNoException {
        try {
            // The core implementation is fetched by the name "InternalGroupsCore" and typed as
            // this same delegate interface, so no stub or JNDI lookup is involved on this path.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        createInternalGroup(userGroup);
            } else {
                // valueOfFromProperty() is consulted on every call, so this delegate caches no
                // platform choice.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    // getStub() is called inside run() so that both the lookup and the remote call
                    // happen within the helper's subject context.
                    return (UserGroup) WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            return stub.createInternalGroup(userGroup);
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    return stub.createInternalGroup(userGroup);
                }
            }
        } catch (Exception e) {
            // Only an exception that is a RemoteException when it arrives here resets the cache;
            // other exceptions leave the cached stub in place for the next call.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same dispatch and error handling as createInternalGroup; the returned group comes from
     * whichever path ran.
     */
    public UserGroup updateInternalGroup(final UserGroup userGroup)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        updateInternalGroup(userGroup);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    return (UserGroup) WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            return stub.updateInternalGroup(userGroup);
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    return stub.updateInternalGroup(userGroup);
                }
           }
        } catch (Exception e) {
            // Clearing before rethrowing means the next call, from any thread, starts with a fresh
            // lookup.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Void operation with the same three-way dispatch; nothing is returned on any path.
     */
    public void deleteInternalGroup(final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        deleteInternalGroup(internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.deleteInternalGroup(internalGroupId);
                                            // run() must return an Object for
                                            // PrivilegedExceptionAction, so the void call is
                                            // followed by null, which the helper's result is then
                                            // ignored for.
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.deleteInternalGroup(internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Two-argument form: core and stub receive exactly these ids with no extra flag, which is a
     * separate overload on both.
     */
    public void addUserToInternalGroup(final ID<POType.User> userId,
                                       final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        addUserToInternalGroup(userId, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.addUserToInternalGroup(userId, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.addUserToInternalGroup(userId, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * doCacheReset is forwarded unchanged on all three paths; this delegate does not act on it
     * itself.
     */
    public void addUserToInternalGroup(final ID<POType.User> userId,
                                       final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        addUserToInternalGroup(userId, internalGroupId, doCacheReset);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Mirrors the two-argument add: the same ids are forwarded to the matching removal method on
     * core or stub.
     */
    public void removeUserFromInternalGroup(final ID<POType.User> userId,
                                            final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        removeUserFromInternalGroup(userId, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.removeUserFromInternalGroup(userId, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.removeUserFromInternalGroup(userId, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * As with the add overload, doCacheReset is forwarded untouched to whichever path runs.
     */
    public void removeUserFromInternalGroup(final ID<POType.User> userId,
                                            final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The collection is forwarded as given on every path; this method does no null or empty check
     * of its own.
     */
    public void setUserMembersForInternalGroup(final Collection<ID<POType.User>> userIds,
                                               final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        setUserMembersForInternalGroup(userIds, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.setUserMembersForInternalGroup(userIds, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.setUserMembersForInternalGroup(userIds, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Group-in-group form of the add, forwarding both UserGroup ids in the order received.
     */
    public void addGroupToInternalGroup(final ID<POType.UserGroup> groupId,
                                        final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        addGroupToInternalGroup(groupId, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.addGroupToInternalGroup(groupId, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.addGroupToInternalGroup(groupId, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Three-argument form; doCacheReset reaches core or stub unchanged.
     */
    public void addGroupToInternalGroup(final ID<POType.UserGroup> groupId,
                                        final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the two UserGroup ids to the removal method of whichever path runs.
     */
    public void removeGroupFromInternalGroup(final ID<POType.UserGroup> groupId,
                                             final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        removeGroupFromInternalGroup(groupId, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.removeGroupFromInternalGroup(groupId, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.removeGroupFromInternalGroup(groupId, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * doCacheReset is passed through as-is, exactly as in the matching add overload.
     */
    public void removeGroupFromInternalGroup(final ID<POType.UserGroup> groupId,
                                             final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Like setUserMembersForInternalGroup, but with group ids; the collection is forwarded as
     * given.
     */
    public void setGroupMembersForInternalGroup(final Collection<ID<POType.UserGroup>> groupIds,
                                                final ID<POType.UserGroup> internalGroupId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        setGroupMembersForInternalGroup(groupIds, internalGroupId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.setGroupMembersForInternalGroup(groupIds, internalGroupId);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.setGroupMembersForInternalGroup(groupIds, internalGroupId);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The whole list goes in a single call on each path rather than one call per pair, so one
     * RemoteException clears the cache once for the batch.
     */
    public void addGroupsToInternalGroups(final List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((InternalGroupsDelegate) Registry.getInstance().getEjbCore(
                        "InternalGroupsCore", InternalGroupsDelegate.class)).
                        addGroupsToInternalGroups(memberParentPairs);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(
                        ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.
                            doAsCurrentSubjectContextSensitive(
                                    locator, new PrivilegedExceptionAction() {
                                        public Object run() throws Exception {
                                            InternalGroups stub = getStub();
                                            stub.addGroupsToInternalGroups(memberParentPairs);
                                            return null;
                                        }
                                    });
                } else {
                    InternalGroups stub = getStub();
                    stub.addGroupsToInternalGroups(memberParentPairs);
                }
           }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

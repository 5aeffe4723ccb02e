/*
 * Obtains and calls the remote user-status service to set client activity status, to set it
 * together with PAL updates, and to read activity summaries for a branch. Each public method takes
 * one of three routes. Inside the core, with forceEjbCall false, it calls the core object from
 * Registry. On WebSphere 6.1 it makes the call inside a WebsphereDelegateHelper action. Otherwise
 * it calls the stub from getStub directly. getStub resolves the EJB home from jndiScope, else
 * providerUrl, else a ServiceLocator, and caches the created stub keyed by the source it came
 * from. A RemoteException from any call clears that cache, so the next call builds a fresh stub.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import com.alvilin.server.ejb.userstatus.UserStatusServices;
import com.alvilin.server.ejb.userstatus.UserStatusServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class UserStatusServicesDelegateDefault implements
                UserStatusServicesDelegate {
    private static final Logger logger = Logger.getLogger(UserStatusServicesDelegateDefault.class.getName());

    /**
     * JNDI provider URL; getStub uses it only when jndiScope is null.
     */
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * When true, the remote route is taken even when running inside the core.
     */
    private boolean forceEjbCall;

    /**
     * Prefix for the lookup name; when non-null it takes priority over both providerUrl and the
     * locator.
     */
    private String jndiScope;
    /**
     * The source object (jndiScope, providerUrl or a locator) that cachedStub was built from; null
     * when no stub is cached.
     */
    private Object cacheContext;
    /**
     * Stub reused for as long as the current source is the same object as cacheContext.
     */
    private UserStatusServices cachedStub;

    /**
     * With no URL, scope or locator set, getStub falls back to the default ServiceLocator.
     */
    public UserStatusServicesDelegateDefault() {
    }

    public UserStatusServicesDelegateDefault(String providerUrl) {
        super();
        this.providerUrl = providerUrl;
    }

    public UserStatusServicesDelegateDefault(String providerUrl,
                    String jndiScope, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Locator used by getStub when neither jndiScope nor providerUrl is set; the WebSphere route
     * also passes this field to the helper.
     */
    public UserStatusServicesDelegateDefault(final ServiceLocator locator) {
        super();
        this.locator = locator;
    }

    public UserStatusServicesDelegateDefault(String providerUrl,
                    boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public UserStatusServicesDelegateDefault(final ServiceLocator locator,
                    boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub, or builds one from the highest-priority source that is set. It is
     * synchronized, as clearStub is, so cachedStub and cacheContext are always read and replaced
     * together. NamingException, CreateException and RemoteException are wrapped in
     * ServiceLocatorException; any other exception passes through unchanged.
     */
    protected synchronized UserStatusServices getStub()
                    throws ServiceLocatorException {
        try {
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // The comparison is by reference, so the stub is reused only while the very same
                // jndiScope object is stored in cacheContext; that holds after the first success
                // because both come from the same field.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // A default InitialContext takes the environment's own JNDI settings, and the name
                // is qualified by the scope: for example, scope "cell/x" gives
                // "cell/x/ejb/UserStatusServices".
                javax.naming.Context ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = jndiScope
                                + "/"
                                + "ejb/UserStatusServices";
                logger.fine("JNDI lookupString Value =" + lookupString);
                try {
                    // PortableRemoteObject.narrow converts the looked-up object to the home
                    // interface, as RMI-IIOP requires, before create() builds the stub.
                    cachedStub = ((UserStatusServicesHome) PortableRemoteObject.narrow(
                                    ctx.lookup(lookupString),
                                    UserStatusServicesHome.class)).create();
                } finally {
                    // Closing in finally releases the context whether the lookup and create
                    // succeed or throw.
                    ctx.close();
                }
                // The key is stored only after create succeeds, so a failed attempt leaves the
                // cache key unchanged and the next call tries the lookup again.
                cacheContext = jndiScope;
                return cachedStub;
            }
            if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                Hashtable<String, String> jndiProps = new Hashtable<String, String>();
                // Only the provider URL is set here; the initial context factory and any other
                // properties come from the environment's defaults.
                jndiProps.put("java.naming.provider.url", providerUrl);
                javax.naming.Context ctx = new InitialContext(
                                jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // Without a scope, the bare name is looked up against the provider.
                logger.fine("JNDI lookupString Value =ejb/UserStatusServices");
                try {
                    cachedStub = ((UserStatusServicesHome) PortableRemoteObject.narrow(
                                    ctx.lookup("ejb/UserStatusServices"),
                                    UserStatusServicesHome.class)).create();
                } finally {
                    ctx.close();
                }
                cacheContext = providerUrl;
                return cachedStub;
            }

            // The field is used if it is set; otherwise the default instance is fetched on every
            // call, and the cache hits only while that call returns the same object.
            final ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance()
                            : this.locator;
            if (locator == cacheContext) {
                return cachedStub;
            }

            // The narrowed home is passed through locator.proxyEJBHome, and the create() of the
            // result supplies the stub.
            cachedStub = ((UserStatusServicesHome) locator.proxyEJBHome((UserStatusServicesHome) PortableRemoteObject.narrow(
                            locator.lookup("ejb/UserStatusServices"),
                            UserStatusServicesHome.class))).create();
            cacheContext = locator;
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "
                            + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "
                            + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "
                            + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on every path, including cache hits and thrown exceptions.
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * Drops the cached stub so the next getStub call repeats the lookup; it locks the same monitor
     * as getStub.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Sends the client's activity summary, together with the client and library sequences it
     * already knows, and returns the result pair from whichever route handles the call.
     */
    @Override
    public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(
                    final String clientUUID,
                    final ClientActivitySummary activitySummary,
                    final Map<String, Integer> knownClientSequences,
                    final EventSequence knownLibraryEventSequence)
                    throws BusinessDelegateException, AlraNoException {
        try {
            // Inside the core the call goes straight to the registered core object and needs no
            // stub; setting forceEjbCall overrides this.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((UserStatusServicesDelegate) Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class)).setClientActivityStatus(
                                clientUUID,
                                activitySummary,
                                knownClientSequences,
                                knownLibraryEventSequence);
            }
            // On WebSphere 6.1 both the stub lookup and the call run inside the helper's
            // privileged action, which also receives the locator field.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Pair<EventSequence, Map<String, ClientActivitySummary>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                new PrivilegedExceptionAction() {
                                    @Override
                                    public Object run() throws Exception {
                                        // getStub runs inside the action, so the lookup itself
                                        // also happens under the helper's context.
                                        UserStatusServices stub = getStub();
                                        return stub.setClientActivityStatus(clientUUID,
                                                        activitySummary,
                                                        knownClientSequences,
                                                        knownLibraryEventSequence);
                                    }
                                });
            }
            // Default route: a plain call on the cached or newly built stub.
            final UserStatusServices stub = getStub();
            return stub.setClientActivityStatus(clientUUID, activitySummary,
                            knownClientSequences, knownLibraryEventSequence);
        } catch (Exception e) {
            // Only a RemoteException invalidates the stub. Every exception, including a
            // ServiceLocatorException from getStub, is then converted by
            // asBusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Uses the same three-route dispatch as setClientActivityStatus and passes the
     * VersioningContext through; the result pairs a WrappedState with the same event-sequence and
     * summary pair.
     */
    @Override
    public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(
                    final VersioningContext context,
                    final String clientUUID,
                    final ClientActivitySummary activitySummary,
                    final Map<String, Integer> knownClientSequences,
                    final EventSequence knownLibraryEventSequence)
                    throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((UserStatusServicesDelegate) Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class)).setClientActivityStatusAndPALUpdates(
                                context,
                                clientUUID,
                                activitySummary,
                                knownClientSequences,
                                knownLibraryEventSequence);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                new PrivilegedExceptionAction() {
                                    @Override
                                    public Object run() throws Exception {
                                        UserStatusServices stub = getStub();
                                        return stub.setClientActivityStatusAndPALUpdates(context,
                                                        clientUUID,
                                                        activitySummary,
                                                        knownClientSequences,
                                                        knownLibraryEventSequence);
                                    }
                                });
            }
            final UserStatusServices stub = getStub();
            return stub.setClientActivityStatusAndPALUpdates(context,
                            clientUUID, activitySummary, knownClientSequences,
                            knownLibraryEventSequence);
        } catch (Exception e) {
            // As in setClientActivityStatus, a RemoteException clears the cached stub before the
            // exception is converted.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches activity summaries, keyed by String, for one branch, dispatched the same way as the
     * other two calls.
     */
    @Override
    public Map<String, ClientActivitySummary> getClientActivitySummaries(
                    final ID<POType.Branch> branchId) throws BusinessDelegateException,
                    AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((UserStatusServicesDelegate) Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class)).getClientActivitySummaries(branchId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Map<String, ClientActivitySummary>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                new PrivilegedExceptionAction() {
                                    @Override
                                    public Object run() throws Exception {
                                        UserStatusServices stub = getStub();
                                        return stub.getClientActivitySummaries(branchId);
                                    }
                                });
            }
            final UserStatusServices stub = getStub();
            return stub.getClientActivitySummaries(branchId);
        } catch (Exception e) {
            // The three methods share one cache, so a stub cleared here is rebuilt on the next
            // call of any of them.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

/*
 * Reaches the runtime-error service to list, look up, insert and delete errors and to format
 * messages, choosing a route on each call. Inside the core, and unless forceEjbCall is set, it
 * calls the core bean taken from the Registry. Otherwise it calls a remote EJB stub, either
 * wrapped by WebsphereDelegateHelper on WebSphere 6.1 or directly. getStub builds that stub from a
 * JNDI scope, a provider URL or a ServiceLocator and caches it together with the object it came
 * from. clearStub drops the cache after a RemoteException, so the next call looks the bean up
 * again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;
import com.alvilin.server.ejb.api.RuntimeErrorAPIHome;
import com.alvilin.server.ejb.api.RuntimeErrorAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Business Delegate Class for accessing RuntimeErrorAPI EJB.
 *
 */
public class RuntimeErrorAPIDelegateDefault implements RuntimeErrorAPIDelegate
{
    private final static Logger logger = Logger.getLogger(RuntimeErrorAPIDelegateDefault.class.getName());
    /**
     * Put into the JNDI environment as java.naming.provider.url, but only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Used only when both jndiScope and providerUrl are null. When it is null, getStub asks
     * ServiceLocator.getDefaultInstance() on every lookup.
     */
    private ServiceLocator locator;
    /**
     * When true, calls made inside the core still go through the EJB stub instead of the Registry
     * core bean.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the lookup name. It takes precedence over providerUrl whenever it is non-null.
     */
    private String jndiScope;
    /**
     * Holds the jndiScope, providerUrl or ServiceLocator object that cachedStub was created from.
     * Null means there is no cached stub to reuse.
     */
    private Object cacheContext;
    /**
     * Only valid together with cacheContext; both are read and written under this object's lock.
     */
    private RuntimeErrorAPIInterface cachedStub;

    /**
     * With no arguments all sources are null, so stubs come from the default ServiceLocator and
     * in-core calls use the core bean.
     */
    public RuntimeErrorAPIDelegateDefault() {
    }

    public RuntimeErrorAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Since jndiScope wins over providerUrl in getStub, passing both means providerUrl is never
     * used.
     */
    public RuntimeErrorAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public RuntimeErrorAPIDelegateDefault(ServiceLocator serviceLocator) {
        this.locator = serviceLocator;
    }

    public RuntimeErrorAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public RuntimeErrorAPIDelegateDefault(ServiceLocator serviceLocator, boolean forceEjbCall) {
        this.locator = serviceLocator;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Returns the cached stub when cacheContext is the very object of the active source; otherwise
     * it looks up the home, calls create and caches the result. It is synchronized with clearStub,
     * so cachedStub and cacheContext always change as a pair.
     */
    protected synchronized RuntimeErrorAPIInterface getStub() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                //Reuse the cached stub when it was created for the same scope.
                if ((Object) jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Uses the default environment and only scopes the name; for example, a scope of
                // "a" gives the lookup name "a/ejb/RuntimeErrorAPI".
                InitialContext namingContext = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = jndiScope + "/" + "ejb/RuntimeErrorAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                try {
                    cachedStub = ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(namingContext.lookup(lookupString), RuntimeErrorAPIHome.class)).create();
                } finally {
                    // Closed in finally, so the context is released even when the lookup or create
                    // throws.
                    namingContext.close();
                }
                // Set only after create returns, so a failed create leaves the earlier cache
                // untouched.
                cacheContext = jndiScope;
                return cachedStub;
            } else if (providerUrl != null) {
                // The comparison is by reference, so only the same String object that built the
                // stub counts as a hit.
                if ((Object) providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext namingContext = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/RuntimeErrorAPI");
                try {
                    cachedStub = ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(namingContext.lookup("ejb/RuntimeErrorAPI"), RuntimeErrorAPIHome.class)).create();
                } finally {
                    namingContext.close();
                }
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // A null locator falls back to the default instance, which is then compared by
                // identity against the cached source.
                final ServiceLocator s = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
                if (s == cacheContext) {
                    return cachedStub;
                }
                RuntimeErrorAPIHome home = (RuntimeErrorAPIHome) PortableRemoteObject.narrow(s.lookup("ejb/RuntimeErrorAPI"), RuntimeErrorAPIHome.class);
                // Unlike the other two routes, create is called on the home returned by
                // proxyEJBHome, not on the narrowed home itself.
                home = (RuntimeErrorAPIHome) s.proxyEJBHome(home);
                cachedStub = home.create();
                cacheContext = s;
                return cachedStub;
            }
        } catch (NamingException ex) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + ex.getMessage());
            throw new ServiceLocatorException(ex);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Nulling both fields forces the next getStub call to do a fresh lookup and create, even for
     * the same source.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * There are three routes. Inside the core and not forced, the core bean from the Registry is
     * called directly. On WebSphere 6.1, the stub call runs under the current subject. Otherwise
     * the stub is called on this thread. Any exception, including a AlraNoException from the
     * core, is converted by asBusinessDelegateException.
     */
    public RuntimeError[] findAllErrors() throws BusinessDelegateException, AlraNoException {
        try {
            // forceEjbCall overrides the in-core shortcut, sending the call down the stub routes
            // below.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).findAllErrors();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The locator field is passed as is and may be null; getStub runs inside run(), so
                // stub creation also happens under the helper.
                return (RuntimeError[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RuntimeErrorAPIInterface theStub = getStub();
                        return theStub.findAllErrors();
                    }
                });
            } else {
                RuntimeErrorAPIInterface theStub = getStub();
                return theStub.findAllErrors();
            }
        } catch (Exception e) {
            // Only a RemoteException invalidates the stub; naming or create failures leave the
            // cache as it was.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same three routes as findAllErrors. errId is final so the anonymous action can capture it.
     */
    public RuntimeError findErrorById(final long errId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).findErrorById(errId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (RuntimeError) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RuntimeErrorAPIInterface theStub = getStub();
                        return theStub.findErrorById(errId);
                    }
                });
            } else {
                RuntimeErrorAPIInterface theStub = getStub();
                return theStub.findErrorById(errId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Routed like findErrorById, with the instance id captured by the action and passed unchanged
     * to the core bean or the stub.
     */
    public RuntimeError findErrorByInstanceId(final ID<POType.BPDInstance> instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).findErrorByInstanceId(instanceId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (RuntimeError) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RuntimeErrorAPIInterface theStub = getStub();
                        return theStub.findErrorByInstanceId(instanceId);
                    }
                });
            } else {
                RuntimeErrorAPIInterface theStub = getStub();
                return theStub.findErrorByInstanceId(instanceId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The action returns null because insertError yields no value. The helper's result is ignored
     * here.
     */
    public void insertError(final RuntimeError err) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).insertError(err);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RuntimeErrorAPIInterface theStub = getStub();
                        theStub.insertError(err);
                        return null;
                    }
                });
            } else {
                RuntimeErrorAPIInterface theStub = getStub();
                theStub.insertError(err);
            }
        } catch (Exception e) {
            // Dropping the stub before rethrowing means a retry after a remote failure reconnects
            // instead of reusing the stub that just failed.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Void routing as in insertError, keyed by the captured errId.
     */
    public void deleteError(final long errId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).deleteError(errId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RuntimeErrorAPIInterface theStub = getStub();
                        theStub.deleteError(errId);
                        return null;
                    }
                });
            } else {
                RuntimeErrorAPIInterface theStub = getStub();
                theStub.deleteError(errId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * key and params are passed unchanged to whichever route is taken. The WebSphere route casts
     * the helper's result to String.
     */
    public String formatMessage(final String key, final String[] params) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RuntimeErrorAPIDelegate) Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class)).formatMessage(key, params);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        final RuntimeErrorAPIInterface theStub = getStub();
                        return theStub.formatMessage(key, params);
                    }
                });
            } else {
                final RuntimeErrorAPIInterface theStub = getStub();
                return theStub.formatMessage(key, params);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

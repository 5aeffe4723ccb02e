package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.server.ejb.api.BPDAPIHome;
import com.alvilin.server.ejb.api.BPDAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Default implementation for the BPDAPIDelegate interface
 * 
 */
public class BPDAPIDelegateDefault implements BPDAPIDelegate {

    /**
     * Runs each call on the in-process core when inside the core and not forced; otherwise it goes
     * through a remote BPDAPI EJB stub that getStub fetches and caches.
     */
    private static final Logger logger = Logger.getLogger(BPDAPIDelegateDefault.class.getName());
    private String providerUrl;
    private ServiceLocator locator;
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * Holds the exact scope, URL or locator object that produced cachedStub. Both fields are
     * written together under the getStub lock.
     */
    private Object cacheContext;
    private BPDAPIInterface cachedStub;

    /**
     * creates a delegate that uses the default EJB service locator
     */
    public BPDAPIDelegateDefault() {
        // empty
    }

    /**
     * Creates a delegate that uses the EJB home found at the specified URL
     * 
     * @param providerUrl
     *        the URL for the EJB home that this delegate will invoke
     */
    public BPDAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * create a delegate using the JNDI Scope for JNDI lookup and the EJB call can be forced
     * 
     * @param providerUrl
     *        the URL for the EJB home that this delegate will invoke
     * @param jndiScope
     *          the JNDIScope of for the EJB lookup, something like "java:app/tableTool"             
     * @param forceEjbCall
     *            if true, will cause some calls to be processed as an EJB call even when the delegate is called from
     *            inside the core. If false, the delegate will still process the calls using a direct call.
     */
    public BPDAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Creates a delegate that uses the specified service locator.
     * 
     * @param locator
     *        the Service locator used by this delegate
     */
    public BPDAPIDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * create a delegate using the EJB home found at the specified URL and the EJB call can be forced
     * 
     * @param providerUrl
     *        the URL for the EJB home that this delegate will invoke
     * @param forceEjbCall
     *            if true, will cause some calls to be processed as an EJB call even when the delegate is called from
     *            inside the core. If false, the delegate will still process the calls using a direct call.
     */
    public BPDAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     * Creates a delegate that uses the specified service locator.
     * 
     * @param locator
     *        the Service locator used by this delegate
     * @param forceEjbCall
     *            if true, will cause some calls to be processed as an EJB call even when the delegate is called from
     *            inside the core. If false, the delegate will still process the calls using a direct call.
     */
    public BPDAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     * get a handle to the bean's remote interface
     * 
     * @return the EJB interface used by this bean
     * @throws ServiceLocatorException
     *         if the EJB interface is not available
     */
    protected synchronized BPDAPIInterface getStub() throws ServiceLocatorException {
        // Lookup order is jndiScope, then providerUrl, then the locator, and the first non-null
        // one decides. A providerUrl passed along with a scope is only logged here.
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // This is an identity comparison, so a hit needs the very object stored in
                // cacheContext. It holds because the field is the same reference on every call.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Create an initial context
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // build our lookup string
                String lookupString = jndiScope + "/" + "ejb/BPDAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // Look up the bean in the context
                try {
                    cachedStub = ((BPDAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDAPIHome.class)).create();
                } finally {
                    ctx.close();
                }
                // Set only after create() succeeds, so a failed lookup leaves the previous cache
                // in place and the next call tries again.
                cacheContext = jndiScope;
                return cachedStub;
            }
            
            if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only the provider URL goes into the environment; any other JNDI settings come
                // from the defaults that InitialContext reads.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                // Create an initial context
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/BPDAPI");
                // Look up the bean in the context
                try {
                    cachedStub = ((BPDAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/BPDAPI"), BPDAPIHome.class)).create();
                } finally {
                    ctx.close();
                }
                cacheContext = providerUrl;
                return cachedStub;
            }
            // With no locator given, the default instance is used. The cache hits only when that
            // call yields the same object as the cached one.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
            if (locator == cacheContext) {
                return cachedStub;
            }
            // The narrowed home goes through the locator's proxyEJBHome before create(), which the
            // scope and URL paths do not do.
            cachedStub = ((BPDAPIHome) locator.proxyEJBHome(((BPDAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/BPDAPI"), BPDAPIHome.class)))).create();
            cacheContext = locator;
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // Each of the three lookup or create failures is rethrown as ServiceLocatorException
            // carrying the cause.
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Placed in finally so the exit is logged on cache hits and on failures too.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * @see "BPDAPIInterface#getTaskActivityName(VersioningContext, ID, String)"
     */
    @Override
    public String getTaskActivityName(final VersioningContext context, final ID<POType.BPD> bpdId, final String guid) throws BusinessDelegateException, AlraNoException {
        try {
            // Calls the registry core directly, with no stub or JNDI lookup. Setting forceEjbCall
            // sends even in-core callers down the remote paths below.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (String) ((BPDAPIDelegate) Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class)).getTaskActivityName(context, bpdId, guid);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Passes the locator field as given, which is null for delegates built without
                // one. getStub runs inside the action, so both the lookup and the remote call
                // happen under it.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDAPIInterface stub = getStub();
                        return stub.getTaskActivityName(context, bpdId, guid);
                    }
                });
            } else {
                BPDAPIInterface stub = getStub();
                return stub.getTaskActivityName(context, bpdId, guid);
            }
        } catch (Exception e) {
            // Catches every exception, including AlraNoException from the core and anything
            // thrown by run(), and hands it to asBusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDAPIInterface#getTaskActivityNames(HashMap)"
     */
    @Override
    public HashMap<String, String> getTaskActivityNames(final HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (HashMap) ((BPDAPIDelegate) Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class)).getTaskActivityNames(guidBpdIdMap);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The raw action returns Object, hence the cast to HashMap.
                return (HashMap) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDAPIInterface stub = getStub();
                        return stub.getTaskActivityNames(guidBpdIdMap);
                    }
                });
            } else {
                BPDAPIInterface stub = getStub();
                return stub.getTaskActivityNames(guidBpdIdMap);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDAPIInterface#getBusinessData(Collection)"
     */
    @Override
    public Collection<BusinessData> getBusinessData(final Collection<ResolvedID<POType.BPD>> bpdIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // bpdIds is passed on unchanged on all three paths; this method does no null or
                // empty check.
                return (Collection) ((BPDAPIDelegate) Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class)).getBusinessData(bpdIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDAPIInterface stub = getStub();
                        return stub.getBusinessData(bpdIds);
                    }
                });
            } else {
                BPDAPIInterface stub = getStub();
                return stub.getBusinessData(bpdIds);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDAPIInterface#getBusinessData(VersioningContext, ID)"
     */
    @Override
    public BusinessData getBusinessData(final VersioningContext context, final ID<POType.BPD> bpdId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (BusinessData) ((BPDAPIDelegate) Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class)).getBusinessData(context, bpdId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BusinessData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDAPIInterface stub = getStub();
                        return stub.getBusinessData(context, bpdId);
                    }
                });
            } else {
                BPDAPIInterface stub = getStub();
                return stub.getBusinessData(context, bpdId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;
import com.alvilin.server.ejb.api.BPDDocumentAPIHome;
import com.alvilin.server.ejb.api.BPDDocumentAPIInterface;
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

/**
 * Default implementation for the BPDDocumentAPIDelegate interface
 * 
 */
public class BPDDocumentAPIDelegateDefault implements BPDDocumentAPIDelegate {

    /**
     * Same three-way dispatch as the BPDAPI delegate. It uses the in-process core when inside the
     * core and not forced, and otherwise a remote BPDDocumentAPI EJB stub fetched and cached by
     * getStub.
     */
    private static final Logger logger = Logger.getLogger(BPDDocumentAPIDelegateDefault.class.getName());
    private String providerUrl;
    private ServiceLocator locator;
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * Holds the exact scope, URL or locator object that produced cachedStub. The pair is written
     * only inside the synchronized getStub.
     */
    private Object cacheContext;
    private BPDDocumentAPIInterface cachedStub;

    /**
     * creates a delegate that uses the default EJB service locator
     */
    public BPDDocumentAPIDelegateDefault() {
        // empty
    }

    /**
     * Creates a delegate that uses the EJB home found at the specified URL
     * 
     * @param providerUrl
     *        the URL for the EJB home that this delegate will invoke
     */
    public BPDDocumentAPIDelegateDefault(String providerUrl) {
        // Constructors without a forceEjbCall argument leave it false, so in-core callers take the
        // direct core call.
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
    public BPDDocumentAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        // When jndiScope is non-null, getStub looks up through it, and providerUrl is then not
        // used for the lookup.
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
    public BPDDocumentAPIDelegateDefault(ServiceLocator locator) {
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
    public BPDDocumentAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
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
    public BPDDocumentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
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
    protected synchronized BPDDocumentAPIInterface getStub() throws ServiceLocatorException {
        // Synchronized so the cacheContext check and the cachedStub write cannot interleave. Calls
        // made from inside the privileged actions take the same lock.
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Lookup order is jndiScope, then providerUrl, then the locator; the first non-null
            // one is the only one tried.
            if (jndiScope != null) {
                // This is a reference comparison, not equals. It hits because cacheContext was
                // assigned this same field object on an earlier success.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Create an initial context
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // build our lookup string
                String lookupString = jndiScope + "/" + "ejb/BPDDocumentAPI";
                // For the scope "java:app/tableTool" this is
                // "java:app/tableTool/ejb/BPDDocumentAPI".
                logger.fine("JNDI lookupString Value =" + lookupString);
                // Look up the bean in the context
                try {
                    cachedStub = ((BPDDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDDocumentAPIHome.class))
                            .create();
                } finally {
                    ctx.close();
                }
                // Written only after create() returns, so a failed lookup or create keeps the old
                // cache, and the next call repeats the lookup.
                cacheContext = jndiScope;
                return cachedStub;
            }
            
            if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // The environment carries just the provider URL; the factory and other settings
                // come from the JNDI defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                // Create an initial context
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/BPDDocumentAPI");
                // Look up the bean in the context
                try {
                    cachedStub = ((BPDDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/BPDDocumentAPI"),
                            BPDDocumentAPIHome.class)).create();
                } finally {
                    ctx.close();
                }
                cacheContext = providerUrl;
                return cachedStub;
            }
            // With no locator given, the default instance is used. A cache hit needs that call to
            // return the same object that was cached.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
            if (locator == cacheContext) {
                return cachedStub;
            }
            // Only this path wraps the narrowed home with proxyEJBHome before create().
            cachedStub = ((BPDDocumentAPIHome) locator.proxyEJBHome(((BPDDocumentAPIHome) PortableRemoteObject.narrow(locator
                    .lookup("ejb/BPDDocumentAPI"), BPDDocumentAPIHome.class)))).create();
            cacheContext = locator;
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // NamingException, CreateException and RemoteException all end up as
            // ServiceLocatorException with the original as cause.
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs from finally, so the exit is logged for cache hits and for thrown failures
            // alike.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * @see "BPDDocumentAPI#createDocument(BpdDocument)"
     */
    @Override
    public void createDocument(final BpdDocument document) throws BusinessDelegateException, AlraNoException {
        try {
            // In-core and not forced: the registry core is called directly and no stub is looked
            // up.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class))
                        .createDocument(document);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The locator field is passed as given, so it is null for delegates built without
                // one; getStub resolves the default only later. The action's result is discarded.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        stub.createDocument(document);
                        // The action must return a value; null stands for the void result.
                        return null;
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                stub.createDocument(document);
            }
        } catch (Exception e) {
            // Every exception, including AlraNoException from the core and any thrown inside
            // run(), goes through asBusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDDocumentAPI#deleteDocumentById(long)"
     */
    @Override
    public void deleteDocumentById(final long docId) throws BusinessDelegateException, AlraNoException {
        try {
            // docId is passed on unchanged; this method does no range check, so zero or negative
            // ids reach the core or the stub as they are.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class))
                        .deleteDocumentById(docId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        stub.deleteDocumentById(docId);
                        return null;
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                stub.deleteDocumentById(docId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDDocumentAPI#createDocumentVersion(BpdDocument)"
     */
    @Override
    public void createDocumentVersion(final BpdDocument document) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class))
                        .createDocumentVersion(document);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        stub.createDocumentVersion(document);
                        return null;
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                stub.createDocumentVersion(document);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDDocumentAPI#getDocumentById(long)"
     */
    @Override
    public BpdDocument getDocumentById(final long docId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Both this branch and the privileged branch return Object or the delegate type,
                // so each needs its own cast to BpdDocument.
                return (BpdDocument) ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore",
                        BPDDocumentAPIDelegate.class)).getDocumentById(docId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BpdDocument) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        return stub.getDocumentById(docId);
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                return stub.getDocumentById(docId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDDocumentAPI#getDocumentsByBPDId(long)"
     */
    @Override
    public BpdDocument[] getDocumentsByBPDId(final long bpdId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (BpdDocument[]) ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore",
                        BPDDocumentAPIDelegate.class)).getDocumentsByBPDId(bpdId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast is applied to whatever run() returns, so the stub's result passes
                // through without being copied or checked here.
                return (BpdDocument[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByBPDId(bpdId);
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                return stub.getDocumentsByBPDId(bpdId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see "BPDDocumentAPI#getDocumentVersionsByBPDId(long)"
     */
    @Override
    public BpdDocument[] getDocumentVersionsByBPDId(final long parentId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // parentId goes to getDocumentVersionsByBPDId just as it is, on every path.
                return (BpdDocument[]) ((BPDDocumentAPIDelegate) Registry.getInstance().getEjbCore("BPDDocumentAPICore",
                        BPDDocumentAPIDelegate.class)).getDocumentVersionsByBPDId(parentId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BpdDocument[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        BPDDocumentAPIInterface stub = getStub();
                        return stub.getDocumentVersionsByBPDId(parentId);
                    }
                });
            } else {
                BPDDocumentAPIInterface stub = getStub();
                return stub.getDocumentVersionsByBPDId(parentId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

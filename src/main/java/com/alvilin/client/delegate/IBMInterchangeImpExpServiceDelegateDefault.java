/*
 * Delegates BPMN import and export to an interchange service, either by calling the in-process
 * core implementation from the Registry or by calling a remote EJB stub. getStub obtains the stub
 * through one of three lookups, chosen by which of jndiScope, providerUrl or locator the
 * constructor set. It caches the stub together with the object that produced it, and importBPMN
 * and exportBPMN share that cache. A RemoteException caught by either method clears the cache
 * through clearStub, so the next call looks the stub up again. getStub and clearStub are
 * synchronized on the instance, so cache reads and writes do not interleave.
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
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceHome;
import com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceInterface;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class IBMInterchangeImpExpServiceDelegateDefault implements IBMInterchangeImpExpServiceDelegate {

    private static final Logger logger = Logger.getLogger(IBMInterchangeImpExpServiceDelegateDefault.class.getName());

    private String providerUrl;
    private ServiceLocator locator;
    /**
     * When true, importBPMN and exportBPMN use the EJB route even when TWEnvironment reports that
     * the code is running inside the core.
     */
    private boolean forceEjbCall;

    private String jndiScope;

    /**
     * Holds the jndiScope string, providerUrl string or ServiceLocator that produced cachedStub,
     * and is null when nothing is cached. getStub compares it by reference (==), so the cache is
     * used only when the same object is presented again.
     */
    private Object cacheContext;
    private IBMInterchangeImpExpServiceInterface cachedStub;

    /**
     * With nothing set, getStub falls through to the default ServiceLocator instance, and
     * forceEjbCall stays false.
     */
    public IBMInterchangeImpExpServiceDelegateDefault() {

    }

    public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }


    public IBMInterchangeImpExpServiceDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public IBMInterchangeImpExpServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Resolution order is jndiScope first, then providerUrl, then locator or the default
     * ServiceLocator. Naming, create and remote failures are wrapped in ServiceLocatorException.
     */
    protected synchronized IBMInterchangeImpExpServiceInterface getStub() throws ServiceLocatorException {
        try {
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // The cached stub is reused only if it was built from this same jndiScope string
                // object.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                InitialContext ctx = new InitialContext();
                try {
                logger.fine("Default Initial Context Created");
                // For example, a jndiScope of "cell" gives the lookup name
                // "cell/ejb/IBMInterchangeImpExpService".
                String lookupString = jndiScope + "/" + "ejb/IBMInterchangeImpExpService";
                logger.fine("JNDI lookupString Value =" + lookupString);
                Object objref = ctx.lookup(lookupString);
                IBMInterchangeImpExpServiceHome home = (IBMInterchangeImpExpServiceHome)PortableRemoteObject.narrow(objref, IBMInterchangeImpExpServiceHome.class);
                // cacheContext is set only after create() returns, so a failed lookup or create
                // leaves the previous cache entry unchanged.
                cachedStub = home.create();
                cacheContext = jndiScope;
                return cachedStub;
                } finally {
                    // The context is closed whether the lookup succeeds or throws. By this point
                    // the created stub is already held in cachedStub.
                    ctx.close();
                }
            }
            else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                Hashtable jndiProps = new Hashtable();
                // Only the provider URL is supplied explicitly; any other settings come from the
                // standard JNDI environment sources.
                jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                logger.fine("Initial Context Created with jndi property Map created.");
                String lookupString = "ejb/IBMInterchangeImpExpService";
                logger.fine("JNDI lookupString Value =ejb/IBMInterchangeImpExpService");
                Object objref = ctx.lookup(lookupString);
                IBMInterchangeImpExpServiceHome home = (IBMInterchangeImpExpServiceHome)PortableRemoteObject.narrow(objref, IBMInterchangeImpExpServiceHome.class);
                cachedStub = home.create();
                cacheContext = providerUrl;
                return cachedStub;
                } finally {
                    ctx.close();
                }
            }
            else {
                // A null locator field means the shared default ServiceLocator is used. That
                // instance is then what gets stored as cacheContext.
                ServiceLocator l = locator == null ? ServiceLocator.getDefaultInstance() : locator;
                if (l == cacheContext) {
                    return cachedStub;
                }
                Object objref = l.lookup("ejb/IBMInterchangeImpExpService");
                IBMInterchangeImpExpServiceHome home = (IBMInterchangeImpExpServiceHome) PortableRemoteObject.narrow(objref, IBMInterchangeImpExpServiceHome.class);
                // The home passes through the locator's proxyEJBHome before create(), so the stub
                // comes from the proxied home.
                home = (IBMInterchangeImpExpServiceHome) l.proxyEJBHome(home);
                cachedStub = home.create();
                cacheContext = l;
                return cachedStub;
            }
        }
        catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * Called after a RemoteException so that the next getStub call repeats the lookup instead of
     * reusing the stub that failed.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    
    /**
     * Routes the import one of three ways. It goes straight to the Registry's core implementation
     * when running inside the core and forceEjbCall is false. When the platform property is
     * WebSphere 6.1, it goes through WebsphereDelegateHelper under the current subject. Otherwise
     * it goes directly to the remote stub.
     */
    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, final String originalFileName, final String serverFileName, final BPMNImportOptions options) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<IBMInterchangeImpExpServiceDelegate>getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class).importBPMN(branchDetails,originalFileName,serverFileName,options);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the privileged action, so both the lookup and the call
                // happen under the subject set up by the helper. The helper is given the locator
                // field, which may be null.
                return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        IBMInterchangeImpExpServiceInterface stub = getStub();
                        return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                    }});
            } else {
                IBMInterchangeImpExpServiceInterface stub = getStub();
                return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
            }
        }
        catch (Exception e1) {
            // Only a RemoteException drops the cached stub. Every exception, including that one,
            // is converted by asBusinessDelegateException and rethrown.
            if (e1 instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e1);
        }
    }


    
    /**
     * Follows the same three routes and error handling as importBPMN, passing only the snapshot
     * ID.
     */
    public ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<IBMInterchangeImpExpServiceDelegate>getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class).exportBPMN(snapshotId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        IBMInterchangeImpExpServiceInterface stub = getStub();
                        return stub.exportBPMN(snapshotId);
                    }});
            } else {
                IBMInterchangeImpExpServiceInterface stub = getStub();
                return stub.exportBPMN(snapshotId);
            }
        }
        catch (Exception e1) {
            if (e1 instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e1);
        }
    }


}

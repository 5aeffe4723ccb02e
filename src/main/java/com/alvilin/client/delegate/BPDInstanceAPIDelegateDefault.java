/*
 * Sends BPD instance operations either to an in-process core implementation or to a remote EJB.
 * The operations are business data lookup, abort, suspend and resume, due-date changes, critical
 * path, due-date data and date calculation. Each public method first checks whether it runs inside
 * the core with forceEjbCall false; if so it calls the object registered as "BPDInstanceAPICore"
 * directly. Otherwise it gets a remote stub from getStub, wrapping that call in
 * WebsphereDelegateHelper when the platform property equals ApplicationServerPlatform.WEBSPHERE61.
 * getStub and clearStub share the cachedStub and cacheContext pair under the instance lock, so one
 * lookup serves later calls until a RemoteException discards it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.server.ejb.api.BPDInstanceAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Stateless apart from the stub cache, so one instance can serve many callers; only stub lookup
 * and clearing hold the instance lock, while the remote calls themselves run unlocked on the
 * shared stub.
 */
public class BPDInstanceAPIDelegateDefault implements BPDInstanceAPIDelegate {
    /**
     * All diagnostics in this class are written at fine level or as entering/exiting traces, so
     * they stay silent under default logging settings.
     */
    private static final Logger logger = Logger.getLogger(BPDInstanceAPIDelegateDefault.class.getName());

    /**
     * Used by getStub only when jndiScope is null; it becomes the java.naming.provider.url entry
     * of a dedicated InitialContext.
     */
    private String providerUrl;
    /**
     * Used for lookup only when both jndiScope and providerUrl are null, with the default
     * ServiceLocator substituted when it is null. It is also passed to WebsphereDelegateHelper
     * exactly as stored, null included.
     */
    private ServiceLocator locator;
    /**
     * When true, every method skips the in-core shortcut and goes through the EJB stub even when
     * TWEnvironment reports running inside the core.
     */
    private boolean forceEjbCall;
    /**
     * Takes precedence over providerUrl and locator in getStub; the lookup name is this value
     * followed by "/ejb/BPDInstanceAPI", resolved in the default InitialContext.
     */
    private String jndiScope;

    //intance caching variables.
    private Object cacheContext;

    /**
     * Valid only while cacheContext is the very same object as the source getStub would use now;
     * it is null before the first successful lookup and after clearStub.
     */
    private BPDInstanceAPIInterface cachedStub;

    /**
     * All sources stay null and forceEjbCall stays false, so remote calls resolve the stub through
     * ServiceLocator.getDefaultInstance().
     */
    public BPDInstanceAPIDelegateDefault() {
    }

    public BPDInstanceAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * If both strings are non-null, getStub always takes the jndiScope branch and providerUrl is
     * never consulted.
     */
    public BPDInstanceAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * providerUrl and jndiScope stay null here, so this locator is the one getStub uses.
     */
    public BPDInstanceAPIDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public BPDInstanceAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same source as the single-argument locator constructor, with the option of bypassing the
     * in-core shortcut.
     */
    public BPDInstanceAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Resolves the remote interface from the first configured source and caches it. The order is
     * jndiScope, then providerUrl, then an explicit or default ServiceLocator. The cache key is
     * the source object itself, compared by reference, so repeated calls with unchanged fields
     * reuse the stub without touching JNDI. Lookup, narrowing and create failures all leave as
     * ServiceLocatorException.
     */
    protected synchronized BPDInstanceAPIInterface getStub() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // Reference comparison is enough because the private source fields are assigned
                // only in constructors, so the same String object is seen on every call. For
                // example, after a first successful lookup, cacheContext holds the jndiScope
                // object itself and every later call returns at once.
                if (jndiScope == cacheContext)
                    return cachedStub;
                else {
                    logger.fine("JNDI Scope Found, value = " + jndiScope);
                    // No environment is given, so the scope name is resolved against the server's
                    // default naming context.
                    InitialContext ctx = new InitialContext();
                    logger.fine("Default Initial Context Created");
                    
                    // For a scope of "a/b" the name looked up becomes "a/b/ejb/BPDInstanceAPI".
                    String lookupString = jndiScope + "/" + "ejb/BPDInstanceAPI";
                    logger.fine("JNDI lookupString Value =" + lookupString);
                                
                    try {
                        // Narrowing is required before casting an RMI-IIOP reference to the home
                        // interface; create() then yields the remote business interface stored as
                        // the new cached stub.
                        cachedStub = ((BPDInstanceAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDInstanceAPIHome.class)).create();
                    } finally {
                        // The context is closed whether or not lookup or create throws, and
                        // closeContext swallows close errors so they never replace the outcome of
                        // the lookup.
                        closeContext(ctx);
                    }
                    // The key is recorded only after create succeeds, so a failed lookup leaves
                    // the old key in place and the next call tries again.
                    cacheContext = jndiScope;
                    return cachedStub;
                }
            } else if (providerUrl != null) {
                if (providerUrl == cacheContext)
                    return cachedStub;
                else {
                    logger.fine("Provider URL Found, value = " + providerUrl);
                    // Only the provider URL is set explicitly; any other JNDI environment values
                    // come from the platform defaults that InitialContext applies.
                    Hashtable jndiProps = new Hashtable();
                    jndiProps.put("java.naming.provider.url", providerUrl);
                    InitialContext ctx = new InitialContext(jndiProps);
                    logger.fine("Initial Context Created with jndi property Map created.");
                                
                    // Unlike the scope branch, the name is not prefixed, since the provider URL
                    // itself selects the naming server.
                    String lookupString = "ejb/BPDInstanceAPI";
                    logger.fine("JNDI lookupString Value =" + lookupString);
                    
                    try {
                        cachedStub = ((BPDInstanceAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDInstanceAPIHome.class)).create();
                    } finally {
                        closeContext(ctx);
                    }
                    // This branch does not return here; control falls through to the common return
                    // of cachedStub below.
                    cacheContext = providerUrl;
                }
            } else {
                // A null field falls back to the default locator on every call. The cache hit on
                // the next line then depends on getDefaultInstance returning the same object each
                // time.
                ServiceLocator locator = this.locator == null 
                                        ? ServiceLocator.getDefaultInstance() 
                                        : this.locator;
                if (locator == cacheContext)
                    return cachedStub;
                else {
                    // The narrowed home is passed through the locator's proxyEJBHome before create
                    // is called. No InitialContext is opened in this branch, so there is nothing
                    // to close.
                    cachedStub = ((BPDInstanceAPIHome) locator.proxyEJBHome( (BPDInstanceAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/BPDInstanceAPI"), BPDInstanceAPIHome.class))).create();
                    cacheContext = locator;
                }
            }
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on every exit path, cache hit, new lookup or thrown exception alike, so the
            // entering and exiting traces stay paired.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Nulling the key makes the next getStub reference check miss, which forces a fresh lookup. It
     * shares the instance lock with getStub, so a clear cannot interleave with a half-finished
     * lookup.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Called from finally blocks; swallowing the NamingException keeps a close failure from
     * masking either the stub just created or the exception that is already propagating.
     */
    private static void closeContext(InitialContext ctx) {
        try {
            ctx.close();
        } catch (NamingException e) {
            logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
        }
    }
    
    /**
     * Get business data.
     * <p/>
     * Usage: Given a list of process instance ids, return the instance information for each.
     *
     * @param instanceIds the instance ids of the instances of which to return detail information
     * @return a list of instance data objects
     * @throws BusinessDelegateException wrapping any exception raised by the call
     * @throws AlraNoException
     */
    @Override
    public List getBusinessData(final List instanceIds) throws BusinessDelegateException, AlraNoException {
        // The whole dispatch, including core lookup and stub resolution, sits inside this try, so
        // every failure path is routed through the single catch below.
        try {
            // Inside the core the call stays in process unless forceEjbCall is set; no stub is
            // fetched or cached on this path.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation is fetched from the Registry on every call rather than
                // kept in a field.
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.getBusinessData(instanceIds);
            } else {
                // The platform property is read on every call, so a change to it affects the next
                // call without recreating the delegate.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The locator field goes to the helper exactly as stored, even when null, and
                    // the stub is fetched inside the action so the lookup also runs in that
                    // subject context.
                    return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.getBusinessData(instanceIds);
                        }
                    });
                } else {
                    // On other platforms the stub is resolved and called directly in the caller's
                    // own context.
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.getBusinessData(instanceIds);                    
                }
            }
        } catch (Exception e) {
            // Every exception lands here, checked or unchecked, including AlraNoException from
            // the core and ServiceLocatorException from getStub.
            if (e instanceof RemoteException) clearStub();
            // A RemoteException that getStub raises while creating the stub reaches this catch
            // wrapped in ServiceLocatorException, so the check above does not clear the cache for
            // it. Nothing was cached by that failed call in any case.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Abort an instance.
      *
      * Usage: Given a process instance id, this method will cause a running instance to be aborted.
      */
    @Override
    public boolean abortInstance(final BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        // Follows the same three-way dispatch as getBusinessData: in-core implementation,
        // WebSphere subject wrapper, or direct stub call.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.abortInstance(instanceId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action must return an Object, so the stub's result comes back boxed and
                    // is cast to Boolean here.
                    Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.abortInstance(instanceId);
                        }
                    });
                    // Unboxing happens inside the try; any exception it raises is wrapped like
                    // every other failure.
                    return objValue.booleanValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.abortInstance(instanceId);
                }
            }
        } catch (Exception e) {
            // Discarding the stub after a remote failure means the next call on this delegate
            // performs a fresh lookup instead of reusing a broken reference.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Abort multiple instances.
      *
      * Usage: this method aborts a set of instances and returns the count
      * reported by the service.
      */
    @Override
    public int abortInstances(final Collection instanceIds) throws BusinessDelegateException, AlraNoException {
        // The returned int is whatever count the in-core implementation or the remote service
        // reports; this delegate does not compute or check it.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.abortInstances(instanceIds);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The count is carried out of the privileged action boxed and is cast to
                    // Integer before unboxing below.
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.abortInstances(instanceIds);
                        }
                    });
                    return objValue.intValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.abortInstances(instanceIds);
                }
            }
        } catch (Exception e) {
            // Only RemoteException triggers a cache reset; application exceptions keep the stub,
            // which stays usable for the next call.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Suspend a process instance from further execution.
      */
    @Override
    public boolean suspendInstance(final BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        // Identical in structure to abortInstance; only the target operation differs, and the
        // boolean result is passed back unchanged.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.suspendInstance(instanceId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.suspendInstance(instanceId);
                        }
                    });
                    // The boxed Boolean produced by the action is unboxed for the primitive return
                    // type.
                    return objValue.booleanValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.suspendInstance(instanceId);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Suspend a set of process instances from further execution.
      */
    @Override
    public int suspendInstances(final Collection instanceId) throws BusinessDelegateException, AlraNoException {
        // The parameter is named instanceId but holds a collection; it is passed through as-is to
        // whichever implementation handles the call.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.suspendInstances(instanceId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.suspendInstances(instanceId);
                        }
                    });
                    // The count returned by the remote suspend is unboxed here; this delegate does
                    // not compare it with the collection size.
                    return objValue.intValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.suspendInstances(instanceId);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Resume a process instance that has been suspended.
      */
    @Override
    public boolean resumeInstance(final BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        // Same dispatch as suspendInstance, calling the matching resume operation on the core or
        // the stub.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.resumeInstance(instanceId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.resumeInstance(instanceId);
                        }
                    });
                    return objValue.booleanValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.resumeInstance(instanceId);
                }
            }
        } catch (Exception e) {
            // The cache reset happens before rethrowing, so callers that retry after the exception
            // get a newly looked-up stub.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Resume a set of process instances that have been suspended.
      */
    @Override
    public int resumeInstances(final Collection instanceIds) throws BusinessDelegateException, AlraNoException {
        // Bulk counterpart of resumeInstance; the collection is passed on unchanged and the
        // service's count is returned.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.resumeInstances(instanceIds);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.resumeInstances(instanceIds);
                        }
                    });
                    // The boxed count from the action is unboxed here.
                    return objValue.intValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.resumeInstances(instanceIds);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Change the due date on an instance.
      */
    @Override
    public boolean changeInstanceDueDate(final BigDecimal instanceId, final Calendar dueDate) throws BusinessDelegateException, AlraNoException {
        // The Calendar is passed by reference to the in-core implementation; on the remote paths
        // it is sent through the stub instead.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.changeInstanceDueDate(instanceId, dueDate);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            // Both arguments are captured from the final parameters, which is why
                            // the anonymous action can use them.
                            return stub.changeInstanceDueDate(instanceId, dueDate);
                        }
                    });
                    return objValue.booleanValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.changeInstanceDueDate(instanceId, dueDate);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Change the due date on instances.
      */
    @Override
    public int changeInstancesDueDate(final Collection instanceId, final Calendar dueDate) throws BusinessDelegateException, AlraNoException {
        // The parameter is named instanceId but holds a collection; it and the single due date go
        // unchanged to the bulk due-date operation, whose count is returned.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.changeInstancesDueDate(instanceId, dueDate);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.changeInstancesDueDate(instanceId, dueDate);
                        }
                    });
                    return objValue.intValue();
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.changeInstancesDueDate(instanceId, dueDate);
                }
            }
        } catch (Exception e) {
            // The same cache reset and exception conversion as in the other delegate methods
            // applies.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Calculate the critical path of the process or subprocess.
      */
    @Override
    public CPPathData calculateCriticalPath(final String diagramId, final BigDecimal bpdInstanceId, final BigDecimal cpType, final String hasId, final CPPreviewData previewData) throws BusinessDelegateException, AlraNoException {
        // All five arguments are passed through unchanged; the delegate adds no defaults or
        // validation, so nulls reach the implementation as given.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The CPPathData result comes back from the action as Object and is cast here;
                    // the cast matches the object the stub returns.
                    return (CPPathData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
                        }
                    });
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Returns the flows of the given critical path data below the given parent.
      */
    @Override
    public List getCriticalPathFlows(final CPPathData cpData, final String parentGuid) throws BusinessDelegateException, AlraNoException {
        // The CPPathData passed in goes to the core as the same object; on the remote paths it is
        // sent through the stub instead.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.getCriticalPathFlows(cpData, parentGuid);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.getCriticalPathFlows(cpData, parentGuid);
                        }
                    });
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.getCriticalPathFlows(cpData, parentGuid);
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Sets due date data on an activity of a process instance.
      */
    @Override
    public void setDueDateDataOnActivity(final BigDecimal instanceId, final String activityId, final DueDateData data) throws BusinessDelegateException, AlraNoException {
        // Void operation: the in-core branch simply calls through, and success is signalled only
        // by the absence of an exception.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                core.setDueDateDataOnActivity(instanceId, activityId, data);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            stub.setDueDateDataOnActivity(instanceId, activityId, data);
                            // PrivilegedExceptionAction.run must return a value, so null is
                            // returned and the helper's result is ignored by the caller.
                            return null;
                        }
                    });
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    stub.setDueDateDataOnActivity(instanceId, activityId, data);
                }
            }
        } catch (Exception e) {
            // Failures in void operations surface only through this catch, converted by
            // asBusinessDelegateException like the others.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Sets due date data on a task.
      */
    @Override
    public void setDueDateDataOnTask(final BigDecimal taskId, final DueDateData data) throws BusinessDelegateException, AlraNoException {
        // Same void dispatch as setDueDateDataOnActivity, but keyed by task id with no activity
        // id.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                core.setDueDateDataOnTask(taskId, data);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            stub.setDueDateDataOnTask(taskId, data);
                            // Returns null only to satisfy the action's Object return type;
                            // nothing reads it.
                            return null;
                        }
                    });
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    stub.setDueDateDataOnTask(taskId, data);                    
                }
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

     /** 
      * Calculates a new date from a start date by applying the given increment,
      * based on the named time schedule, holiday schedule and time zone.
      *
      * @param timeScheduleName the name of the time schedule to use
      * @param holidayScheduleName the name of the holiday schedule to use
      * @param timeZoneName the name of the time zone to use
      * @param incrementType the unit of the increment
      * @param incrementAmount the number of units to add to the start date
      * @param startDate the start date
      * @return the calculated date
      */
    @Override
    public Calendar calculateDateFromStartDate(final String timeScheduleName, final String holidayScheduleName, final String timeZoneName, final String incrementType, final int incrementAmount, final Calendar startDate) throws BusinessDelegateException, AlraNoException {
        // The int increment and the names are passed through unchanged; how the schedules and time
        // zone are applied is left entirely to the core or remote implementation.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                BPDInstanceAPIDelegate core = (BPDInstanceAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class);
                return core.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The computed Calendar is cast from the action's Object result and returned
                    // to the caller.
                    return (Calendar)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            BPDInstanceAPIInterface stub = getStub();
                            return stub.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
                        }
                    });
                } else {
                    BPDInstanceAPIInterface stub = getStub();
                    return stub.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
                }
            }
        } catch (Exception e) {
            // As in every method here, a RemoteException clears the cached stub first, and then
            // all exceptions are rethrown through asBusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

/*
 * Client-side implementation of the task delegate that sends every call down one of three paths.
 * When running inside the core and no EJB call is forced, the call goes straight to the core bean
 * obtained from the registry. When the platform property names WebSphere 6.1, it runs through a
 * helper-wrapped privileged action. Otherwise it goes directly to a remote stub. The stub comes
 * from getStub, which looks up and creates it through a JNDI scope, a provider URL or a service
 * locator and caches it together with its source. Each method clears that cache on a
 * RemoteException and rethrows every failure through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.ejb.taskservices.TaskServicesHome;
import com.alvilin.server.ejb.taskservices.TaskServicesInterface;
import com.alvilin.server.taskservices.DueDateSpecification;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.axiom.om.OMElement;

/**
 * Each instance holds at most one cached stub. The constructors only store lookup inputs and do no
 * lookup, so a bad URL or scope first shows up when a service method is called.
 */
public class TaskServicesDelegateDefault implements TaskServicesDelegate {

    /**
     * Logs the lookup steps at fine level, plus entry to and exit from getStub.
     */
    private static final Logger logger = Logger.getLogger(TaskServicesDelegateDefault.class.getName());

    /**
     * JNDI provider URL. getStub uses it only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Locator for the last branch of getStub; when it is null, the default ServiceLocator instance
     * is used instead. This field is also handed to the WebSphere helper by every service method,
     * even when the stub itself is found by scope or URL.
     */
    private ServiceLocator locator;

    /**
     * When true, calls go through the stub even inside the core, bypassing the registry's core
     * bean. Constructors that do not take this flag leave it false.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the lookup name. When it is non-null, it takes precedence over both providerUrl
     * and locator.
     */
    private String jndiScope;

    /**
     * The scope string, URL string or locator object that cachedStub was created from; null means
     * nothing is cached. getStub compares it by reference (==), so a different String object with
     * equal text does not match and triggers a new lookup.
     */
    private Object cacheContext;
    /**
     * Stub reused across calls while cacheContext still matches the current lookup source. Both
     * fields are only changed inside synchronized methods.
     */
    private TaskServicesInterface cachedStub;

    /**
     * All lookup inputs stay null, so getStub falls through to the locator branch and uses the
     * default ServiceLocator.
     */
    public TaskServicesDelegateDefault() {
    }

    // Constructor for tying a specific jndiProviderURL
    public TaskServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    // Constructor for tying a specific JNDI Scope
    public TaskServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        // Because getStub checks jndiScope first, providerUrl is stored here but plays no part in
        // the lookup while jndiScope is non-null.
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Only the locator is set, so getStub uses the locator branch with this locator rather than
     * the default one.
     */
    public TaskServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * With jndiScope null, getStub builds an InitialContext pointed at this URL.
     */
    public TaskServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Like the locator-only constructor, but can force stub calls even inside the core.
     */
    public TaskServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub when cacheContext is the current lookup source. Otherwise it looks
     * up the TaskServicesHome, narrows it, calls create and stores the result with its source.
     * Being synchronized together with clearStub keeps the two cache fields changing as a pair.
     * Naming, create and remote failures are each wrapped in a ServiceLocatorException.
     */
    protected synchronized TaskServicesInterface getStub() throws ServiceLocatorException {
        try{
            logger.entering(getClass().getName(),"getStub()" );
            logger.fine("JNDIScope ="+jndiScope );
            logger.fine("ProviderURL ="+providerUrl );
            // The branch order sets the precedence: jndiScope first, then providerUrl, then the
            // locator.
            if (jndiScope != null) {
                // Reference comparison: this matches only when the same String object was cached
                // by an earlier call on this instance.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                } else {
                    logger.fine("JNDI Scope Found, value = "+jndiScope );
                    // A default context with no provider URL; here the scope prefix alone selects
                    // which home is found.
                    InitialContext ctx = new InitialContext();
                    logger.fine("Default Initial Context Created");
                    //Use jndi scope as a "home" to lookup the stub
                    String lookupString = jndiScope + "/" + "ejb/TaskServices";
                    logger.fine("JNDI lookupString Value ="+lookupString );
                    try {
                        // PortableRemoteObject.narrow casts the looked-up object to the home type
                        // in the way RMI-IIOP requires. create then returns the remote stub that
                        // gets cached.
                        cachedStub = ((TaskServicesHome) PortableRemoteObject.narrow(
                                ctx.lookup(lookupString),
                                TaskServicesHome.class)).create();
                    } finally {
                        // Closing in finally releases the context whether the lookup and create
                        // succeed or fail. A close failure is only logged, so it cannot replace
                        // the result or the original exception.
                        try {
                            ctx.close();
                        } catch (NamingException e) {
                            logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
                        }
                    }
                    // The cache key is set only after create returns. A failed lookup therefore
                    // leaves cacheContext unmatched, and the next call tries again.
                    cacheContext = jndiScope;
                    return cachedStub;
                }
            } else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                } else {
                    logger.fine("Provider URL Found, value = "+providerUrl );
                    // Only the provider URL is placed in the environment; InitialContext takes any
                    // other JNDI settings from its usual defaults.
                    Hashtable jndiProps = new Hashtable();
                    jndiProps.put(Context.PROVIDER_URL, providerUrl);
                    InitialContext ctx = new InitialContext(jndiProps);
                    try {
                        logger.fine("Initial Context Created with jndi property Map created.");
                        // Unlike the scope branch, the name here carries no prefix; the URL alone
                        // decides which server is asked.
                        String lookupString = "ejb/TaskServices";
                        logger.fine("JNDI lookupString Value ="+lookupString );
                        cachedStub = ((TaskServicesHome) PortableRemoteObject.narrow(
                                ctx.lookup(lookupString),
                                TaskServicesHome.class)).create();
                        // The key is set before the return, and the finally block still closes the
                        // context afterwards.
                        cacheContext = providerUrl;
                        return cachedStub;
                    } finally {
                        try {
                            ctx.close();
                        } catch (NamingException e) {
                            logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
                        }
                    }
                }
            } else {
                // This local variable shadows the field, so a missing locator is replaced by the
                // default instance for this lookup only.
                ServiceLocator locator = this.locator == null
                                         ? ServiceLocator.getDefaultInstance()
                                         : this.locator;
                // Also a reference comparison. The default-locator case stays cached only while
                // getDefaultInstance keeps returning the same object.
                if (locator == cacheContext) {
                    return cachedStub;
                } else {
                    // The narrowed home is passed through proxyEJBHome, and create is called on
                    // the object that comes back. The result is cast again to TaskServicesHome
                    // first.
                    cachedStub = ((TaskServicesHome) locator.proxyEJBHome(((TaskServicesHome) PortableRemoteObject.narrow(
                            locator.lookup("ejb/TaskServices"),
                            TaskServicesHome.class)))).create();
                    cacheContext = locator;
                    return cachedStub;
                }
            }
        }catch (NamingException e) {
            // Each of the three catch blocks keeps the cause inside a ServiceLocatorException. The
            // service methods then pass that through BusinessDelegateException like any other
            // failure.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }finally{
            // Runs on every return and every throw, so entry and exit logging stay paired.
            logger.exiting(getClass().getName(),"getStub()" );
        }
    }

    /**
     * Forgets both the stub and its source, so the next getStub repeats the lookup from scratch.
     * Every service method calls this after catching a RemoteException.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Passes all eighteen arguments unchanged down whichever path applies and returns the
     * resulting list as is. The parameters are final so that the anonymous action in the WebSphere
     * branch can capture them.
     */
    @Override
    public List<String> createTasks(
            final VersioningContext rootVersioningContext,
            final DependencyPath pathFromRootToCreator,
            final BigDecimal userIdOfSender,
            final BPDTokenSnapshot businessProcessToken,
            final String[] sendTo,
            final ID<POType.Priority> priorityId,
            final String subject,
            final DueDateSpecification dueDateSpecification,
            final String narrative,
            final BasedReference<POType.TWProcess> processId,
            final Map<String,Object> processParameterValues,
            final String[] attachmentFileNames,
            final boolean forceSend,
            final boolean neverSaveExecContext,
            final BasedReference<POType.InfoPathForm> attachedFormId,
            final BasedReference<POType.ExternalActivity> attachedExternalActivityId,
            final String treeGuid,
            final OMElement soapHeader
    ) throws BusinessDelegateException, AlraNoException {
        try{
            // In-core path. getEjbCore returns the core bean typed as this same delegate
            // interface, so the call is local and neither getStub nor the cache is involved.
            // Setting forceEjbCall to true skips this path.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).createTasks(
                        rootVersioningContext,
                        pathFromRootToCreator,
                        userIdOfSender,
                        businessProcessToken,
                        sendTo,
                        priorityId,
                        subject,
                        dueDateSpecification,
                        narrative,
                        processId,
                        processParameterValues,
                        attachmentFileNames,
                        forceSend,
                        neverSaveExecContext,
                        attachedFormId,
                        attachedExternalActivityId,
                        treeGuid,
                        soapHeader
                        );
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // The stub lookup and the call both happen inside run. The action is given to the
                // helper together with the locator field, and whatever Object the helper returns
                // is cast back to the list type.
                return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                        TaskServicesInterface stub = getStub();
                        return stub.createTasks(
                            rootVersioningContext,
                            pathFromRootToCreator,
                            userIdOfSender,
                            businessProcessToken,
                            sendTo,
                            priorityId,
                            subject,
                            dueDateSpecification,
                            narrative,
                            processId,
                            processParameterValues,
                            attachmentFileNames,
                            forceSend,
                            neverSaveExecContext,
                            attachedFormId,
                            attachedExternalActivityId,
                            treeGuid,
                            soapHeader
                            );
                    }
                });

            }else{
                // Default path: a direct remote call on the cached or newly created stub.
                TaskServicesInterface stub = getStub();
                return stub.createTasks(
                         rootVersioningContext,
                         pathFromRootToCreator,
                         userIdOfSender,
                         businessProcessToken,
                         sendTo,
                         priorityId,
                         subject,
                         dueDateSpecification,
                         narrative,
                         processId,
                         processParameterValues,
                         attachmentFileNames,
                         forceSend,
                         neverSaveExecContext,
                         attachedFormId,
                         attachedExternalActivityId,
                         treeGuid,
                         soapHeader
                        );
            }
        }catch (Exception e){
            // Only a RemoteException that reaches this catch drops the cached stub; any other
            // exception keeps it. Every exception, including a ServiceLocatorException from
            // getStub, is then converted and rethrown.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing and error handling as the eighteen-argument overload, but with seventeen
     * arguments and no SOAP header.
     */
    @Override
    public List<String> createTasks(
            final VersioningContext rootVersioningContext,
            final DependencyPath pathFromRootToCreator,
            final BigDecimal userIdOfSender,
            final BPDTokenSnapshot businessProcessToken,
            final String[] sendTo,
            final ID<POType.Priority> priorityId,
            final String subject,
            final DueDateSpecification dueDateSpecification,
            final String narrative,
            final BasedReference<POType.TWProcess> processId,
            final Map<String,Object> processParameterValues,
            final String[] attachmentFileNames,
            final boolean forceSend,
            final boolean neverSaveExecContext,
            final BasedReference<POType.InfoPathForm> attachedFormId,
            final BasedReference<POType.ExternalActivity> attachedExternalActivityId,
            final String treeGuid
    ) throws BusinessDelegateException, AlraNoException {
        try{
            // The same core-bean shortcut as above, calling the seventeen-argument overload on the
            // core bean.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).createTasks(
                        rootVersioningContext,
                        pathFromRootToCreator,
                        userIdOfSender,
                        businessProcessToken,
                        sendTo,
                        priorityId,
                        subject,
                        dueDateSpecification,
                        narrative,
                        processId,
                        processParameterValues,
                        attachmentFileNames,
                        forceSend,
                        neverSaveExecContext,
                        attachedFormId,
                        attachedExternalActivityId,
                        treeGuid
                       );
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // WebSphere 6.1 path: getStub and the call run inside the action given to the
                // helper.
                return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                        TaskServicesInterface stub = getStub();
                        return stub.createTasks(
                            rootVersioningContext,
                            pathFromRootToCreator,
                            userIdOfSender,
                            businessProcessToken,
                            sendTo,
                            priorityId,
                            subject,
                            dueDateSpecification,
                            narrative,
                            processId,
                            processParameterValues,
                            attachmentFileNames,
                            forceSend,
                            neverSaveExecContext,
                            attachedFormId,
                            attachedExternalActivityId,
                            treeGuid
                            );
                    }
                });

            }else{
                // Direct stub call when not in the core or when forced, on a platform other than
                // WebSphere 6.1.
                TaskServicesInterface stub = getStub();
                return stub.createTasks(
                     rootVersioningContext,
                     pathFromRootToCreator,
                     userIdOfSender,
                     businessProcessToken,
                     sendTo,
                     priorityId,
                     subject,
                     dueDateSpecification,
                     narrative,
                     processId,
                     processParameterValues,
                     attachmentFileNames,
                     forceSend,
                     neverSaveExecContext,
                     attachedFormId,
                     attachedExternalActivityId,
                     treeGuid
                    );
            }
        }catch (Exception e){
            // Drops the cached stub only for a RemoteException, then converts every failure.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Thirteen-argument overload with the same three-way routing. It has no due date, no forceSend
     * or neverSaveExecContext flags, no treeGuid and no SOAP header.
     */
    @Override
    public List<String> createTasks(
            final VersioningContext rootVersioningContext,
            final DependencyPath pathFromRootToCreator,
            final BigDecimal userIdOfSender,
            final BPDTokenSnapshot businessProcessToken,
            final String[] sendTo,
            final ID<POType.Priority> priorityId,
            final String subject,
            final String narrative,
            final BasedReference<POType.TWProcess> processId,
            final Map<String,Object> processParameterValues,
            final String[] attachmentFileNames,
            final BasedReference<POType.InfoPathForm> attachedFormId,
            final BasedReference<POType.ExternalActivity> attachedExternalActivityId
    ) throws BusinessDelegateException, AlraNoException {
        try{
            // Core-bean shortcut, used unless forceEjbCall is set.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).createTasks(
                        rootVersioningContext,
                        pathFromRootToCreator,
                        userIdOfSender,
                        businessProcessToken,
                        sendTo,
                        priorityId,
                        subject,
                        narrative,
                        processId,
                        processParameterValues,
                        attachmentFileNames,
                        attachedFormId,
                        attachedExternalActivityId
                       );
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // The result of the action is cast back to the list of strings returned by the
                // stub.
                return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                        TaskServicesInterface stub = getStub();
                        return stub.createTasks(
                            rootVersioningContext,
                            pathFromRootToCreator,
                            userIdOfSender,
                            businessProcessToken,
                            sendTo,
                            priorityId,
                            subject,
                            narrative,
                            processId,
                            processParameterValues,
                            attachmentFileNames,
                            attachedFormId,
                            attachedExternalActivityId);
                    }
                });

            }else{
                // Direct stub call on the default path.
                TaskServicesInterface stub = getStub();
                return stub.createTasks(
                             rootVersioningContext,
                             pathFromRootToCreator,
                             userIdOfSender,
                             businessProcessToken,
                             sendTo,
                             priorityId,
                             subject,
                             narrative,
                             processId,
                             processParameterValues,
                             attachmentFileNames,
                             attachedFormId,
                             attachedExternalActivityId
                            );
            }
        }catch (Exception e){
            // Same cache handling as the other overloads: only a RemoteException clears the stub.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards all nine values unchanged and returns nothing on any path. Its error handling
     * matches the createTasks overloads.
     */
    @Override
    public void modifyTask(final BigDecimal userId, final BigDecimal taskId, final ID<POType.Priority> priorityId,
                                   final BigDecimal subjectAction, final String subject,
                                   final DueDateSpecification dueDate,
                                   final BigDecimal narrativeAction, final String narrative,
                                   final String status)
          throws BusinessDelegateException, AlraNoException {
        try{
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                 ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).modifyTask(
                          userId, taskId, priorityId, subjectAction, subject, dueDate, narrativeAction,
                          narrative, status
                  );
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                        TaskServicesInterface stub = getStub();
                        stub.modifyTask(
                              userId, taskId, priorityId, subjectAction, subject, dueDate, narrativeAction,
                              narrative, status
                        );

                      // PrivilegedExceptionAction.run must return an Object, so null is returned
                      // and the helper's result is ignored.
                      return null;
                    }
                });
            }else{
                TaskServicesInterface stub = getStub();
                stub.modifyTask(
                         userId, taskId, priorityId, subjectAction, subject, dueDate, narrativeAction,
                         narrative, status
                );
            }
        }catch (Exception e){
            // A RemoteException from the stub forces a fresh lookup on the next call; every
            // failure is converted the same way.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the summary list from the core bean, the WebSphere action or the stub, with the
     * filter passed through unchanged.
     */
    @Override
    public List<TaskSummary> findTasks(final TaskFilter filter) throws BusinessDelegateException, AlraNoException {
        try{
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).findTasks(filter);
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // The Object returned by the helper is cast to the list of task summaries.
                return (List<TaskSummary>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                       TaskServicesInterface stub = getStub();
                       return stub.findTasks(filter);
                    }
                });

            }else{
                TaskServicesInterface stub = getStub();
                return stub.findTasks(filter);
            }
        }catch (Exception e) {
            // Only a RemoteException clears the cache before the exception is converted.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Uses the same three paths as the other operations, so it reaches the core bean or the remote
     * service in the same way.
     */
    @Override
    public void deleteAllTasksForTestingOnly() throws BusinessDelegateException, AlraNoException {
        try{
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((TaskServicesDelegate)
                        Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class)
                       ).deleteAllTasksForTestingOnly();
            }else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                    @Override
                    public Object run() throws Exception {
                       TaskServicesInterface stub = getStub();
                       stub.deleteAllTasksForTestingOnly();
                       // The action returns null because the operation returns nothing.
                       return null;
                    }
                });
            }else{
                TaskServicesInterface stub = getStub();
                stub.deleteAllTasksForTestingOnly();
            }
        }catch (Exception e){
            // As in the other methods, only a RemoteException clears the cached stub before the
            // failure is rethrown as a BusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

/*
 * Forwards each BPD engine operation to one of three targets, chosen on every call. Inside the
 * core, with no forced EJB call, it calls the core delegate that the Registry holds directly. When
 * the platform property names WebSphere 6.1, it calls the remote stub inside an action run by
 * WebsphereDelegateHelper. Otherwise it calls the remote stub on the current thread. The stub
 * comes from getStub, which looks up the BPDEngineServices home by JNDI scope, provider URL or
 * ServiceLocator, in that order of preference, and caches the created bean together with the key
 * it came from. All public methods share the same catch: a RemoteException drops the cached stub
 * through clearStub so the next call looks it up again, and every failure is rethrown through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDEngineServices;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.sql.Timestamp;
import java.util.Collection;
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
import org.jdom.Element;

/**
 * Every public method repeats the same three-way dispatch and differs only in which engine
 * operation it forwards and with which arguments. A change to the dispatch rules therefore has to
 * be made in each method.
 */
public class BPDEngineServicesDelegateDefault implements BPDEngineServicesDelegate
{
  /**
   * getStub logs its entry, exit and lookup settings at FINE and FINER levels, so they appear only
   * when that level is enabled for this class name.
   */
  private static final Logger logger = Logger.getLogger(BPDEngineServicesDelegateDefault.class.getName());

  /**
   * Used by getStub only while jndiScope is null. If both this and jndiScope are null, getStub
   * falls back to the ServiceLocator path.
   */
  private String providerUrl;
  /**
   * Locator for the fallback lookup. When null, getStub asks ServiceLocator.getDefaultInstance()
   * on each lookup. The field is also passed unchanged, possibly null, to WebsphereDelegateHelper
   * on the WebSphere path of every method.
   */
  private ServiceLocator locator;
  /**
   * When true, every method skips the in-core Registry shortcut and goes through the EJB stub even
   * inside the core. Constructors that don't take this flag leave it false.
   */
  private boolean forceEjbCall;
  /**
   * Prefix for the home lookup, such as java:comp/env. When non-null it takes precedence over
   * providerUrl and locator in getStub.
   */
  private String jndiScope;

  /**
   * Key of the cached stub: the exact jndiScope string, providerUrl string or ServiceLocator
   * object the stub was obtained with, or null when nothing is cached. getStub compares it by
   * reference with ==, not with equals, so only that same object counts as a hit.
   */
  private Object cacheContext;
  /**
   * Bean from the last successful lookup and create. It is reused only while cacheContext is
   * identical to the current lookup source. It is read and written only inside the synchronized
   * getStub and clearStub.
   */
  private BPDEngineServices cachedStub;



  /**
   * Constructs a default business delegate that will talk to the EJB server through the default ServiceLocator.
   */
  public BPDEngineServicesDelegateDefault()
  {
  }

  /**
   * Constructs a default business delegate that will talk to the provided EJB server via JNDI.
   * @param providerUrl The Provicer URL of the EJB server.
   */
  public BPDEngineServicesDelegateDefault(final String providerUrl)
  {
    // Only the URL is set, so getStub takes the provider-URL branch (when the URL is non-null) and
    // the in-core shortcut stays enabled.
    this.providerUrl = providerUrl;
  }

  /**
    * Constructs a default business delegate that will talk to the Provided EJB server via JNDI
    * @param jndiScope The jndiScope For EJB lookup (example java:comp/env)
    * @param providerUrl The Provicer URL of the EJB server.
    */
  public BPDEngineServicesDelegateDefault(final String providerUrl,
                                          final String jndiScope,
                                          final boolean forceEjbCall)
  {
    // With a non-null jndiScope, getStub never reaches the provider-URL branch, so providerUrl
    // then has no effect on the lookup.
    this.providerUrl = providerUrl;
    this.jndiScope = jndiScope;
    // The caller chooses whether a delegate running inside the core still goes through the EJB
    // instead of the Registry core delegate.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Constructs a default business delegate that will talk to EJB via ServiceLocator
   * @param locator
   */
  public BPDEngineServicesDelegateDefault(ServiceLocator locator)
  {
    // A null locator here behaves like the no-argument constructor: getStub then falls back to the
    // default ServiceLocator.
    this.locator = locator;
  }

  /**
  * Constructs a default business delegate that will talk to the Provided EJB server via JNDI
  * @param providerUrl The Provicer URL of the EJB server.
  */
  public BPDEngineServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    // Lets code inside the core reach the bean at providerUrl instead of the in-core delegate by
    // passing true.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Constructs a default business delegate that will talk to EJB via ServiceLocator
   * @param locator
   */
  public BPDEngineServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    // Same lookup as the locator-only constructor, with the in-core shortcut switchable by the
    // caller.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Returns a stub to be used to talk to the EJB server.
   * The stub is cached and reused as long as the lookup context stays the same.
   * @return The stub talking to the EJB server.
   */
  protected synchronized BPDEngineServices getStub() throws ServiceLocatorException
  {
    // The three branches are tried in a fixed order: jndiScope, then providerUrl, then the
    // locator. Each branch returns the cached stub on a hit, otherwise looks up the home and calls
    // create. It records cacheContext only after that succeeds, so a failed lookup or create
    // leaves cacheContext unchanged and the next call tries again. Only the lookup is
    // synchronized: callers invoke the returned stub outside the monitor, so concurrent calls
    // share one stub.
    try
    {
      logger.entering(getClass().getName(), "getStub()");
      logger.fine("JNDIScope ="+jndiScope);
      logger.fine("ProviderURL ="+providerUrl);
      
      // jndiScope is fixed once the object is constructed, so after the first success this check
      // compares the field with itself. Every later call then returns cachedStub until clearStub
      // resets cacheContext to null.
      if(jndiScope != null)
      {
         if(jndiScope == cacheContext)
            return cachedStub;
         
         logger.fine("JNDI Scope Found, value = "+ jndiScope);
         // This is a no-argument InitialContext, so the lookup uses whatever default JNDI
         // environment the JVM or container supplies.
         final InitialContext ctx = new InitialContext();
         logger.fine("Default Initial Context Created");
         // The scope and the bean name are joined with one slash. For example, a jndiScope of
         // java:comp/env gives the name java:comp/env/ejb/BPDEngineServices.
         String lookupString = jndiScope + "/" + "ejb/BPDEngineServices";
         logger.fine("JNDI lookupString Value ="+ lookupString );
         try
         {
           // narrow converts the looked-up object to the home interface in the way RMI-IIOP
           // requires, rather than relying on a plain cast. create then returns the bean's remote
           // interface.
           BPDEngineServicesHome home = (BPDEngineServicesHome) PortableRemoteObject.narrow(
                                                                                  ctx.lookup(lookupString),
                                                                                  BPDEngineServicesHome.class);
           cachedStub = (BPDEngineServices) home.create();
         }
         finally
         {
           // The context is closed in finally, so it is released even when lookup, narrow or
           // create throws. If close itself throws a NamingException, cachedStub is already
           // replaced but cacheContext is not set, so the next call repeats the lookup.
           ctx.close();
         }
         // From here on, calls with the same scope object hit the cache check above.
         cacheContext = jndiScope;
         return cachedStub;
      }
           
      // Reached only when jndiScope is null.
      if(providerUrl != null)
      {
        if(providerUrl == cacheContext)
          return cachedStub;
        logger.fine("Provider URL Found, value = "+providerUrl);
        // Only PROVIDER_URL is put in the environment. The initial context factory and any other
        // JNDI settings come from the JVM's default JNDI environment.
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        try
        {
          logger.fine("Initial Context Created with jndi property Map created.");
          logger.fine("JNDI lookupString Value ="+"ejb/BPDEngineServices" );
          // Unlike the scoped branch, the name is looked up unprefixed, relative to the context at
          // providerUrl.
          BPDEngineServicesHome home = (BPDEngineServicesHome) PortableRemoteObject.narrow(
                                                                                ctx.lookup("ejb/BPDEngineServices"),
                                                                                BPDEngineServicesHome.class);
          cachedStub = (BPDEngineServices)home.create();
        }
        finally
        {
          ctx.close();
        }
        // The same stub stays in use until a call through it fails with a RemoteException, which
        // clears it.
        cacheContext = providerUrl;
        return cachedStub;
      }
      else
      {
        // With no locator field, the default instance is fetched on every call. The cache check
        // below hits only if getDefaultInstance returns the same object it returned when the stub
        // was created.
        ServiceLocator tlocator = locator != null ? locator : ServiceLocator.getDefaultInstance();
        if(tlocator == cacheContext)
          return cachedStub;
        // The narrowed home is passed through the locator's proxyEJBHome, and the result is what
        // create is called on. No InitialContext is opened or closed in this branch.
        BPDEngineServicesHome home = (BPDEngineServicesHome) tlocator.proxyEJBHome((BPDEngineServicesHome)PortableRemoteObject.narrow(
                                                                                           tlocator.lookup("ejb/BPDEngineServices"),
                                                                                           BPDEngineServicesHome.class));
        cachedStub = (BPDEngineServices)home.create();
        // The key is the locator object actually used, which may be the default instance rather
        // than the locator field.
        cacheContext = tlocator;
        return cachedStub;
      }
    }
    catch (NamingException e)
    {
      // All three failure types (naming, create and remote) are wrapped in ServiceLocatorException
      // in the same way. The cache is left as it was, because cachedStub is assigned only after
      // create returns.
      logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
      throw new ServiceLocatorException(e);
    }
    catch (CreateException e)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
      throw new ServiceLocatorException(e);
    }
    catch (RemoteException e)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
      throw new ServiceLocatorException(e);
    }
    finally
    {
      // This runs on every exit, including the early cache-hit returns, so each entering log line
      // is paired with an exiting one.
      logger.exiting(getClass().getName(), "getStub()");
    }
  }

  /**
   * Resets the stub and its key together. It is synchronized on the same monitor as getStub, so
   * getStub never observes one field cleared without the other. The next getStub then misses the
   * cache in whichever branch applies and performs a fresh lookup and create.
   */
  private synchronized void clearStub()
  {
    cachedStub = null;
    cacheContext = null;
  }


  /**
   * Every public method below follows this pattern: try the in-core delegate, else the
   * WebSphere-wrapped stub call, else the plain stub call. The parameters are final so that the
   * anonymous action can capture them.
   */
  public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The platform check is not made on this path. Inside the core without forceEjbCall, the
      // delegate registered under BPDEngineServicesCore is called directly, so getStub and the
      // stub cache are not touched.
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
          return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
              .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
              .startBPD(context, bpdRef);

      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // ApplicationServerPlatform.valueOfFromProperty() is evaluated on every call, not cached.
        // The lookup and the remote call both run inside the action handed to
        // WebsphereDelegateHelper along with the locator field, and its Object result is cast back
        // to BPDInstanceId.
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                // getStub is called inside the action, so the lookup as well as the remote call
                // happen within the helper's invocation.
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef);
                return response;
              }
            });
      }
      else
      {
        // Any platform other than WebSphere 6.1: reuse or fetch the cached stub and call it on the
        // current thread.
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef);
      }
    }
    catch (Exception e)
    {
      // Only a RemoteException invalidates the cached stub; any other exception leaves it in place
      // for the next call. Every exception, checked or unchecked, then goes through
      // asBusinessDelegateException, and its result is what the caller receives.
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Same dispatch as the two-argument start. inputValues is forwarded unchanged to whichever
   * target is chosen.
   */
  public BPDInstanceId startBPD(final VersioningContext context,
                                final Reference<POType.BPD> bpdRef,
                                final Map<String, Object> inputValues)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .startBPD(context, bpdRef, inputValues);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef, inputValues);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef, inputValues);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * soapHeader and replyHandler are forwarded unchanged. The in-core path passes the same objects
   * to the core delegate; on the two stub paths they are ordinary arguments of the remote call.
   */
  public BPDInstanceId startBPD(final VersioningContext context,
                                final Reference<POType.BPD> bpdRef,
                                final Map<String, Object> inputValues,
                                final OMElement soapHeader,
                                final BPDReplyHandler replyHandler)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * This overload adds a list of documents to the start arguments and is otherwise dispatched
   * exactly like the other starts.
   */
  public BPDInstanceId startBPD(final VersioningContext context,
                                final Reference<POType.BPD> bpdRef,
                                final Map<String, Object> inputValues,
                                final List<Document> documents)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .startBPD(context, bpdRef, inputValues, documents);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef, inputValues, documents);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef, inputValues, documents);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * This overload combines documents with a reply handler. All five arguments go to the target in
   * the same order on each of the three paths.
   */
  public BPDInstanceId startBPD(final VersioningContext context,
                                final Reference<POType.BPD> bpdRef,
                                final Map<String, Object> inputValues,
                                final List<Document> documents,
                                final BPDReplyHandler replyHandler)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .startBPD(context, bpdRef, inputValues, documents, replyHandler);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef, inputValues, documents, replyHandler);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef, inputValues, documents, replyHandler);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Starts from a given startEventId instead of input values. The id is passed through without
   * checks here.
   */
  public BPDInstanceId startBPD(final VersioningContext context,
                                final Reference<POType.BPD> bpdRef,
                                final BpmnObjectId startEventId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return (BPDInstanceId) ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .startBPD(context, bpdRef, startEventId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceId response = stub.startBPD(context, bpdRef, startEventId);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.startBPD(context, bpdRef, startEventId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * On the WebSphere path the helper's Object result is cast to Collection<BigDecimal> unchecked.
   * Only the raw Collection type is verified at runtime, so a wrong element type would surface
   * only where elements are read.
   */
  public Collection<BigDecimal> findActiveTasks(final BPDInstanceId bpdInstanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .findActiveTasks(bpdInstanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // This action returns the stub's result directly, with no local variable, and the outer
        // cast restores the generic type.
        return (Collection<BigDecimal>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                return stub.findActiveTasks(bpdInstanceId);
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.findActiveTasks(bpdInstanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns nothing. The eight arguments are passed in the same order on all three paths, so a
   * change to the signature has to be mirrored in each call.
   */
  public void activityExecutionCompleted(final BPDToken token,
                                         final BigDecimal userId,
                                         final ID<POType.TWProcess> activityId,
                                         final Map<String, Object> outputParameters,
                                         final BigDecimal taskId,
                                         final boolean userInitiated,
                                         final Timestamp startTime,
                                         final Timestamp completionTime)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime,
            completionTime);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                // The remote call's effect is the whole point of this method; any RemoteException
                // it throws reaches the outer catch and clears the cached stub.
                stub.activityExecutionCompleted(
                    token,
                    userId,
                    activityId,
                    outputParameters,
                    taskId,
                    userInitiated,
                    startTime,
                    completionTime);
                // PrivilegedExceptionAction.run must return an Object, so null is returned and the
                // helper's result is discarded by the caller.
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.activityExecutionCompleted(
            token,
            userId,
            activityId,
            outputParameters,
            taskId,
            userInitiated,
            startTime,
            completionTime);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The error element, the timestamps and the userInitiated flag are forwarded unchanged, as in
   * activityExecutionCompleted.
   */
  public void activityExecutionException(final BPDToken token,
                                         final BigDecimal userId,
                                         final Element errorElement,
                                         final boolean userInitiated,
                                         final Timestamp startTime,
                                         final Timestamp completionTime)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Delivers message data together with processContext and processParameters for the given id. No
   * return value is produced on any path.
   */
  public void messageArrived(final ID<POType.UCA> ucaId,
                             final VersioningContext processContext,
                             final List<TWProcessParameter> processParameters,
                             final Map<String, Object> messageData)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .messageArrived(ucaId, processContext, processParameters, messageData);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.messageArrived(ucaId, processContext, processParameters, messageData);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.messageArrived(ucaId, processContext, processParameters, messageData);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * maxRecords and startIndex are not validated or adjusted here; any paging rules belong to the
   * target.
   */
  public List<BPDInstanceSearchResult> findBPDInstances(final BPDInstanceSearchFilter filter,
                                                        final int maxRecords,
                                                        final int startIndex)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .findBPDInstances(filter, maxRecords, startIndex);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // This is an unchecked cast of the helper's result to a generic List, as in
        // findActiveTasks.
        return (List<BPDInstanceSearchResult>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                List<BPDInstanceSearchResult> response = stub.findBPDInstances(filter, maxRecords, startIndex);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.findBPDInstances(filter, maxRecords, startIndex);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The descriptor is returned exactly as the target builds it, with no caching in this delegate.
   */
  public BPDInstanceDescriptor describeBPDExecutionContext(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .describeBPDExecutionContext(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (BPDInstanceDescriptor) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                BPDInstanceDescriptor response = stub.describeBPDExecutionContext(instanceId);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.describeBPDExecutionContext(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * treeNodeId and expression are passed through unchanged, and the String result is returned as
   * received.
   */
  public String evaluateExpression(final BPDInstanceId instanceId,
                                   final int treeNodeId,
                                   final String expression)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .evaluateExpression(instanceId, treeNodeId, expression);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The helper's Object result is cast to String. A different type from the target would
        // fail here with a ClassCastException, which the outer catch converts like any other
        // failure.
        return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                return stub.evaluateExpression(instanceId, treeNodeId, expression);
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.evaluateExpression(instanceId, treeNodeId, expression);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Takes an instance id and a treeNodeId, with nothing returned. The remote path relies on the
   * outer catch to reset the stub when the call fails remotely.
   */
  public void fireAttachedTimer(final BPDInstanceId instanceId,
                                final int treeNodeId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .fireAttachedTimer(instanceId, treeNodeId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.fireAttachedTimer(instanceId, treeNodeId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.fireAttachedTimer(instanceId, treeNodeId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Forwards timerGuid as given; the string is not checked here.
   */
  public void fireTimer(final BPDInstanceId instanceId, final String timerGuid)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .fireTimer(instanceId, timerGuid);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.fireTimer(instanceId, timerGuid);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.fireTimer(instanceId, timerGuid);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns nothing, so the outcome is visible to callers only through exceptions raised on the
   * chosen path.
   */
  public void terminateInstance(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .terminateInstance(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.terminateInstance(instanceId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.terminateInstance(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Same dispatch as terminateInstance, forwarding resumeFailedInstance with the same single
   * argument.
   */
  public void resumeFailedInstance(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .resumeFailedInstance(instanceId);
      }      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.resumeFailedInstance(instanceId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.resumeFailedInstance(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * On the WebSphere path the action returns null, and the method completes normally unless the
   * helper throws.
   */
  public void deleteInstance(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .deleteInstance(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.deleteInstance(instanceId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.deleteInstance(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Each of the three paths forwards only the instance id. A RemoteException from the stub clears
   * the cache before it is rethrown.
   */
  public void suspendInstance(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .suspendInstance(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.suspendInstance(instanceId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.suspendInstance(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Mirrors suspendInstance exactly, forwarding resumeInstance instead.
   */
  public void resumeInstance(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .resumeInstance(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.resumeInstance(instanceId);
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.resumeInstance(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The map is returned as received from the target. Its key type is enforced only by the
   * unchecked cast on the WebSphere path.
   */
  public Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts()
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .getRunningInstanceCounts();
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (Map<ID<POType.Snapshot>, Long>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                return stub.getRunningInstanceCounts();
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.getRunningInstanceCounts();
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Takes no arguments and is forwarded like every other operation. Whether the target actually
   * deletes anything is decided there, not in this delegate.
   */
  public void deleteAllInstancesForTestingOnly() throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .deleteAllInstancesForTestingOnly();
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                stub.deleteAllInstancesForTestingOnly();
                return null;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        stub.deleteAllInstancesForTestingOnly();
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The list comes back unchanged from the target. As with the other list results, the WebSphere
   * path casts it unchecked.
   */
  public List<BPDInstanceAction> findBPDInstanceActions(final BPDInstanceId instanceId)
      throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((BPDEngineServicesDelegate) Registry.getInstance()
            .getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class))
            .findBPDInstanceActions(instanceId);
      }
      else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (List<BPDInstanceAction>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator,
            new PrivilegedExceptionAction()
            {
              public Object run() throws Exception
              {
                BPDEngineServices stub = getStub();
                List<BPDInstanceAction> response = stub.findBPDInstanceActions(instanceId);
                return response;
              }
            });
      }
      else
      {
        BPDEngineServices stub = getStub();
        return stub.findBPDInstanceActions(instanceId);
      }
    }
    catch (Exception e)
    {
      if(e instanceof RemoteException) clearStub();
      // This is the same conversion as in every other method, so a maintainer adding an operation
      // should copy this whole catch to keep stub invalidation consistent.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}

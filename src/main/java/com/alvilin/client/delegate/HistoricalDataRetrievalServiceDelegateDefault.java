/*
 * Routes historical-data queries either to an in-process core object or to a remote EJB. Each
 * public method makes the same choice: inside the core, unless an EJB call is forced, the core
 * object from the Registry is called directly. Otherwise a remote stub is used, run through
 * WebsphereDelegateHelper on the WEBSPHERE61 platform and called directly elsewhere. getStub
 * resolves and caches that stub per instance, taking its lookup source from the JNDI scope, then
 * the provider URL, then the service locator. A RemoteException from any call clears the cache so
 * that the next call looks the service up again.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService;
import com.alvilin.server.ejb.analysis.HistoricalDataRetrievalServiceHome;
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

/**
 * Constructors only choose the lookup source and the force flag, and nothing reassigns those
 * fields later; the only state that changes is the cachedStub/cacheContext pair, which getStub and
 * clearStub manage under the instance lock.
 */
public class HistoricalDataRetrievalServiceDelegateDefault
    implements HistoricalDataRetrievalServiceDelegate
{
  private static final Logger logger = Logger.getLogger(HistoricalDataRetrievalServiceDelegateDefault.class.getName());

  /**
   * Holds the server location if it is not un the default location
   */
  private String providerUrl;

  /**
   * The service locator to use; may be null if the default should be used.
   */
  private ServiceLocator locator;

  /**
   * Local(console/alias) environment force to ejb call
   */
  private boolean forceEjbCall;

  /**
   * Holds a the JNDI Scope if it is set
   */
  private String jndiScope;

  /**
   * The context that the stub previously cached was built for
   */
  private Object cacheContext;

  /**
   * The cached ejbStub
   */
  private HistoricalDataRetrievalService cachedStub;

  /**
   * Creates a business delegate using the default default service locator instance
   */
  public HistoricalDataRetrievalServiceDelegateDefault()
  {
  }

  /**
   * Creates a business delegate for a EJB in the specified server. An example of this
   * is iiop://server:2809.  If null is passed, the default locator search is used.
   *
   * @param providerUrl The URL for the EJB server.
   */
  public HistoricalDataRetrievalServiceDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }

  /**
   * When both a provider URL and a JNDI scope are given, getStub checks the scope first, so the
   * provider URL is never used for the lookup; passing true for the flag sends calls through the
   * EJB even inside the core.
   */
  public HistoricalDataRetrievalServiceDelegateDefault(String providerUrl, String jndiScope, boolean bForcedAlranoClient)
  {
    this.providerUrl = providerUrl;
    this.jndiScope = jndiScope;
    this.forceEjbCall = bForcedAlranoClient;
  }

  /**
   * Creates a business delegate for use on the server that can resolve the JNDI lookup
   * properly.
   *
   * @param locator The locator to use to resolve the Home interface
   */
  public HistoricalDataRetrievalServiceDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }

  /**
   * Creates a business delegate for a EJB in the specified server. An example of this
   * is iiop://server:2809.  If null is passed, the default locator search is used.
   * 
   * @param providerUrl Provider URL
   * @param bForcedAlranoClient for local(console/alias) 
   */
  public HistoricalDataRetrievalServiceDelegateDefault(String providerUrl, boolean bForcedAlranoClient)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = bForcedAlranoClient;
  }

  /**
   * Creates a business delegate for use on the server that can resolve the JNDI lookup
   * properly. If First argument is null, the default locator search is used.
   * 
   * @param locator The locator to use to resolve the Home interface
   * @param bForcedAlranoClient for local(console/alias)
   */
  public HistoricalDataRetrievalServiceDelegateDefault(ServiceLocator locator, boolean bForcedAlranoClient)
  {
    this.locator = locator;
    this.forceEjbCall = bForcedAlranoClient;
  }    

  /**
   * Returns the cached stub when cacheContext is the very object, compared by reference and not by
   * equals, that the active lookup source last resolved with. Otherwise it looks up the home,
   * creates a new stub and records the source. Naming, create and remote failures are rethrown as
   * ServiceLocatorException.
   */
  protected synchronized HistoricalDataRetrievalService getStub()
    throws ServiceLocatorException
  {
    final String METHODNAME = "getStub()"; //NOI18N
    // Keeps the locator chosen in the last branch so it can become the cache key once create
    // succeeds.
    ServiceLocator cacheContextLocator = null;
    
    try
    {
      logger.entering(this.getClass().getName(), METHODNAME);
      logger.fine("JNDIScope =" + jndiScope);
      logger.fine("ProviderURL =" + providerUrl);
      // A non-null scope takes priority over both the provider URL and the locator.
      if ( jndiScope != null )
      {
        // A reference check is enough because cacheContext was set from this same field; it is
        // null on first use and after clearStub, so the lookup runs then.
        if ( jndiScope == cacheContext) 
          return cachedStub;
        
        logger.fine("JNDI Scope Found, value = " + jndiScope);
        InitialContext ctx = new InitialContext();
        logger.fine("Default Initial Context Created");

        // For example, a scope of scopeA gives the name scopeA/ejb/ProcDataRetrieval.
        String lookupString = jndiScope + "/" + "ejb/ProcDataRetrieval";
        logger.fine("JNDI lookupString Value =" + lookupString);

        try
        {
          // If lookup, narrow or create throws, the assignment never happens, so cachedStub keeps
          // its earlier value, and the finally block still closes the context.
          cachedStub = ((HistoricalDataRetrievalServiceHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), HistoricalDataRetrievalServiceHome.class)).create();
        }
        finally
        {
          closeContext(ctx);
        }
        // The key is recorded only after create succeeds, so a failed attempt is retried on the
        // next call.
        cacheContext  = jndiScope;

        return cachedStub;
      }
      else if ( providerUrl != null)
      {
        if ( providerUrl == cacheContext) 
          return cachedStub;
        
        logger.fine("Provider URL Found, value = " + providerUrl);
        // The URL goes into the environment of a new InitialContext, and the unscoped name is
        // looked up through it.
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created.");

        String lookupString = "ejb/ProcDataRetrieval";
        logger.fine("JNDI lookupString Value =" + lookupString);

        try
        {
          cachedStub = ((HistoricalDataRetrievalServiceHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), HistoricalDataRetrievalServiceHome.class)).create();
        }
        finally
        {
          closeContext(ctx);
        }
        cacheContext  = providerUrl;
      
        return cachedStub;        
      }
      else
      {
        // With neither scope nor URL set, the constructor's locator is used, or the default
        // instance when none was given; the cache hits only if the same locator object comes back.
        ServiceLocator locatorToUse = locator == null ? ServiceLocator.getDefaultInstance() : locator;
        cacheContextLocator = locatorToUse;
        if ( locatorToUse == cacheContext )      
          return cachedStub;

        HistoricalDataRetrievalServiceHome retVal = (HistoricalDataRetrievalServiceHome) PortableRemoteObject.narrow(locatorToUse.lookup("ejb/ProcDataRetrieval"), HistoricalDataRetrievalServiceHome.class);
        // The home passes through the locator's proxyEJBHome before create; this branch opens no
        // InitialContext, so it has nothing to close.
        retVal = (HistoricalDataRetrievalServiceHome) locatorToUse.proxyEJBHome(retVal);

        cachedStub = retVal.create();
        cacheContext  = cacheContextLocator;
       
        return cachedStub;
      }
    }
    catch (NamingException ne)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
      throw new ServiceLocatorException(ne);
    }
    catch (CreateException ce)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = " + ce.getMessage());
      throw new ServiceLocatorException(ce);
    }
    catch (RemoteException re)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = " + re.getMessage());
      throw new ServiceLocatorException(re);
    }
    finally
    {
      // Runs on every path, including the early cached returns, so each entering log entry gets a
      // matching exiting entry.
      logger.exiting(this.getClass().getName(),METHODNAME);
    }
  }

  /**
   * Shares the lock with getStub, so a reset cannot interleave with a lookup in progress; clearing
   * cacheContext makes the next getStub look up and create again.
   */
  private synchronized void clearStub()
  {
    cachedStub = null;
    cacheContext = null;
  }
  
  /**
   * Close failures are only logged, so an error here neither replaces the stub result nor hides an
   * exception already thrown from the lookup.
   */
  private static void closeContext(Context ctx)
  {
    try
    {
      ctx.close();
    }
    catch (NamingException ne)
    {
      logger.fine("Naming Exception while closing initial context, Exception = " + ne.getMessage());
    }
  }

  /**
   * Shows the routing that every public method repeats: the in-process core object, the WebSphere
   * helper around the stub, or the stub called directly.
   */
  public Map<String, List<DataChangeRecord>> getDataChangeHistory(final DataChangeRetrievalParameters params)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // Only when both conditions hold does the call stay in-process; an instance built with the
      // force flag true always takes the remote path.
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getDataChangeHistory(params);
      }
      else
      {
        // On WEBSPHERE61 the stub lookup and call are handed, together with the locator, to
        // WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive; on any other platform they
        // run directly on the calling thread.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          // getStub is called inside run, so the lookup as well as the remote call happens within
          // the helper's context.
          return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getDataChangeHistory(params);
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getDataChangeHistory(params);
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, including ServiceLocatorException and exceptions thrown from run(), is
      // converted here, so callers see only BusinessDelegateException or AlraNoException.
      if ( e instanceof RemoteException ) clearStub();
      // Only a RemoteException resets the cache; other failures, such as a ServiceLocatorException
      // from getStub, leave whatever stub is cached.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Uses the same routing and error handling as getDataChangeHistory and returns step progress
   * records keyed by BigDecimal.
   */
  public Map<BigDecimal, StepProgressRecord> getStepProgressHistory(final DataChangeRetrievalParameters params)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getStepProgressHistory(params);
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getStepProgressHistory(params);
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getStepProgressHistory(params);
        }
      }
    }
    catch (Exception e)
    {
      // Clearing the stub here means the next call on this delegate resolves the home and creates
      // the stub afresh.
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The params argument is final so the anonymous action can capture it; the result is cast back
   * to PerformanceDataRecord on the WebSphere path.
   */
  public PerformanceDataRecord executePerformanceDataSearch(final PerformanceDataRetrievalParameters params)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.executePerformanceDataSearch(params);
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (PerformanceDataRecord)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.executePerformanceDataSearch(params);
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.executePerformanceDataSearch(params);
        }
      }
    }
    catch (Exception e)
    {
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Takes no arguments, so the anonymous action captures only this delegate; all three paths
   * return the snapshot id String from whichever service handles the call.
   */
  public String /*snapshot id*/ getUpgradeSnapshotId()
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getUpgradeSnapshotId();
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getUpgradeSnapshotId();
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getUpgradeSnapshotId();
        }
      }
    }
    catch (Exception e)
    {
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Both arguments are final so the anonymous action can capture them, and they are passed on
   * unchanged to the core object or the stub.
   */
  public ParticipantUserMap getParticipantUserMap(final Map<ID<POType.Participant>, Pair<VersioningContext, Reference<POType.Participant>>> participants, final String perfServerName)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getParticipantUserMap(participants, perfServerName);
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (ParticipantUserMap)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getParticipantUserMap(participants, perfServerName);
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getParticipantUserMap(participants, perfServerName);
        }
      }
    }
    catch (Exception e)
    {
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Passes the group name straight through; failures on any path end in
   * asBusinessDelegateException like the other methods.
   */
  public GroupInfo getGroupInfo(final String groupName)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getGroupInfo(groupName);
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (GroupInfo)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getGroupInfo(groupName);
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getGroupInfo(groupName);
        }
      }
    }
    catch (Exception e)
    {
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Takes no arguments and returns the stub or core result as a Map from Long to String; a
   * RemoteException clears the cache as in the other methods.
   */
  public Map<Long, String> getUserIdMapping()
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if ( TWEnvironment.isInsideCore() && !forceEjbCall  )
      {
        // Cores server calls out to the EJB Core without EJB layer intervention.
        HistoricalDataRetrievalServiceDelegate svcCore = (HistoricalDataRetrievalServiceDelegate) Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore",
                HistoricalDataRetrievalServiceDelegate.class);
        return svcCore.getUserIdMapping();
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
              HistoricalDataRetrievalService stub = getStub();
              return stub.getUserIdMapping();
            }
          });
        } else
        {
          HistoricalDataRetrievalService stub = getStub();
 
          return stub.getUserIdMapping();
        }
      }
    }
    catch (Exception e)
    {
      if ( e instanceof RemoteException ) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}

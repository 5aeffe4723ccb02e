/*
 * Routes event-manager operations either to an in-process core object or to the remote EventMgr
 * session bean, whose stub it looks up and caches. Each of the thirteen public operations makes
 * the same choice. When TWEnvironment.isInsideCore() holds and forceEjbCall is false, the call
 * goes to the object Registry returns for "EventMgrCore". Otherwise it gets a stub from getStub(),
 * inside a PrivilegedExceptionAction run by WebsphereDelegateHelper when the platform is
 * WEBSPHERE61, or directly on any other platform. getStub() picks its naming source by precedence,
 * records which source produced cachedStub in cacheContext, and a RemoteException triggers
 * clearStub() so the next call looks the bean up again.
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
import com.alvilin.server.ejb.eventmgr.EventMgrHome;
import com.alvilin.server.ejb.eventmgr.EventMgrInterface;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;

/**
 * The Class EventMgrDelegateDefault.
 */
public class EventMgrDelegateDefault implements EventMgrDelegate {
  /**
   * logger.
   */
  private static final Logger logger = Logger.getLogger(EventMgrDelegateDefault.class.getName());

  /** The provider url. */
  private String providerUrl;

  /** The locator. */
  private ServiceLocator locator;

  /** The force ejb call. */
  private boolean forceEjbCall;
  /**
   * The jndiScope.
   */
  private String jndiScope;
  /**
   * The cacheContext. storedvalue can be jndiScope string, providerURL string or locator
   * which can be then used to compared with new value to see if the cache should still be valid.
   */
  private Object cacheContext;
  /**
   * The cachedStub. cached stub that is returned.
   */
  private EventMgrInterface cachedStub;
  /**
   * Instantiates a new event mgr delegate default.
   */
  public EventMgrDelegateDefault() {
    // Leaves every field null or false, so getStub() falls through to
    // ServiceLocator.getDefaultInstance(), and calls made inside the core stay local.
    super();
  }

  /**
   * Instantiates a new event mgr delegate default.
   *
   * @param providerUrl the provider url
   */
  public EventMgrDelegateDefault(String providerUrl) {
    super();
    // With only a provider URL, forceEjbCall stays false, so inside the core the URL is never
    // used; outside it, getStub() builds its own InitialContext against this URL.
    this.providerUrl = providerUrl;
  }

  /**
   * Instantiates a new event mgr delegate default.
   *
   * @param providerUrl the provider url
   * @param jndiScope the JNDI scope
   * @param forceEjbCall the force ejb call
   */
  public EventMgrDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
    super();
    this.providerUrl = providerUrl;
    // A non-null jndiScope outranks providerUrl in getStub(), so when both are given the URL is
    // stored but not used for the lookup.
    this.jndiScope = jndiScope;
    // True makes every operation skip the in-process core shortcut and go through the EJB stub
    // even when TWEnvironment.isInsideCore() holds.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Instantiates a new event mgr delegate default.
   *
   * @param locator the locator
   */
  public EventMgrDelegateDefault(ServiceLocator locator) {
    super();
    // The locator is consulted by getStub() only when both jndiScope and providerUrl are null,
    // which holds for this constructor; it is also passed to WebsphereDelegateHelper on the
    // WEBSPHERE61 path.
    this.locator = locator;
  }

  /**
   * Instantiates a new event mgr delegate default.
   *
   * @param providerUrl the provider url
   * @param forceEjbCall the force ejb call
   */
  public EventMgrDelegateDefault(String providerUrl, boolean forceEjbCall) {
    super();
    this.providerUrl = providerUrl;
    // Same lookup source as the URL-only constructor, but true sends calls to the remote bean even
    // inside the core.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Instantiates a new event mgr delegate default.
   *
   * @param locator the locator
   * @param forceEjbCall the force ejb call
   */
  public EventMgrDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
    super();
    this.locator = locator;
    // Combines a specific locator with the choice of whether to bypass the in-core shortcut.
    this.forceEjbCall = forceEjbCall;
  }
  /**
   * Get a stub for the event manager session bean.
   *
   * @return the stub
   * @throws ServiceLocatorException 
   */
  protected synchronized EventMgrInterface getStub() throws ServiceLocatorException {
    // Synchronized with clearStub(), so checking cacheContext, looking up the home and storing
    // cachedStub and cacheContext happen as one step per instance; the remote call made with the
    // returned stub runs outside this lock.
    try {
      logger.entering(this.getClass().getName(), "getStub()");
      logger.fine("JNDIScope =" + jndiScope);
      logger.fine("ProviderURL =" + providerUrl);
      // Precedence is jndiScope, then providerUrl, then the locator; the fields are assigned only
      // in the constructors, so an instance keeps taking the same branch.
      if (jndiScope != null) {
        // Reference comparison: the cache counts as valid only while cacheContext holds this same
        // String object, stored after a successful create; after clearStub() cacheContext is null
        // and the lookup runs again.
        if (jndiScope == cacheContext) {
          return cachedStub;
        }
        logger.fine("JNDI Scope Found, value = " + jndiScope);
        InitialContext ctx = new InitialContext();
        logger.fine("Default Initial Context Created");
        // Example: a scope of scopeA gives the lookup name scopeA/ejb/EventMgr in the default
        // initial context.
        String lookupString = jndiScope + "/" + "ejb/EventMgr";
        logger.fine("JNDI lookupString Value =" + lookupString);
        try {
          // narrow converts the looked-up reference to EventMgrHome as RMI-IIOP requires, and
          // create() returns the session bean's remote interface; if either throws, cachedStub and
          // cacheContext keep their earlier values.
          cachedStub =
              ((EventMgrHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), EventMgrHome.class)).create();
        } finally {
          try {
            // The context is closed in finally whether or not the lookup succeeded; a failure to
            // close is only logged, so it cannot replace the lookup's result or exception.
            ctx.close();
          } catch (NamingException ce) {
            logger.fine("Naming Exception while closing context, Exception = " + ce.getMessage());
          }
        }
        // The key is recorded only after create() succeeded, so a failed lookup never marks the
        // cache as valid.
        cacheContext = jndiScope;         
        return cachedStub;

      } else if (providerUrl != null) {
        if (providerUrl == cacheContext) {
          return cachedStub;
        }
        logger.fine("Provider URL Found, value = " + providerUrl);
        Hashtable<String, String> jndiProps = new Hashtable<String, String>();
        // java.naming.provider.url is the standard JNDI provider URL key; other environment
        // settings come from the usual JNDI defaults.
        jndiProps.put("java.naming.provider.url", providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        try {
        logger.fine("Initial Context Created with jndi property Map created.");
        // The name carries no scope prefix here; it is resolved against the naming server at
        // providerUrl.
        String lookupString = "ejb/EventMgr";
        logger.fine("JNDI lookupString Value =" + lookupString);
        cachedStub =
              ((EventMgrHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), EventMgrHome.class)).create();
        } finally {
          try {
            ctx.close();
          } catch (NamingException ce) {
            logger.fine("Naming Exception while closing context, Exception = " + ce.getMessage());
          }
        }
        cacheContext = providerUrl;
        return cachedStub;
      } else {
        
        // With no explicit locator, the default instance is used and becomes the cache key; if
        // getDefaultInstance() later returns a different object, the identity check fails and the
        // stub is fetched again.
        ServiceLocator locatorToUse = locator == null ? ServiceLocator.getDefaultInstance() : locator;
        if (locatorToUse == cacheContext) {
          return cachedStub;
        }
        // The home found through the locator is narrowed, passed through
        // locatorToUse.proxyEJBHome, cast back to EventMgrHome and then asked to create the bean.
        cachedStub =  ((EventMgrHome) locatorToUse.proxyEJBHome(((EventMgrHome) PortableRemoteObject.narrow(
                locatorToUse.lookup("ejb/EventMgr"), EventMgrHome.class)))).create();
        cacheContext = locatorToUse;
        return cachedStub;
      }
    } catch (NamingException e) {
      // NamingException, CreateException and RemoteException from the lookup or create are each
      // wrapped in ServiceLocatorException, so callers see one checked type; none of these paths
      // changes the cache fields.
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } catch (CreateException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } catch (RemoteException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } finally { 
      // Runs on every exit, including the early returns of a cached stub.
      logger.exiting(this.getClass().getName(), "getStub()");
    }  
  }

  /**
   * Both fields are reset so the identity check in getStub() cannot match and hand back the
   * discarded stub; the next call repeats the full lookup.
   */
  private synchronized void clearStub() {
    cachedStub = null;
    cacheContext = null;
  }

  /**
   * Reload.
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void reload() throws BusinessDelegateException, AlraNoException {
    try {
      // Inside the core, unless forceEjbCall is set, the call goes straight to the in-process
      // EventMgrCore object from Registry, with no stub, JNDI lookup or cache involved.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class)).reload();
      } else {
        // The platform is read again on every call through
        // ApplicationServerPlatform.valueOfFromProperty(); only WEBSPHERE61 takes the
        // helper-wrapped path.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          // Both getStub() and the remote call run inside the action given to
          // WebsphereDelegateHelper, together with the locator field, which is null when this
          // delegate was built from a URL or scope.
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.reload();
    	       	  return null;
        		}
    	      });
          
        } else {
          // On other platforms the stub is fetched and called on the current thread.
          EventMgrInterface stub = getStub();
          stub.reload();
        }
      }
    } catch (Exception e) {
      // Only a RemoteException drops the cached stub and forces a fresh lookup next time; a
      // ServiceLocatorException from getStub() leaves the cache as it was, since a failed lookup
      // stores nothing.
      if (e instanceof RemoteException) clearStub();
      // Every caught exception, whether from the core path, the helper or the stub, leaves this
      // method through BusinessDelegateException.asBusinessDelegateException.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Execute uc a.
   *
   * @param id the id
   * @param xmlReason the xml reason
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void executeUCA(final ID<POType.UCA> id, final String xmlReason) throws BusinessDelegateException, AlraNoException {
    try {
      // Same dispatch as reload(); id and xmlReason are declared final so the anonymous action
      // below can capture them.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class)).executeUCA(id,
            xmlReason);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.executeUCA(id, xmlReason);
    	       	  return null;
        		}
    	      });
        } else {
          EventMgrInterface stub = getStub();
          stub.executeUCA(id, xmlReason);
        }
      }
    } catch (Exception e) {
      // A RemoteException from executeUCA on the stub clears the cache the same way as in
      // reload().
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Update blackout calendars.
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void updateBlackoutCalendars() throws BusinessDelegateException, AlraNoException {
    try {
      // No arguments are involved, so the three routes differ only in which object receives
      // updateBlackoutCalendars().
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .updateBlackoutCalendars();
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.updateBlackoutCalendars();
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.updateBlackoutCalendars();
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Cancel tasks.
   *
   * @param keywords the keywords
   *
   * @return the int
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public int cancelTasks(final List<String> keywords) throws BusinessDelegateException, AlraNoException {
    try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .cancelTasks(keywords);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          // run() returns the bean's int autoboxed to Integer, so the cast and intValue() below
          // recover the count the bean reported.
          Integer objValue =  (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
          		@Override
          		public Object run() throws Exception {
          		  EventMgrInterface stub = getStub();
          		  return  stub.cancelTasks(keywords);
      	      	  
          		}
      	      });
          return objValue.intValue();
        } else {
          EventMgrInterface stub = getStub();
          // Off WEBSPHERE61, the count comes straight from the stub with no boxing.
          return stub.cancelTasks(keywords);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Reschedule tasks.
   *
   * @param keywords the keywords
   * @param newScheduledTime the new scheduled time
   * @param adjustTime the adjust time
   *
   * @return the int
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public int rescheduleTasks(final List<String> keywords, final Date newScheduledTime, final boolean adjustTime)
      throws BusinessDelegateException, AlraNoException {
    try {
      // keywords, newScheduledTime and adjustTime are passed unchanged to whichever target the
      // dispatch picks, and its int result is returned as is.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .rescheduleTasks(keywords, newScheduledTime, adjustTime);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          // As in cancelTasks(), the Integer produced by the action is unboxed before returning.
          Integer objValue =  (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
          		@Override
          		public Object run() throws Exception {
          		  EventMgrInterface stub = getStub();
          		  return  stub.rescheduleTasks(keywords, newScheduledTime, adjustTime);
      	      	  
          		}
      	      });
          return objValue.intValue();
        } else {
          EventMgrInterface stub = getStub();
          return stub.rescheduleTasks(keywords, newScheduledTime, adjustTime);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Schedule task.
   *
   * @param task the task
   * @param adjustTime the adjust time
   *
   * @return true, if successful
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public boolean scheduleTask(final ScheduledTask task, final boolean adjustTime) throws BusinessDelegateException,
      AlraNoException {
    try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .scheduleTask(task, adjustTime);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          // Here run() returns the bean's boolean boxed as Boolean, which booleanValue() unwraps.
          Boolean objValue =  (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
          		@Override
          		public Object run() throws Exception {
          		  EventMgrInterface stub = getStub();
          		  return  stub.scheduleTask(task, adjustTime);
      	      	  
          		}
      	      });
          return objValue.booleanValue();
        } else {
          EventMgrInterface stub = getStub();
          return stub.scheduleTask(task, adjustTime);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Schedule tasks.
   *
   * @param tasks the tasks
   * @param adjustTimes the adjust times
   *
   * @return the int
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public int scheduleTasks(final List<ScheduledTask> tasks, final boolean adjustTimes) throws BusinessDelegateException,
      AlraNoException {
    try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // The whole task list goes to the chosen target in one call rather than through repeated
        // scheduleTask() calls.
        return ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .scheduleTasks(tasks, adjustTimes);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          // The count from scheduleTasks on the stub travels back boxed as Integer and is
          // unwrapped below.
          Integer objValue =  (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
          		@Override
          		public Object run() throws Exception {
          		  EventMgrInterface stub = getStub();
          		  return  stub.scheduleTasks(tasks, adjustTimes);
      	      	  
          		}
      	      });
          return objValue.intValue();
        } else {
          EventMgrInterface stub = getStub();
          return stub.scheduleTasks(tasks, adjustTimes);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Pause scheduler.
   *
   * @param instanceId the instance id
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void pauseScheduler(final int instanceId) throws BusinessDelegateException, AlraNoException {
    try {
      // instanceId is forwarded as given; this delegate applies no range check to it.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .pauseScheduler(instanceId);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          // The action returns null because pauseScheduler has no result to pass back through the
          // helper.
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.pauseScheduler(instanceId);
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.pauseScheduler(instanceId);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }

  }

  /**
   * Pause all schedulers.
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void pauseAllSchedulers() throws BusinessDelegateException, AlraNoException {
    try {
      // Takes no arguments and, like reload(), returns nothing, so its action yields null.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .pauseAllSchedulers();
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.pauseAllSchedulers();
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.pauseAllSchedulers();
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Resume scheduler.
   *
   * @param instanceId the instance id
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void resumeScheduler(final int instanceId) throws BusinessDelegateException, AlraNoException {
    try {
      // Mirrors pauseScheduler(), with the same dispatch and the same cache clearing on
      // RemoteException.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .resumeScheduler(instanceId);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.resumeScheduler(instanceId);
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.resumeScheduler(instanceId);
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Resume all schedulers.
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public void resumeAllSchedulers() throws BusinessDelegateException, AlraNoException {
    try {
      // Same dispatch as pauseAllSchedulers(), with resumeAllSchedulers() called on the chosen
      // target.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .resumeAllSchedulers();
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.resumeAllSchedulers();
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.resumeAllSchedulers();
        }
      }
    } catch (Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Gets the status report.
   *
   * @return the status report
   *
   * @throws BusinessDelegateException the business delegate exception
   */
  @Override
  public Element getStatusReport() throws BusinessDelegateException, AlraNoException {
    try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
            .getStatusReport();
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          // The action returns the JDOM Element from the bean, which is cast and returned
          // directly, with no unboxing step.
          return (Element)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
          		@Override
          		public Object run() throws Exception {
          		  EventMgrInterface stub = getStub();
          		  return  stub.getStatusReport();
      	      	  
          		}
      	      });
          
        } else {
          EventMgrInterface stub = getStub();
          return stub.getStatusReport();
        }
      }
    } catch (Exception e) {
      // A failed report request clears the stub only on RemoteException, as every other operation
      // here does.
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Send an event message off to the event manager
   *
   * @param xmlReason an event message, in XML
   * @throws BusinessDelegateException if the message cannot be handled
   */
  @Override
  public void sendEventMessage(final String xmlReason) throws BusinessDelegateException, AlraNoException {
    try {
      // xmlReason is passed on as a String; this delegate does not parse or check the XML.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        ((EventMgrDelegate) Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class))
              .sendEventMessage(xmlReason);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() )) {
          
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
        		@Override
        		public Object run() throws Exception {
        		  EventMgrInterface stub = getStub();
        		  stub.sendEventMessage(xmlReason);
    	       	  return null;
        		}
    	      });
          
        } else {
          EventMgrInterface stub = getStub();
          stub.sendEventMessage(xmlReason);
        }
      }
    } catch (Exception e) {
      // A RemoteException from sending the message clears the cached stub, so the next operation
      // looks the bean up again.
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}

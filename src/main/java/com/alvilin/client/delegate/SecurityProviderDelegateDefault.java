/*
 * Forwards provider-user operations either to an in-process core object or to a remote
 * SecurityProvider EJB stub. Each public method picks one of three paths: inside core with
 * forceEjbCall false it calls the object the Registry returns for "SecurityProviderCore"; on the
 * WEBSPHERE61 platform it runs the stub lookup and call inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive; otherwise it calls the stub
 * directly. getStub resolves the home by precedence jndiScope, then providerUrl, then a
 * ServiceLocator, and caches the created stub together with the object it was resolved from. A
 * caught exception that is itself a RemoteException clears that cache so the next call looks the
 * stub up again, and every caught exception is rethrown through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.SecurityProvider;
import com.alvilin.server.ejb.security.SecurityProviderHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class SecurityProviderDelegateDefault implements SecurityProviderDelegate {

   private static final Logger logger = Logger.getLogger(SecurityProviderDelegateDefault.class.getName());
   
   /**
    * Used as the JNDI PROVIDER_URL; consulted only when jndiScope is null.
    */
   private String providerUrl;
   /**
    * Consulted only when both jndiScope and providerUrl are null, falling back to the default
    * ServiceLocator when null; it is also handed to the WebSphere helper in each method.
    */
   private ServiceLocator locator;
   /**
    * When true, the in-core shortcut is skipped even inside core, so calls go through the stub.
    */
   private boolean forceEjbCall;
   /**
    * Prefix for the lookup name, giving "scope/ejb/SecurityProvider"; takes precedence over
    * providerUrl.
    */
   private String jndiScope;
   /**
    * Holds the exact object, a String or a ServiceLocator, that cachedStub was created from;
    * getStub compares it by reference with ==, so a different String with equal text would not
    * count as a hit.
    */
   private Object cacheContext;
   /**
    * Valid only while cacheContext is non-null; clearStub resets both together.
    */
   private SecurityProvider cachedStub;

   /**
    * With no arguments all routing fields are null, so getStub uses
    * ServiceLocator.getDefaultInstance().
    */
   public SecurityProviderDelegateDefault() {
   }

   public SecurityProviderDelegateDefault(String providerUrl) {
      this.providerUrl=providerUrl;
   }
   
   /**
    * Both providerUrl and jndiScope can be set here, but getStub uses jndiScope whenever it is
    * non-null.
    */
   public SecurityProviderDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public SecurityProviderDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public SecurityProviderDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public SecurityProviderDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

     /**
      * Synchronized so a lookup and the two cache writes cannot interleave with another getStub or
      * clearStub. Example: built with providerUrl "u", the first call creates a stub and stores
      * "u" in cacheContext; later calls see the same reference and return the cached stub without
      * a lookup.
      */
     protected synchronized SecurityProvider getStub() throws ServiceLocatorException {
        try {
           logger.entering(this.getClass().getName(), "getStub()");
           logger.fine("JNDIScope =" + jndiScope);
           logger.fine("ProviderURL =" + providerUrl);
           SecurityProviderHome home;
          
           if (jndiScope != null) {
              if(jndiScope == cacheContext){
                 return cachedStub;
              }
              logger.fine("JNDI Scope Found, value = " + jndiScope);
              // The default InitialContext is used here; the scope alone selects the entry.
              InitialContext ctx = new InitialContext();
              logger.fine("Default Initial Context Created");
              String lookupString = jndiScope + "/" + "ejb/SecurityProvider";
              logger.fine("JNDI lookupString Value =" + lookupString);
              try {
                 // Narrowing is needed because a remote home obtained by lookup is not guaranteed
                 // to be castable directly under RMI-IIOP.
                 home = (SecurityProviderHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), SecurityProviderHome.class);
                 cachedStub = home.create();
              } finally {
                 // Closes the context in finally so it is released even when the lookup or create
                 // throws.
                 ctx.close();
              }
              // The key is recorded only after create returns, so a failed attempt leaves no hit
              // and the next call retries.
              cacheContext = jndiScope;
              return cachedStub;
           } else if (providerUrl != null) {
              if(providerUrl == cacheContext){
                 return cachedStub;
              }
              logger.fine("Provider URL Found, value = " + providerUrl);
              // Only PROVIDER_URL is supplied; other JNDI settings come from the default
              // environment.
              Hashtable jndiProps = new Hashtable();
              jndiProps.put(Context.PROVIDER_URL,providerUrl);
              InitialContext ctx = new InitialContext(jndiProps);
              logger.fine("Initial Context Created with jndi property Map created.");
              String lookupString = "ejb/SecurityProvider";
              logger.fine("JNDI lookupString Value =" + lookupString);
              try {
                 home = (SecurityProviderHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), SecurityProviderHome.class);
                 cachedStub = home.create();
              } finally {
                 ctx.close();
              }
              cacheContext = providerUrl;
              return cachedStub;
           } else {
              // A cache hit on this path needs getDefaultInstance to return the same object on
              // each call.
              ServiceLocator loc = (locator == null ? ServiceLocator.getDefaultInstance() : locator);
              if(loc == cacheContext){
                 return cachedStub;
              }
              // The narrowed home is passed through proxyEJBHome before create is called; no
              // context is closed here.
              home = (SecurityProviderHome) loc.proxyEJBHome((SecurityProviderHome) PortableRemoteObject.narrow(loc.lookup("ejb/SecurityProvider"), SecurityProviderHome.class));
              cachedStub = home.create();
              cacheContext = loc;
              return cachedStub;
           }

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
           // Runs on every exit, including cache hits and failures.
           logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Shares the instance lock with getStub, so a reset cannot land between a lookup and its cache
     * writes.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }
    
        
    /**
     * Parameters are final because the anonymous action class captures them.
     */
    public ProviderUser saveProviderUser(final ProviderUser user) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The in-core path bypasses getStub and its cache entirely.
                return ((SecurityProviderDelegate)Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class)).saveProviderUser(user);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the action, so the lookup and the remote call both happen
                // within the helper's security context.
                return (com.alvilin.client.persistence.ProviderUser)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub = getStub();
                        return stub.saveProviderUser(user);
                    }
                });
            } else {
               SecurityProvider stub = getStub();
               return stub.saveProviderUser(user);
            }
        } catch (Exception e) {
            // Only a directly caught RemoteException drops the cached stub; other failures keep it
            // for the next call.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    



   /**
    * Same three-way routing as saveProviderUser, with no result returned.
    */
   public void deleteProviderUser(final ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            ((com.alvilin.client.delegate.SecurityProviderDelegate) Registry.getInstance().getEjbCore("SecurityProviderCore", com.alvilin.client.delegate.SecurityProviderDelegate.class)).deleteProviderUser(userId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                   WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                       public Object run() throws Exception
                       {
                  com.alvilin.server.ejb.security.SecurityProvider stub = getStub();
                  stub.deleteProviderUser(userId);
                  // PrivilegedExceptionAction must return an Object, so the void call returns
                  // null.
                  return null;
                       }
                   });
            } else {
           com.alvilin.server.ejb.security.SecurityProvider stub = getStub();
           stub.deleteProviderUser(userId);
         }
       
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }


    
    /**
     * Returns whatever the chosen path yields; the WebSphere result is cast back from Object.
     */
    public ProviderUser getProviderUser(final ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((SecurityProviderDelegate)Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class)).getProviderUser(userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.client.persistence.ProviderUser)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub = getStub();
                        return stub.getProviderUser(userId);
                    }
                });
            } else {
                com.alvilin.server.ejb.security.SecurityProvider stub = getStub();
                return stub.getProviderUser(userId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
/**
   * Look up com.alvilin.client.persistence.ProviderUser by the username.
   *
   * @param userName name of the user to search
   */

    public ProviderUser getProviderUserByName(final String userName) throws BusinessDelegateException, AlraNoException {
        // Routed the same way as getProviderUser, differing only in looking up by name.
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((SecurityProviderDelegate)Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class)).getProviderUserByName(userName);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.client.persistence.ProviderUser)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub = getStub();
                        return stub.getProviderUserByName(userName);                    }
                });
            } else {
                com.alvilin.server.ejb.security.SecurityProvider stub = getStub();
                return stub.getProviderUserByName(userName);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

   /**
    * The WebSphere branch casts the action's Object result to a raw List, so the element type is
    * not checked at that point.
    */
   public List<ProviderUser> listProviderUsersWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((SecurityProviderDelegate)Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class)).listProviderUsersWithFilter(filter);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub = getStub();
                        return stub.listProviderUsersWithFilter(filter);
                    }
                });
            } else {
                SecurityProvider stub = getStub();
                return stub.listProviderUsersWithFilter(filter);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

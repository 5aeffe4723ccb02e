/*
 * Forwards export, import, dependency-lookup, report and status calls to an export/import service,
 * either to an in-process core bean or through a remote EJB stub. Each public method makes the
 * same choice. Inside the core and without forceEjbCall, it asks the Registry for the core bean.
 * Otherwise it gets a stub from getStub(), and when the platform property reads WEBSPHERE61 it
 * runs that call inside WebsphereDelegateHelper. getStub() looks up the home by JNDI scope, then
 * provider URL, then ServiceLocator, and caches one stub keyed by the object it used. A
 * RemoteException clears that cache, and every failure is rethrown as BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.ExportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.expimp.ExportImportServiceHome;
import com.alvilin.server.ejb.expimp.ExportImportServiceInterface;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ExportImportServiceDelegateDefault implements ExportImportServiceDelegate
{
   /**
    * Only getStub() writes to this logger, at fine level plus entering and exiting records.
    */
   private static final Logger logger = Logger.getLogger(ExportImportServiceDelegateDefault.class.getName());
   /**
    * JNDI provider URL. It is used only when jndiScope is null: getStub() then builds an
    * InitialContext pointed at it and looks up ejb/ExportImportService there.
    */
   private String providerUrl;
   /**
    * Locator used when neither jndiScope nor providerUrl is set. Null makes getStub() fall back to
    * ServiceLocator.getDefaultInstance(). The field is also passed to WebsphereDelegateHelper on
    * the WEBSPHERE61 path, even when it is null.
    */
   private ServiceLocator locator;
   /**
    * Read only in the public methods. It is false unless a constructor sets it, so the no-arg and
    * single-argument constructors keep the in-core shortcut.
    */
   private boolean forceEjbCall;
   /**
    * Prefix for the lookup name, and first in precedence in getStub(): when set, providerUrl and
    * locator are never used for lookup.
    */
   private String jndiScope;
   /**
    * Key of the cached stub: the jndiScope string, providerUrl string or ServiceLocator object
    * that produced cachedStub, compared by reference. Null means no stub is cached.
    */
   private Object cacheContext;
   /**
    * Stub created by the last successful lookup. It is read and written only in synchronized
    * getStub() and clearStub(), so it changes together with cacheContext.
    */
   private ExportImportServiceInterface cachedStub;

   /**
    * Leaves every field null or false, so getStub() uses the default ServiceLocator and in-core
    * calls take the shortcut.
    */
   public ExportImportServiceDelegateDefault()
   {
   }

   public ExportImportServiceDelegateDefault(String providerUrl)
   {
      this.providerUrl = providerUrl;
   }

   /**
    * With both set, jndiScope wins in getStub() and providerUrl is kept but never looked up.
    */
   public ExportImportServiceDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
   {
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
   }

   public ExportImportServiceDelegateDefault(ServiceLocator locator)
   {
      this.locator = locator;
   }

   public ExportImportServiceDelegateDefault(String providerUrl, boolean forceEjbCall)
   {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * When forceEjbCall is set, the delegate always invokes via EJB, even inside the core.
    */
   public ExportImportServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
   {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Returns the cached stub when the key in use is the same object as cacheContext; otherwise it
    * looks up the home, creates a stub and caches it. Example: jndiScope "appA" gives the lookup
    * name "appA/ejb/ExportImportService" on a default InitialContext. With only providerUrl set,
    * the name is plain "ejb/ExportImportService" on a context whose java.naming.provider.url is
    * that URL. Naming, create and remote failures become ServiceLocatorException and leave the
    * previous cache as it was.
    */
   protected synchronized ExportImportServiceInterface getStub() throws ServiceLocatorException
   {
       try
       {
           logger.entering(this.getClass().getName(), "getStub()");
           logger.fine("JNDIScope =" + jndiScope);
           logger.fine("ProviderURL =" + providerUrl);
           if (jndiScope != null)
           {
               // Reference comparison. No code shown changes jndiScope after construction, so once
               // a stub is cached every later call returns here until clearStub() resets
               // cacheContext.
               if (jndiScope == cacheContext)
               {
                   return cachedStub;
               }
               logger.fine("JNDI Scope Found, value = " + jndiScope);
               InitialContext ctx = new InitialContext();
               logger.fine("Default Initial Context Created");
               String lookupString = jndiScope + "/" + "ejb/ExportImportService";
               logger.fine("JNDI lookupString Value =" + lookupString);
               Object lookupObj;
               // Closing in finally releases the context even when lookup throws; lookupObj is
               // already held and is used after the close.
               try
               {
                   lookupObj = ctx.lookup(lookupString);
               }
               finally
               {
                   ctx.close();
               }
               // narrow converts a possibly IIOP-based reference that a plain cast may reject;
               // create() on the home then yields the remote stub.
               ExportImportServiceHome home = (ExportImportServiceHome) PortableRemoteObject.narrow(lookupObj, ExportImportServiceHome.class);
               cachedStub = home.create();
               // The key is stored only after create() succeeds, so a failed create leaves no key
               // pointing at a missing stub.
               cacheContext = jndiScope;
               return cachedStub;
           }
           else if (providerUrl != null)
           {
                if (providerUrl == cacheContext)
                {
                    return cachedStub;
                }
               logger.fine("Provider URL Found, value = " + providerUrl);
               Hashtable jndiProps = new Hashtable();
               // This is the standard Context.PROVIDER_URL key; every other JNDI setting comes
               // from the environment defaults.
               jndiProps.put("java.naming.provider.url", providerUrl);
               InitialContext ctx = new InitialContext(jndiProps);
               logger.fine("Initial Context Created with jndi property Map created.");
               String lookupString = "ejb/ExportImportService";
               logger.fine("JNDI lookupString Value =" + lookupString);
               Object lookupObj;
               try
               {
                   lookupObj = ctx.lookup(lookupString);
               }
               finally
               {
                   ctx.close();
               }
               ExportImportServiceHome home = (ExportImportServiceHome) PortableRemoteObject.narrow(lookupObj, ExportImportServiceHome.class);
               cachedStub = home.create();
               cacheContext = providerUrl;
               return cachedStub;
           }

           // Resolved on every call because the field stays null; with the default instance, the
           // cache hits only if getDefaultInstance() returns the object that was cached.
           ServiceLocator locator = this.locator == null ?
                      ServiceLocator.getDefaultInstance() :
                      this.locator;
           if (locator == cacheContext)
           {
                return cachedStub;
           }

           Object lookupObj = locator.lookup("ejb/ExportImportService");

           ExportImportServiceHome home = (ExportImportServiceHome) PortableRemoteObject.narrow(lookupObj, ExportImportServiceHome.class);
           // The locator may replace the home with a proxy before create(); that returned home is
           // the one that creates the cached stub.
           home = (ExportImportServiceHome) locator.proxyEJBHome(home);

           cachedStub = home.create();
           cacheContext = locator;
           return cachedStub;
       }
       catch (NamingException ne)
       {
           logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
           // Naming, create and remote failures are all wrapped the same way, so callers of
           // getStub() see only ServiceLocatorException.
           throw new ServiceLocatorException(ne);
       }
       catch (CreateException e)
       {
           logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
           throw new ServiceLocatorException(e);
       }
       catch (RemoteException re)
       {
           logger.fine("Naming Exception during service locator lookup, Exception = " + re.getMessage());
           throw new ServiceLocatorException(re);
       }
       finally
       {
           // Runs on every exit, including cache hits and the early returns.
           logger.exiting(this.getClass().getName(), "getStub()");
       }

   }

   /**
    * Forgets the stub so the next getStub() does a fresh lookup; being synchronized with
    * getStub(), both fields are cleared together.
    */
   private synchronized void clearStub()
   {
       cachedStub = null;
       cacheContext = null;
   }

   /**
    * Dispatch shared by every public method here. The in-core bean is fetched by the name
    * ExportImportServiceCore on each call and not cached; only the remote path uses the stub
    * cache.
    */
   public ImportResult importModel(final VersioningContext context, final TWImportInfo importInfo) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         // With forceEjbCall set, even code running inside the core takes the remote branch.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.importModel(context, importInfo);
         }
         else
         {
            // The platform is read from a property on every call; only the WEBSPHERE61 value runs
            // the stub call inside doAsCurrentSubjectContextSensitive, passing the locator field.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (ImportResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     // getStub() is called inside run() so the lookup and stub creation also
                     // happen within the helper's call, not before it.
                     final ExportImportServiceInterface stub = getStub();
                     return stub.importModel(context, importInfo);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.importModel(context, importInfo);
            }
         }
      }
      catch (Exception e)
      {
         // catch (Exception) also catches AlraNoException and runtime exceptions. Every
         // failure, including ServiceLocatorException from getStub(), leaves through
         // asBusinessDelegateException.
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Takes branch details and an importFile string and returns the VersioningContext from the
    * service; the dispatch matches importModel.
    */
   public VersioningContext import60Model(final BranchCreationDetails branchDetails, final String importFile) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.import60Model(branchDetails, importFile);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.import60Model(branchDetails, importFile);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.import60Model(branchDetails, importFile);
            }
         }
      }
      catch (Exception e)
      {
         // The check tests e itself, so only a direct RemoteException drops the cache; a
         // ServiceLocatorException, or another exception that merely wraps a RemoteException,
         // leaves the cached stub in place.
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Returns the ExportResult from the core bean or stub unchanged.
    */
   public ExportResult export(final VersioningContext context, final ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.export(context, exportInfo);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               // The helper returns Object, so the result is cast back. A value of another type
               // would raise ClassCastException inside the try and be wrapped by the catch below.
               return (ExportResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.export(context, exportInfo);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.export(context, exportInfo);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Passes exportInfo to the service and returns the ExportInfo it gives back; this method
    * neither reads nor changes the argument.
    */
   public ExportInfo findExportDependencies(final VersioningContext context, final ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.findExportDependencies(context, exportInfo);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (ExportInfo)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.findExportDependencies(context, exportInfo);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.findExportDependencies(context, exportInfo);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Raw Set as returned by the service; no element type is checked here.
    */
   public Set getNamesForType(final VersioningContext context, final POType type) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.getNamesForType(context, type);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.getNamesForType(context, type);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.getNamesForType(context, type);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Same dispatch as getNamesForType; the Set is passed through uncast beyond Set.
    */
   public Set getExternalIdsForType(final VersioningContext context, final POType type) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.getExternalIdsForType(context, type);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.getExternalIdsForType(context, type);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.getExternalIdsForType(context, type);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * processIds is forwarded as given; an empty or null list is left to the service to handle.
    */
   public List basicReport(final VersioningContext context, final List processIds) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.basicReport(context, processIds);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.basicReport(context, processIds);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.basicReport(context, processIds);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Void operation: nothing is returned on any of the three paths, and success shows only as the
    * absence of an exception.
    */
   public void sendStatusReport(final StatusObject obj) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            delegate.sendStatusReport(obj);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     stub.sendStatusReport(obj);
                     // PrivilegedExceptionAction.run must return a value, so null stands in for
                     // the void call and the helper's result is discarded.
                     return null;
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               stub.sendStatusReport(obj);
            }
         }
      }
      catch (Exception e)
      {
         // Failures of this void call still reach the caller as BusinessDelegateException, after
         // the same cache reset for RemoteException.
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Forwards one descriptor plus a collection of toolkit descriptors and returns the package
    * built by the service.
    */
   public ExportImportPackage exportWithDependencies(final PackageDescriptor descriptor, final Collection<PackageDescriptor> toolkitDescriptors) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            final Registry reg = Registry.getInstance();
            final ExportImportServiceDelegate delegate = (ExportImportServiceDelegate)reg.getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
            return delegate.exportWithDependencies(descriptor, toolkitDescriptors);
         }
         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     final ExportImportServiceInterface stub = getStub();
                     return stub.exportWithDependencies(descriptor, toolkitDescriptors);
                  }
               });
            }
            else
            {
               final ExportImportServiceInterface stub = getStub();
               return stub.exportWithDependencies(descriptor, toolkitDescriptors);
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof RemoteException) clearStub();
         // Last of the identical catch blocks. A change to error handling must be repeated in
         // every public method.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

}

/*
 * Forwards each repository operation of the RepositoryServicesDelegate interface to one of three
 * backends, chosen again on every call. Inside the core, with forceEjbCall false, the call goes to
 * the in-process delegate that Registry returns under "RepositoryServicesCore". Otherwise it goes
 * to a remote RepositoryServices session bean, through
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive when the platform is WEBSPHERE61 and
 * directly in all other cases. getStub obtains the bean stub by JNDI scope, provider URL or
 * ServiceLocator, in that order of precedence, and caches it against the identity of the source it
 * used. Every operation catches any exception, calls clearStub when that exception is a
 * RemoteException, and rethrows it through BusinessDelegateException.asBusinessDelegateException.
 * cachedStub and cacheContext are the only state shared between calls, and getStub and clearStub
 * both synchronize on the instance to guard them.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Holds only lookup configuration and one cached stub, never repository data. Each public
 * operation is a stateless pass-through: it passes its arguments unchanged to whichever backend
 * the dispatch selects and returns that backend's result unchanged.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {

   /**
    * Used only by getStub, for entering and exiting traces and fine-level messages about the
    * chosen lookup source; none of the operations log.
    */
   private static final Logger logger = Logger.getLogger(RepositoryServicesDelegateDefault.class.getName());
   /**
    * When jndiScope is null and this is set, getStub builds an InitialContext whose
    * java.naming.provider.url is this value. The String object itself also acts as the cache key
    * in cacheContext.
    */
   private String providerUrl;
   /**
    * Used by getStub only when both jndiScope and providerUrl are null; a null here means
    * ServiceLocator.getDefaultInstance() is fetched on each uncached lookup. The field, even when
    * null, is also passed to WebsphereDelegateHelper on every WEBSPHERE61 route.
    */
   private ServiceLocator locator;
   /**
    * When true, operations skip the in-core Registry shortcut and always use the EJB stub, even if
    * TWEnvironment reports running inside the core. It stays false for the constructors that do
    * not take it.
    */
   private boolean forceEjbCall;
   /**
    * Takes precedence over providerUrl and locator in getStub. The bean is looked up under this
    * prefix in a default InitialContext. Only the three-argument constructor sets it, and nothing
    * changes it afterwards.
    */
   private String jndiScope;
   /**
    * Records which source object (jndiScope String, providerUrl String or ServiceLocator) produced
    * cachedStub. getStub compares it with ==, so only that very object, not an equal copy, reuses
    * the stub; null means nothing is cached.
    */
   private Object cacheContext;
   /**
    * Stub created by the last successful lookup. It is valid only while cacheContext names its
    * source, and clearStub resets both together after a RemoteException.
    */
   private RepositoryServices cachedStub;

   /**
    * Leaves jndiScope, providerUrl and locator null and forceEjbCall false. Remote calls then
    * resolve the bean through ServiceLocator.getDefaultInstance(), and in-core calls use the
    * Registry shortcut.
    */
   public RepositoryServicesDelegateDefault() {
   }

   /**
    * Sets only the provider URL, so getStub takes the URL branch. Inside the core the Registry
    * shortcut still wins, because forceEjbCall stays false.
    */
   public RepositoryServicesDelegateDefault(String providerUrl) {
      this.providerUrl = providerUrl;
   }

   /**
    * The only constructor that sets jndiScope. A non-null scope overrides providerUrl in getStub,
    * and since providerUrl is read nowhere else, the URL then has no effect on this instance.
    */
   public RepositoryServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Binds a caller-supplied ServiceLocator. getStub uses it when no scope or URL is set, and
    * every WEBSPHERE61 route passes it to WebsphereDelegateHelper.
    */
   public RepositoryServicesDelegateDefault(ServiceLocator locator) {
      this.locator = locator;
   }

   /**
    * Like the single-URL constructor, but forceEjbCall true sends even in-core callers through the
    * remote stub looked up by URL.
    */
   public RepositoryServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Leaves providerUrl and jndiScope null, so getStub always takes the locator branch.
    * forceEjbCall decides whether the in-core shortcut may bypass it.
    */
   public RepositoryServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Get the session bean
    *
    * @return RepositoryServices stub
    * @throws ServiceLocatorException
    */
   protected synchronized RepositoryServices getStub() throws ServiceLocatorException {
      // Synchronized, so the cacheContext check and the writes to cachedStub and cacheContext act
      // as one step against clearStub, which locks the same monitor. The first non-null of
      // jndiScope, providerUrl and locator picks the branch. Each branch returns the cached stub
      // when its source is cacheContext; otherwise it narrows the looked-up object to
      // RepositoryServicesHome, calls create() and records the source. logger.exiting in the
      // finally block runs whether the method returns or throws.
      try {

         logger.entering(getClass().getName(), "getStub()");
         logger.fine("JNDIScope =" + jndiScope);
         logger.fine("ProviderURL =" + providerUrl);
         // the cached stub is reused as long as the lookup source is the same object
         if (jndiScope != null) {
            // Identity test: the field holds the same String object on every call, so once a
            // lookup has succeeded, later calls return at once. For example, a second
            // getRepositoryId call on the same delegate reuses the stub the first call created.
            if (jndiScope == cacheContext) {
               return cachedStub;
            }
            logger.fine("JNDI Scope Found, value = " + jndiScope);
            // The default InitialContext is used here, so only the scope prefix steers the lookup.
            InitialContext ctx = new javax.naming.InitialContext();
            logger.fine("Default Initial Context Created");
            // For example, a scope of "cell/app" yields the name
            // "cell/app/ejb/RepositoryServices". A scope that already ends in a slash would
            // produce a double slash, because nothing trims it.
            String lookupString = jndiScope + "/" + "ejb/RepositoryServices";
            logger.fine("JNDI lookupString Value =" + lookupString);
            try {
               // The lookup, narrow and create() finish before the assignment. If any of them
               // throws, cachedStub keeps its previous value and cacheContext is left untouched.
               cachedStub =
                       ((RepositoryServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), RepositoryServicesHome.class)).create();
            } finally {
               // Closing in finally releases the context even when lookup or create throws. A
               // NamingException from close itself skips the cacheContext update, so the next call
               // repeats the lookup.
               ctx.close();
            }
            // Written only after create and close have succeeded; this ordering is what lets the
            // identity check above trust cachedStub.
            cacheContext = jndiScope;
            return cachedStub;
         }
         else if (providerUrl != null) {
            // Same identity rule as the scope branch. A delegate built with a URL reuses its stub
            // until clearStub resets cacheContext.
            if (providerUrl == cacheContext) {
               return cachedStub;
            }
            logger.fine("Provider URL Found, value = " + providerUrl);
            // The table carries only the provider URL. By standard JNDI behaviour, other naming
            // properties come from the environment the InitialContext reads by default.
            Hashtable jndiProps = new Hashtable();
            jndiProps.put("java.naming.provider.url", providerUrl);
            InitialContext ctx = new javax.naming.InitialContext(jndiProps);
            logger.fine("Initial Context Created with jndi property Map created.");
            logger.fine("JNDI lookupString Value =ejb/RepositoryServices");
            try {
               // The name carries no scope prefix; only the provider URL passed in the context
               // environment steers this lookup.
               cachedStub =
                       ((RepositoryServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/RepositoryServices"), RepositoryServicesHome.class)).create();
            } finally {
               ctx.close();
            }
            // Stores the providerUrl String itself, which the identity check above compares
            // against on the next call.
            cacheContext = providerUrl;
            return cachedStub;
         }
         else {
            // The local variable shadows the field, so a null field falls back to the default
            // ServiceLocator without changing the field. If getDefaultInstance hands back the same
            // object each time, the cache below still hits.
            ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
            if (locator == cacheContext) {
               return cachedStub;
            }
            // Unlike the two JNDI branches, the narrowed home passes through locator.proxyEJBHome
            // before create(), and no context is closed because the locator performs the lookup
            // itself.
            cachedStub =
                    ((RepositoryServicesHome) locator.proxyEJBHome((RepositoryServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/RepositoryServices"), RepositoryServicesHome.class))).create();
            // The locator object becomes the cache key, so switching between the field and the
            // default instance would trigger a new lookup.
            cacheContext = locator;
            return cachedStub;
         }


      } catch (NamingException e) {
         // All three checked failures of lookup and creation become ServiceLocatorException built
         // from the original, so getStub exposes a single exception type; each operation then
         // converts it once more through BusinessDelegateException.
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (CreateException e) {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (RemoteException e) {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      } finally {
         logger.exiting(getClass().getName(), "getStub()");
      }
   }

   /**
    * Called from each operation's catch block when the caught exception is a RemoteException.
    * Nulling cacheContext is the part that matters, because getStub trusts cachedStub only while
    * its source matches cacheContext, so the next call looks the bean up again. It shares
    * getStub's monitor, so a reset cannot interleave with a lookup.
    */
   private synchronized void clearStub() {
      cachedStub = null;
      cacheContext = null;
   }

   /**
    * Returns the repository id from the database.
    *
    * @return repository uuid
    * @throws BusinessDelegateException
    */
   public ID<POType.Repository> getRepositoryId() throws BusinessDelegateException, AlraNoException {
      // Shows the dispatch every operation in this class repeats. First the in-core Registry
      // shortcut, then the WEBSPHERE61 helper route, then the plain stub call; the first two
      // return early, so only one backend runs per call. No argument is involved, and the ID is
      // passed back exactly as the chosen backend returned it.
      try {
         // Both conditions are evaluated on each call. isInsideCore runs first, and when it is
         // false forceEjbCall does not matter.
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // The core delegate is fetched from Registry on every call, not stored. The same
            // interface method is invoked on it, so its exceptions reach the catch block below
            // just like remote ones.
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getRepositoryId();
         }

         // The platform is queried per call, not stored in a field. Only the WEBSPHERE61 value
         // selects the helper route; any other value falls through to the plain stub call.
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            // on WebSphere the stub call runs under the current subject's security context
            return (ID<POType.Repository>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                // run() returns Object because the action is a raw PrivilegedExceptionAction, so
                // the helper's result has to be cast back to ID<POType.Repository>, an unchecked
                // cast.
                public Object run() throws Exception {

                  // getStub is called inside run(), so the lookup and the bean call both happen
                  // within the helper's call rather than before it.
                  final RepositoryServices stub = getStub();
                  return stub.getRepositoryId();
               }
            });
         }

         // Plain route: the same stub lookup and call as inside run(), without the helper.
         final RepositoryServices stub = getStub();
         return stub.getRepositoryId();

      } catch (Exception e) {
         // The test applies to the caught exception itself, not to its cause. Clearing the stub
         // makes the next call rebuild it instead of reusing one that just failed remotely; any
         // other exception leaves the cache as it was.
         if (e instanceof RemoteException) clearStub();
         // Every caught exception, whatever its type, leaves through this conversion, so callers
         // handle a single delegate exception type rather than the raw naming, EJB or remote ones.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends the versioning context, the target Server and the migration map to the chosen backend
    * in that order and returns the Deployment it produces. All three parameters are final so the
    * anonymous action can capture them. No argument is checked here, so a null map or server
    * reaches the backend as given.
    */
   public com.alvilin.client.persistence.Deployment deploySnapshot(
      final com.alvilin.client.persistence.common.versioning.VersioningContext context,
      final Server server, final Map<String, String> migrationInstr)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).deploySnapshot(context, server, migrationInstr);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            // The helper's Object result is cast to Deployment; a null result passes the cast and
            // is returned as null.
            return (Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.deploySnapshot(context, server, migrationInstr);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.deploySnapshot(context, server, migrationInstr);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends both snapshots in the order given, on every route, so swapping the arguments here swaps
    * them for the backend as well. The helper's Object result is cast to DiffResult on the
    * WEBSPHERE61 route.
    */
   public DiffResult compareSnapshots(
      final com.alvilin.client.persistence.Snapshot firstSnapshot,
      final com.alvilin.client.persistence.Snapshot secondSnapshot)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).compareSnapshots(firstSnapshot, secondSnapshot);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (DiffResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.compareSnapshots(firstSnapshot, secondSnapshot);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.compareSnapshots(firstSnapshot, secondSnapshot);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Returns the Snapshot the backend produces for the two inputs. On the WEBSPHERE61 route a null
    * from the helper passes the cast and comes back as null, because casting null to a reference
    * type never fails.
    */
   public com.alvilin.client.persistence.Snapshot findCommonAncestor(
      final Snapshot firstSnapshot, final Snapshot secondSnapshot)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).findCommonAncestor(firstSnapshot, secondSnapshot);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                 final RepositoryServices stub = getStub();
                  return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends the PO type together with both snapshots. None of the three arguments is checked here,
    * so a null type or snapshot reaches the backend unchanged, and the DiffResult it returns comes
    * back without any change.
    */
   public DiffResult getChangeLists(final POType poType,
      final Snapshot firstSnapshot, final Snapshot secondSnapshot)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getChangeLists(poType, firstSnapshot, secondSnapshot);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (DiffResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends the branch name and the owning Project and returns the Branch the backend creates.
    * Nothing here retries after a failure: a RemoteException only resets the stub, and the caller
    * receives the converted exception.
    */
   public com.alvilin.client.persistence.Branch createNewBaselessBranch(
      final String branch, final Project project)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).createNewBaselessBranch(branch, project);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.createNewBaselessBranch(branch, project);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.createNewBaselessBranch(branch, project);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Two-argument overload: only the name and base context are sent. The overload that takes a
    * description is a separate backend call, not a wrapper around this one.
    */
   public com.alvilin.client.persistence.Branch createNewBranch(
      final String name, final VersioningContext baseContext)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).createNewBranch(name, baseContext);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.createNewBranch(name, baseContext);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.createNewBranch(name, baseContext);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Three-argument overload adding a description. Each route calls the matching three-argument
    * backend method, so the two createNewBranch overloads never call each other.
    */
   public com.alvilin.client.persistence.Branch createNewBranch(final String name,
      final String description, final VersioningContext baseContext)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).createNewBranch(name, description, baseContext);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            // Cast to Branch on this route only; the other two routes already return the declared
            // type.
            return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.createNewBranch(name, description, baseContext);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.createNewBranch(name, description, baseContext);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Identifies the branch by ID, not by object, and sends the new name and description. The
    * updated Branch from the backend is returned as it arrives.
    */
   public com.alvilin.client.persistence.Branch updateBranch(
      final ID<POType.Branch> branchId, final String name, final String description)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).updateBranch(branchId, name, description);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.updateBranch(branchId, name, description);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.updateBranch(branchId, name, description);

      } catch (Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }


   /**
    * The int count is passed on as given. No range check happens here, so zero or a negative
    * number reaches the backend unchanged. The WEBSPHERE61 result is cast unchecked to
    * List<Branch>.
    */
   public List<com.alvilin.client.persistence.Branch> getLastCreatedBranches(
      final int number) throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getLastCreatedBranches(number);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastCreatedBranches(number);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getLastCreatedBranches(number);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Same structure as getLastCreatedBranches with a different backend method. This method adds no
    * copy or wrapper around the list it returns.
    */
   public List<com.alvilin.client.persistence.Branch> getLastModifiedBranches(
      final int number) throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getLastModifiedBranches(number);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastModifiedBranches(number);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getLastModifiedBranches(number);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * A void operation, so the three routes form one if/else-if/else chain rather than early
    * returns. objectToFavorite is a raw ID, so this class places no type restriction on it, and
    * markFavorite is passed on as given.
    */
   public void setFavorite(final ID<POType.User> userID, final ID objectToFavorite, final boolean markFavorite)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).setFavorite(userID, objectToFavorite, markFavorite);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               // run() must return an Object, so it returns null after the void stub call, and the
               // helper's result is ignored.
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.setFavorite(userID, objectToFavorite, markFavorite);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.setFavorite(userID, objectToFavorite, markFavorite);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Returns a primitive boolean. On the WEBSPHERE61 route the Boolean result is unboxed at the
    * return, so a null from the helper would throw a NullPointerException inside the try, which
    * the catch converts like any other failure.
    */
   public boolean isFavorite(final ID<POType.User> userId, final ID objectId)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).isFavorite(userId, objectId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            Boolean objValue = (Boolean)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     // The stub's boolean is autoboxed here to fit run()'s Object return type.
                     return stub.isFavorite(userId, objectId);
                  }
               });
            // Unboxing happens at this return, still inside the try block.
            return objValue;
         }

         final RepositoryServices stub = getStub();
         return stub.isFavorite(userId, objectId);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Narrows the query to the given object IDs. The list is passed on unchanged, and an empty list
    * is not short-circuited here, so it still costs one backend call.
    */
   public List<UserFavorite> getFavorites(final ID<POType.User> userId,
      final List<ID> objectIds) throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getFavorites(userId, objectIds);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getFavorites(userId, objectIds);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getFavorites(userId, objectIds);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * One-argument overload with no ID filter. It calls the one-argument backend method rather than
    * passing a null list to the two-argument form.
    */
   public List<UserFavorite> getFavorites(final ID<POType.User> userId)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).getFavorites(userId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getFavorites(userId);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getFavorites(userId);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * mark item as archived.
    *
    * @param objectToArchive
    * @throws BusinessDelegateException
    */
   public void archive(final ID objectToArchive) throws BusinessDelegateException, AlraNoException {
      // Sends a single raw ID, so any PO type compiles here. The three routes form an
      // if/else-if/else chain, and each completes without returning a value.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).archive(objectToArchive);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.archive(objectToArchive);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.archive(objectToArchive);

         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * remove archived flag
    *
    * @param objectToArchive
    * @throws BusinessDelegateException
    */
   public void unArchive(final ID objectToArchive) throws BusinessDelegateException, AlraNoException {
      // Same three routes as archive, each calling unArchive instead. Whether the object is
      // currently archived is not checked before the call.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).unArchive(objectToArchive);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.unArchive(objectToArchive);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.unArchive(objectToArchive);

         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Asks for the deployments of one server, identified by ID. The List<ProcessAppDeployment>
    * comes from the backend and is cast unchecked on the WEBSPHERE61 route.
    */
   public List<ProcessAppDeployment> getProcessAppDeployments(final ID<POType.Server> serverId)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).getProcessAppDeployments(serverId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<ProcessAppDeployment>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getProcessAppDeployments(serverId);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getProcessAppDeployments(serverId);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Enable branching for the specified project
    *
    * @param projectId specifies the project that will be modified
    */
   public void enableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
      // Sends only the project ID. No state in this class records whether branching is enabled, so
      // calling it twice sends two identical requests.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).enableBranching(projectId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.enableBranching(projectId);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.enableBranching(projectId);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Disable branching for the specified project
    *
    * @param projectId specifies the project that will be modified
    */
   public void disableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
      // Counterpart of enableBranching, with the same single-argument, void, three-way structure.
      // Any refusal from the backend surfaces as the converted exception.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).disableBranching(projectId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.disableBranching(projectId);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.disableBranching(projectId);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Creates a new Project and Snapshot
    *
    * @param projectName specifies the project name
    * @param shortName   specifies the project acronym
    * @return pair of project and main branch
    */
   public Pair<Project, Branch> createNewProject(
      final String projectName, final String branchName, final String shortName,
      final String description, final boolean isToolkit)
      throws BusinessDelegateException, AlraNoException {
      // The in-core route casts the Registry result to RepositoryServicesDelegate instead of using
      // a type witness; both forms reach the same interface method. All five arguments, isToolkit
      // included, keep the same order on every route.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return (
               (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class)).createNewProject(
               projectName, branchName, shortName, description, isToolkit);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            // Unchecked cast to Pair<Project, Branch>: generics are erased, so only the Pair class
            // itself is checked at runtime.
            return (Pair<Project, Branch>)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.createNewProject(
                        projectName, branchName, shortName, description, isToolkit);
                  }
               });
         }

         final RepositoryServices stub = getStub();
         return stub.createNewProject(
            projectName, branchName, shortName, description, isToolkit);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Determines whether the given project can be deleted
    *
    * @param projectId specifies the project to check
    * @return true if project can be deleted
    */
   public boolean canDeleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
      // Only asks the question; nothing is deleted here. On WEBSPHERE61 the Boolean from the
      // helper is unboxed at the return, with the same null caveat as isFavorite.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).canDeleteProject(projectId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                     public Object run() throws Exception {

                        final RepositoryServices stub = getStub();
                        return stub.canDeleteProject(projectId);
                     }
                  });
                     // Unboxed inside the try, so a failure here is still converted by the catch
                     // below.
                     return objValue;
            }

         final RepositoryServices stub = getStub();
         return stub.canDeleteProject(projectId);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Deletes the project
    *
    * @param projectId specifies the project that will be deleted
    */
   public void deleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
      // Catching a final Exception behaves the same as the other handlers. After a RemoteException
      // this class does not check whether the project still exists; it only resets the stub.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).deleteProject(projectId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  stub.deleteProject(projectId);
                        return null;
                     }
                  });
               } else {

            final RepositoryServices stub = getStub();
            stub.deleteProject(projectId);
         }
      } catch (final Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Updates the project with the given attributes
    *
    * @param projectId   specifies the project that will be modified
    * @param projectName specifies the project name
    * @param shortName   specifies the project acronym
    * @return the Project that was updated
    */
   public Project updateProject(
      final ID<POType.Project> projectId, final String projectName, final String shortName, final String description)
      throws BusinessDelegateException, AlraNoException {
      // Sends the ID with the new project name, short name and description, in that order on all
      // routes, and returns the Project the backend sends back.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return (
               (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class)).updateProject(projectId, projectName, shortName, description);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Project)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.updateProject(projectId, projectName, shortName, description);
                  }
               });
         }

         final RepositoryServices stub = getStub();
         return stub.updateProject(projectId, projectName, shortName, description);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Get the number of servers on a branch
    *
    * @param branchId          specifies the branch to check
    * @return the number of servers for the branch
    */
   public int getBranchServerCount(final ID<POType.Branch> branchId)
      throws BusinessDelegateException, AlraNoException {
      // Returns an int: on WEBSPHERE61 the helper result is cast to Integer and unboxed. For
      // example, a backend answer of 3 is boxed in run(), cast back to Integer and returned as 3.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return (
               (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).getBranchServerCount(branchId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            Integer objValue = (Integer)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.getBranchServerCount(branchId);
                  }
               });
            return objValue;
         }

         final RepositoryServices stub = getStub();
         return stub.getBranchServerCount(branchId);

      } catch (final Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Update the deployment info including deployment runtime info
    *
    * @param serverId             specifies the server
    * @param deploymentCounts     a map of snapshot UUIDs to their deployment counts
    * @param addDeploymentsIfMissing - flag to indicate whether or not to add a deployment for
    *                             a snapshot id if it does not exist
    */
   public void updateDeploymentInfo(
      final ID<POType.Server> serverId, final Map<ID<POType.Snapshot>, Long> deploymentCounts,
      final boolean addDeploymentsIfMissing)
      throws BusinessDelegateException, AlraNoException {
      // The map from snapshot ID to Long count is passed on as given, together with
      // addDeploymentsIfMissing. Its entries are not validated here, and an empty map still causes
      // one backend call.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing);
                  return null;
               }
            });
         } else {

            final RepositoryServices stub = getStub();
            stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing);
         }

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Creates a new server entry in the repository config database
    *
    * @param serverUuid      uniquely defines the server
    * @param serverName      identifies the name of the server
    * @param serverType      identifies the type of the server
    * @param serverAddress   contains the address where the server can be reached
    * @param serverPort      contains the port where the server can be reached
    * @param providerURL     contains the URL that can be used to do a jndi lookup of the RepositoryServices
    *                        interface. Optional.
    * @param designatedUser  identifies the ProcessCenter user that is associated with this server
    * @param designatedPass  identifies the password for the ProcessCenter user that is associated with this server
    * @param offline         whether the server is offline
    * @param capabilitySet   is a csv list of capabilities
    * @return Server that was created
    */
   public Server registerServer(final ID<POType.Server> serverUuid, final String serverName, final String description,
                                final String serverType,
                                final String serverAddress, final String serverPort, final String providerURL,
                                final String designatedUser, final String designatedPass, final boolean offline,
                                final String processCenterInstallGroup,
                                final String capabilitySet) throws BusinessDelegateException, AlraNoException {
      // Twelve-argument overload. Several neighbouring parameters are Strings, so a swapped
      // argument in any of the three calls would still compile; the order must match the backend
      // method exactly.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class).registerServer(serverUuid,
             serverName, description, serverType, serverAddress, serverPort, providerURL, designatedUser,
             designatedPass, offline, processCenterInstallGroup, capabilitySet);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            // Only the in-core and WEBSPHERE61 branches return early; when both are skipped,
            // control continues to the plain stub call after the if/else-if.
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.registerServer(serverUuid, serverName, description, serverType,
                     serverAddress, serverPort, providerURL, designatedUser, designatedPass, offline, processCenterInstallGroup, capabilitySet);
               }
            });

         }

         final RepositoryServices stub = getStub();
         return stub.registerServer(serverUuid, serverName, description, serverType, serverAddress, serverPort,
            providerURL, designatedUser, designatedPass, offline, processCenterInstallGroup, capabilitySet);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Creates a new server entry in the repository config database
    *
    * @param serverUuid      uniquely defines the server
    * @param serverName      identifies the name of the server
    * @param serverType      identifies the type of the server
    * @param serverAddress   contains the address where the server can be reached
    * @param serverPort      contains the port where the server can be reached
    * @param providerURL     contains the URL that can be used to do a jndi lookup of the RepositoryServices
    *                        interface. Optional.
    * @param designatedUser  identifies the ProcessCenter user that is associated with this server
    * @param designatedPass  identifies the password for the ProcessCenter user that is associated with this server
    * @param offline         whether the server is offline
    * @param installGroup   The group the server belongs in. Optional.
    * @param capabilitySet   is a csv list of capabilities
    * @param processCenterVersion server version passed on registration
    * @return Server that was created
    */
   public Server registerServer(final ID<POType.Server> serverUuid, final String serverName, final String description,
                                final String serverType,
                                final String serverAddress, final String serverPort, final String providerURL,
                                final String designatedUser, final String designatedPass, final boolean offline,
                                final String installGroup,
                                final String capabilitySet,
                                final String processCenterVersion) throws BusinessDelegateException, AlraNoException {
      // Overload distinguished from the previous one by the trailing processCenterVersion, giving
      // thirteen arguments. installGroup goes in the position the twelve-argument form uses for
      // processCenterInstallGroup.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).registerServer(serverUuid,
               serverName, description, serverType, serverAddress, serverPort, providerURL, designatedUser,
               designatedPass, offline, installGroup, capabilitySet, processCenterVersion);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.registerServer(serverUuid, serverName, description, serverType,
                     serverAddress, serverPort, providerURL, designatedUser, designatedPass, offline, installGroup, capabilitySet, processCenterVersion);
               }
            });

         }

         // Plain stub route for the thirteen-argument form, reached only when neither earlier
         // branch applies.
         final RepositoryServices stub = getStub();
         return stub.registerServer(serverUuid, serverName, description, serverType, serverAddress, serverPort,
            providerURL, designatedUser, designatedPass, offline, installGroup, capabilitySet, processCenterVersion);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Creates a new server entry in the repository config database
    *
    * @param serverUuid      uniquely defines the server
    * @param serverName      identifies the name of the server
    * @param serverType      identifies the type of the server
    * @param serverAddress   contains the address where the server can be reached
    * @param serverPort      contains the port where the server can be reached
    * @param providerURL     contains the URL that can be used to do a jndi lookup of the RepositoryServices
    *                        interface. Optional.
    * @param designatedUser  identifies the ProcessCenter user that is associated with this server
    * @param designatedPass  identifies the password for the ProcessCenter user that is associated with this server
    * @param offline         whether the server is offline
    * @param available       is the server currently available
    * @param installGroup   The group the server belongs in. Optional.
    * @param capabilitySet   is a csv list of capabilities
    * @param processCenterVersion server version passed on registration
    * @return Server that was created
    */
   public Server registerServer(final ID<POType.Server> serverUuid, final String serverName, final String description,
                                final String serverType,
                                final String serverAddress, final String serverPort, final String providerURL,
                                final String designatedUser, final String designatedPass, final boolean offline,
                                final boolean available,
                                final String installGroup,
                                final String capabilitySet,
                                final String processCenterVersion) throws BusinessDelegateException, AlraNoException {
      // Fourteen-argument overload that inserts available right after offline. The two booleans
      // are adjacent, so swapping them would compile without notice and register a server with the
      // wrong flags.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).registerServer(serverUuid,
               serverName, description, serverType, serverAddress, serverPort, providerURL, designatedUser,
               designatedPass, offline, available, installGroup, capabilitySet, processCenterVersion);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.registerServer(serverUuid, serverName, description, serverType,
                     serverAddress, serverPort, providerURL, designatedUser, designatedPass, offline, available,
                     installGroup, capabilitySet, processCenterVersion);
               }
            });

         }

         // The argument list must stay aligned with the two calls above; each route builds its own
         // call instead of sharing one.
         final RepositoryServices stub = getStub();
         return stub.registerServer(serverUuid, serverName, description, serverType, serverAddress, serverPort,
            providerURL, designatedUser, designatedPass, offline, available,
                    installGroup, capabilitySet, processCenterVersion);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Set server status to be down.
    *
    * @param serverUuid contains server id of server that is going down
    */
   public Server shutdownServer(final ID<POType.Server> serverUuid) throws BusinessDelegateException, AlraNoException {
      // Sends only the server ID and returns the Server the backend produces; the WEBSPHERE61
      // result is cast to Server.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).shutdownServer(serverUuid);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.shutdownServer(serverUuid);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.shutdownServer(serverUuid);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Adds a new entry to the given project's history.
    *
    * @param projectId specifies the project that will be modified
    * @param action    specifies the action that will be committed to the history
    */
   public void addToHistory(final ID<POType.Project> projectId, final RepositoryHistoryAction action)
      throws BusinessDelegateException, AlraNoException {
      // Records a RepositoryHistoryAction against a project. This void call uses the
      // if/else-if/else chain, and the action object is passed on without inspection.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).addToHistory(projectId, action);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  stub.addToHistory(projectId, action);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.addToHistory(projectId, action);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Returns list of project history objects
    *
    * @param projectId specifies the project that will be queried
    * @return list of history objects
    */
   public List<RepositoryHistory> getHistory(final ID<POType.Project> projectId)
      throws BusinessDelegateException, AlraNoException {
      // Returns the project's history list from the backend, cast unchecked to
      // List<RepositoryHistory> on the WEBSPHERE61 route. No paging happens here; getHistoryRange
      // is the ranged form.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).getHistory(projectId);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<RepositoryHistory>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getHistory(projectId);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.getHistory(projectId);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Sends the branch ID and the archived flag. The list of SnapshotWithDependentProjectsTO comes
    * back as the backend built it.
    */
   public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(
      final ID<POType.Branch> branchId, final boolean archived)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).getToolkitSnapshots(branchId, archived);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<SnapshotWithDependentProjectsTO>)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.getToolkitSnapshots(branchId, archived);
                  }
               });
         }

         final RepositoryServices stub = getStub();
         return stub.getToolkitSnapshots(branchId, archived);

      } catch (Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends a single versioning context and returns the ExportImportPackage the backend produces;
    * this class holds no reference to the package afterwards.
    */
   public ExportImportPackage exportWithDependencies(
      final VersioningContext context)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).exportWithDependencies(context);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (ExportImportPackage)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.exportWithDependencies(context);
                  }
               });
         }

         final RepositoryServices stub = getStub();
         return stub.exportWithDependencies(context);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Used by the client to import a file uploaded to the fs.
    *
    * @param filePathOnServer contains the path to a file on the server.
    * @return VersioningContext containing the new objects that were result from the import
    * @throws BusinessDelegateException
    */
   public VersioningContext importUploadedFile(final String filePathOnServer)
      throws BusinessDelegateException, AlraNoException {
      // Only the path string travels; this method reads no file itself, so the path must name a
      // file where the backend can reach it.
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).importUploadedFile(filePathOnServer);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.importUploadedFile(filePathOnServer);
               }
            });
         }

         final RepositoryServices stub = getStub();
         return stub.importUploadedFile(filePathOnServer);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends the package together with assignNewIds and returns the resulting VersioningContext. The
    * package object is passed by reference to the in-core delegate.
    */
   public VersioningContext importPackage(
      final ExportImportPackage archive, final boolean assignNewIds)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).importPackage(archive, assignNewIds);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {

                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.importPackage(archive, assignNewIds);
                  }
               });

         }

         final RepositoryServices stub = getStub();
         return stub.importPackage(archive, assignNewIds);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Void call that sends the list of AbstractRootPO as given. An empty list is still sent,
    * because nothing here checks its size.
    */
   public void commitPOListFromImport(final List<AbstractRootPO> poList)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).commitPOListFromImport(poList);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.commitPOListFromImport(poList);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.commitPOListFromImport(poList);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Checks whether the calling client has system data access.
    *
    * @return true if the calling client has system data access
    */
   public boolean checkSystemDataAccess()
      throws BusinessDelegateException, AlraNoException {
     // A no-argument boolean query. Like every primitive-returning method here, its WEBSPHERE61
     // result is unboxed at the return inside the try.
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
              RepositoryServicesDelegate.class)).checkSystemDataAccess();
        }

        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           Boolean objValue = (Boolean)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.checkSystemDataAccess();
                 }
              });
              return objValue;
           }

        final RepositoryServices stub = getStub();
        return stub.checkSystemDataAccess();

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }

   /**
    * Sends the versioning context and the source snapshot ID and returns the created
    * ProjectDependency, cast on the WEBSPHERE61 route.
    */
   public com.alvilin.client.persistence.ProjectDependency addProjectDependency(
      final VersioningContext versionContext, final ID<POType.Snapshot> srcId)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).addProjectDependency(versionContext, srcId);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (ProjectDependency)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.addProjectDependency(versionContext, srcId);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.addProjectDependency(versionContext, srcId);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Identifies the dependency by ID and sends the new source snapshot ID along with the context.
    * The three arguments keep this order on every route.
    */
   public com.alvilin.client.persistence.ProjectDependency updateProjectDependency(
      final VersioningContext versionContext, final ID<POType.ProjectDependency> projectDependency,
      final ID<POType.Snapshot> srcId)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).updateProjectDependency(versionContext, projectDependency, srcId);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (ProjectDependency)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.updateProjectDependency(versionContext, projectDependency, srcId);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.updateProjectDependency(versionContext, projectDependency, srcId);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends a VersioningContext and a TWImportInfo and returns the ImportResult. Its catch names
    * java.lang.Exception in full, which is the same type the other handlers catch.
    */
   public ImportResult importModel(
      final VersioningContext snapshotId, final TWImportInfo importInfo)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).importModel(snapshotId, importInfo);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (ImportResult)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.importModel(snapshotId, importInfo);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.importModel(snapshotId, importInfo);

      } catch (final java.lang.Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends the BranchCreationDetails and the source String unchanged and returns the
    * VersioningContext the backend produces.
    */
   public VersioningContext import60Model(
      final BranchCreationDetails details, final String source)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).import60Model(details, source);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.import60Model(details, source);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.import60Model(details, source);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Sends both file names, the client-side and the server-side one, plus the import options. Both
    * names are Strings in adjacent positions, so their order matters on all three routes.
    */
   public BPMNImportResult importBPMN(
      final BranchCreationDetails details, final String fileNameOnClient,
      final String fileNameOnServer, final BPMNImportOptions options)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).importBPMN(details, fileNameOnClient, fileNameOnServer, options);
         }

         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (BPMNImportResult)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.importBPMN(details, fileNameOnClient, fileNameOnServer, options);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.importBPMN(details, fileNameOnClient, fileNameOnServer, options);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }


   /**
    * Sends only a snapshot ID and returns the ExportImportPackage built by the backend.
    */
   public ExportImportPackage exportBPMN(
      final ID<POType.Snapshot> destId)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).exportBPMN(destId);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (ExportImportPackage)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.exportBPMN(destId);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.exportBPMN(destId);

      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Same three arguments and order as updateProjectDependency, sent to a different backend
    * method.
    */
   public com.alvilin.client.persistence.ProjectDependency ignoreProjectDependencyUpdate(
      final VersioningContext versionContext, final ID<POType.ProjectDependency> projectDependency,
      final ID<POType.Snapshot> srcId)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).ignoreProjectDependencyUpdate(versionContext,projectDependency, srcId);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (ProjectDependency)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.ignoreProjectDependencyUpdate(versionContext, projectDependency,srcId);
                 }
              });
        }

        final RepositoryServices stub = getStub();
        return stub.ignoreProjectDependencyUpdate(versionContext, projectDependency,srcId);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * A void call whose in-core branch is a bare cast expression statement followed by the call.
    * The chain is if/else-if/else, so exactly one route runs.
    */
   public void removeProjectDependency(
      final VersioningContext versionContext, final ID<POType.ProjectDependency> projectDependency)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).removeProjectDependency(versionContext, projectDependency);
        } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
              locator, new PrivilegedExceptionAction() {
              public Object run() throws Exception {

                 final RepositoryServices stub = getStub();
                 stub.removeProjectDependency(versionContext, projectDependency);
                 return null;
              }
           });
        } else {

           final RepositoryServices stub = getStub();
           stub.removeProjectDependency(versionContext, projectDependency);
        }

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }


   /**
    * Sends the branch ID, label and description and returns the new Snapshot, cast on the
    * WEBSPHERE61 route.
    */
   public com.alvilin.client.persistence.Snapshot createSnapshot(
      final ID<POType.Branch> branchId,
      final String label, final String description)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).createSnapshot(branchId, label, description);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (Snapshot)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.createSnapshot(branchId, label, description);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.createSnapshot(branchId, label, description);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Identifies the snapshot by ID and sends the new label and description, returning the Snapshot
    * the backend gives back.
    */
   public Snapshot updateSnapshot(
      final ID<POType.Snapshot> snapshotId, final String label, final String description)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).updateSnapshot(snapshotId, label, description);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (Snapshot)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.updateSnapshot(snapshotId, label, description);                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.updateSnapshot(snapshotId, label, description);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends the source context and the collection of IDs to revert. The collection is passed on as
    * given, so an empty one still makes a backend call.
    */
   public VersioningContext revertItems(
      final VersioningContext srcSnapshots, final Collection<ID> resourcesToRevert)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
              RepositoryServicesDelegate.class)).revertItems(srcSnapshots, resourcesToRevert);
        }

        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (VersioningContext)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.revertItems(srcSnapshots, resourcesToRevert);
                 }
              });
        }

        final RepositoryServices stub = getStub();
        return stub.revertItems(srcSnapshots, resourcesToRevert);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }

   }

   /**
    * Same argument shape as revertItems, but calls copyItemsToTip on the backend and returns its
    * VersioningContext.
    */
   public VersioningContext copyItemsToTip(
      final VersioningContext srcSnapshots, final Collection<ID> resourcesToCopy)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).copyItemsToTip(srcSnapshots, resourcesToCopy);
        }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (VersioningContext)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.copyItemsToTip(srcSnapshots, resourcesToCopy);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.copyItemsToTip(srcSnapshots, resourcesToCopy);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }

   }

   /**
    * Sends the source context and returns a Pair<Project, Branch>. Unchecked casts appear on all
    * three routes; they are not checked at runtime because of erasure.
    */
   public Pair<Project, Branch> cloneProject(
      final VersioningContext srcBranchId)
      throws BusinessDelegateException, AlraNoException {
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return (Pair<Project, Branch>) ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class)).cloneProject(srcBranchId);
        }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (Pair<Project, Branch>)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.cloneProject(srcBranchId);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         // The cast adds no runtime check and only satisfies the declared generic return type.
         return (Pair<Project, Branch>) stub.cloneProject(srcBranchId);


     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends the source snapshot, the new name and acronym, isToolkit and the first-level item IDs,
    * in that order on every route.
    */
   public VersioningContext copyItemsToNewProject(
      final VersioningContext srcSnapshot, final String name, final String acronym, final boolean isToolkit,
      final Collection<ID> firstLevelItems)
      throws BusinessDelegateException, AlraNoException {
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class)).copyItemsToNewProject(srcSnapshot, name, acronym, isToolkit, firstLevelItems);
        }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {

                     final RepositoryServices stub = getStub();
                     return stub.copyItemsToNewProject(srcSnapshot, name, acronym, isToolkit, firstLevelItems);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.copyItemsToNewProject(srcSnapshot, name, acronym, isToolkit, firstLevelItems);


     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Void call with three snapshot IDs of the same type. Any order of the three would compile, so
    * the source, old destination and new destination order must stay as written.
    */
   public void undoMoveItems(
      final ID<POType.Snapshot> srcSnapshotId,
      final ID<POType.Snapshot> oldDestSnapshotId,
      final ID<POType.Snapshot> newDestSnapshotId)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).
               undoMoveItems(srcSnapshotId, oldDestSnapshotId, newDestSnapshotId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  stub.undoMoveItems(srcSnapshotId, oldDestSnapshotId, newDestSnapshotId);
                  return null;
               }
            });
         } else {
            final RepositoryServices stub = getStub();
            stub.undoMoveItems(srcSnapshotId, oldDestSnapshotId, newDestSnapshotId);
         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Retrieve the dependency tree for the given items.
    *
    * @return list of dependencies in a tree structure embedded within the parent element
    */
   public DependencyTree getDependencyTree(
      final VersioningContext context, final Collection<ID> rootIds,
      final boolean localResultsOnly)
      throws BusinessDelegateException, AlraNoException {
     // Sends the context, the root IDs and localResultsOnly and returns the DependencyTree
     // unchanged, cast on the WEBSPHERE61 route.
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
           RepositoryServicesDelegate.class)).getDependencyTree(context, rootIds, localResultsOnly);
        }

        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (DependencyTree)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.getDependencyTree(context, rootIds, localResultsOnly);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.getDependencyTree(context, rootIds, localResultsOnly);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends the source snapshot, the destination branch ID, the first-level items and the overwrite
    * flag, returning the backend's VersioningContext.
    */
   public com.alvilin.client.persistence.common.versioning.VersioningContext copyItemsToExistingProject(
      final VersioningContext srcSnapshot,
      final ID<POType.Branch> destBranchId, final Collection<ID> firstLevelItems,
      final boolean overwrite)
      throws BusinessDelegateException, AlraNoException {
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).copyItemsToExistingProject(srcSnapshot, destBranchId, firstLevelItems, overwrite);
        }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.copyItemsToExistingProject(srcSnapshot, destBranchId, firstLevelItems, overwrite);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.copyItemsToExistingProject(srcSnapshot, destBranchId, firstLevelItems, overwrite);
     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Unlike most methods, all three routes sit in one if/else-if/else chain and each returns, so
    * no statement follows the chain.
    */
   public VersioningContext duplicateItemsWithinProject(
      final VersioningContext src,
      final Collection<ID> srcResources)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).duplicateItemsWithinProject(src, srcResources);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.duplicateItemsWithinProject(src, srcResources);

                  }
               });
         } else {
            final RepositoryServices stub = getStub();
            return stub.duplicateItemsWithinProject(src, srcResources);

         }
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Same parameter list as copyItemsToNewProject, sent to moveItemsToNewProject instead; the
    * order of name, acronym and isToolkit must match on each route.
    */
   public com.alvilin.client.persistence.common.versioning.VersioningContext moveItemsToNewProject(
      final VersioningContext srcContext, final String name, final String acronym, final boolean isToolkit,
      final Collection<ID> firstLevelItems)
      throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
              RepositoryServicesDelegate.class)).moveItemsToNewProject(srcContext, name, acronym, isToolkit, firstLevelItems);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (VersioningContext)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.moveItemsToNewProject(srcContext, name, acronym, isToolkit, firstLevelItems);
                 }
              });
           }

         final RepositoryServices stub = getStub();
         return stub.moveItemsToNewProject(srcContext, name, acronym, isToolkit, firstLevelItems);
      } catch (Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Uses the full if/else-if/else form with a return in every branch. It sends the source
    * snapshot, the destination branch ID and the top-level items.
    */
   public VersioningContext moveItemsToExistingProject(
      final VersioningContext srcSnapshot,
      final ID<POType.Branch> destBranchUuid, final Collection<ID> topLevelItems)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).moveItemsToExistingProject(srcSnapshot, destBranchUuid, topLevelItems);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (VersioningContext)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.moveItemsToExistingProject(srcSnapshot, destBranchUuid, topLevelItems);
                  }

               });
         } else {
            final RepositoryServices stub = getStub();
            return stub.moveItemsToExistingProject(srcSnapshot, destBranchUuid, topLevelItems);
         }
      } catch (java.lang.Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Generic in T, bound to POType.WithUUID<T>. Every route returns the backend's
    * TWTreeElement<T>, and the WEBSPHERE61 cast is unchecked, so T is not verified at runtime.
    */
   public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(
      final VersioningContext srcContext, final Reference<T> ref)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).getBrokenReference(srcContext, ref);
       }
       if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          // Only TWTreeElement itself is checked by this cast; its type argument is erased.
          return(TWTreeElement<T>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
             locator, new PrivilegedExceptionAction() {
             public Object run() throws Exception {
                final RepositoryServices stub = getStub();
                return stub.getBrokenReference(srcContext, ref);
             }

          });
             }

       final RepositoryServices stub = getStub();
       return stub.getBrokenReference(srcContext, ref);

     } catch (java.lang.Exception e) {

        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends six arguments, among them the ManagedAsset.AssetType and the long lastModified, and
    * returns the created ManagedAsset.
    */
   public ManagedAsset createManagedAsset(
      final VersioningContext context, final String assetName,
      final ManagedAsset.AssetType assetType,
      final String assetContentType, final String resourcePath,
      final long lastModified)
      throws BusinessDelegateException, AlraNoException {

      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).
               createManagedAsset(context, assetName, assetType, assetContentType, resourcePath, lastModified);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (ManagedAsset)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.createManagedAsset(
                        context, assetName, assetType, assetContentType, resourcePath, lastModified);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.createManagedAsset(context, assetName, assetType, assetContentType, resourcePath, lastModified);

      } catch (java.lang.Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * The byte array is passed by reference to the in-core delegate, so changing it before the call
    * returns would change what that backend receives.
    */
   public TWUUID setAssetData(
      final VersioningContext context, final ManagedAsset man,
      final byte[] assetBytes)
      throws BusinessDelegateException, AlraNoException {

     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class)).setAssetData(context, man, assetBytes);
        }

        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (TWUUID)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.setAssetData(context, man, assetBytes);
                 }
              });
           }

        final RepositoryServices stub = getStub();
        return stub.setAssetData(context, man, assetBytes);

     } catch (Exception e) {
        if (e instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
   }

   /**
    * Sends the context, the asset name and the type, and returns the ManagedAsset.AssetData from
    * the backend as it arrives.
    */
   public ManagedAsset.AssetData getAssetData(
      final VersioningContext context, final String assetName,
      final ManagedAsset.AssetType type)
      throws BusinessDelegateException, AlraNoException {
     try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).getAssetData(context, assetName, type);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (ManagedAsset.AssetData)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.getAssetData(context, assetName, type);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.getAssetData(context, assetName, type);

      } catch (java.lang.Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Void call that sends one branch ID. The helper route passes locator on the same line as the
    * action, but it is the same field as elsewhere.
    */
   public void setDefaultWorkspace(final ID<POType.Branch> workspaceId) throws BusinessDelegateException, AlraNoException {
      try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).setDefaultWorkspace(workspaceId);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.setDefaultWorkspace(workspaceId);
                  return null;
               }
            });
         }
         else {
            final RepositoryServices stub = getStub();
            stub.setDefaultWorkspace(workspaceId);
         }
      } catch (java.lang.Exception e) {
         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }


  /**
   * Same structure as setDefaultWorkspace with a snapshot ID; exactly one of the three branches
   * runs.
   */
  public void setDefaultSnapshot(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
    try {
       if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
             RepositoryServicesDelegate.class).setDefaultSnapshot(snapshotId);
       }
       else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
             WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  stub.setDefaultSnapshot(snapshotId);
                  return null;
               }
            });
          }
       else {
          final RepositoryServices stub = getStub();
          stub.setDefaultSnapshot(snapshotId);
       }
    } catch (java.lang.Exception e) {
       if (e instanceof RemoteException) clearStub();
       throw BusinessDelegateException.asBusinessDelegateException(e);
    }
 }


   /**
    * Sends the branch ID and n without any check; for example, n equal to 0 still reaches the
    * backend as 0.
    */
   public List<Snapshot> getLastNSnapshots(final ID<POType.Branch> branchId, final int n)
    throws BusinessDelegateException, AlraNoException {
     try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).getLastNSnapshots(branchId, n);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (List<Snapshot>)
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                  locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                     final RepositoryServices stub = getStub();
                     return stub.getLastNSnapshots(branchId, n);
                  }
               });
            }

         final RepositoryServices stub = getStub();
         return stub.getLastNSnapshots(branchId, n);

      } catch (java.lang.Exception e) {

         if (e instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

  /**
   * The long seq_num is passed on as given. The WEBSPHERE61 result is cast to Snapshot, and a null
   * passes the cast.
   */
  public Snapshot getPreviousNamedSnapshot(final ID<POType.Branch> branchId, final long seq_num)
     throws BusinessDelegateException, AlraNoException {
   try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getPreviousNamedSnapshot(branchId, seq_num);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (Snapshot)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getPreviousNamedSnapshot(branchId, seq_num);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getPreviousNamedSnapshot(branchId, seq_num);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Returns a list of snapshots based on version history for branch criteria
  */
  public List<Snapshot> getSnapshotHistories(
     final ID<POType.Branch> branchId, final long startSeqNo, final long endSeqNo)
     throws BusinessDelegateException, AlraNoException {
   // Sends the branch ID with startSeqNo and endSeqNo, and their order is not checked here. For
   // example, a start of 10 and an end of 5 reach the backend as 10 and 5.
   try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getSnapshotHistories(branchId, startSeqNo, endSeqNo);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Snapshot>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getSnapshotHistories(branchId, startSeqNo, endSeqNo);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getSnapshotHistories(branchId, startSeqNo, endSeqNo);

   } catch (final java.lang.Exception e) {
      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Returns a primitive long. On WEBSPHERE61 the helper result is cast to Long and unboxed at the
  * return, so a null would throw inside the try and be converted.
  */
 public long getLastSnapshotCacheUpdate(final ID<POType.Branch> branchId)
    throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getLastSnapshotCacheUpdate(branchId);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         Long objValue = (Long)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastSnapshotCacheUpdate(branchId);
               }
            });
            return objValue;
         }

      final RepositoryServices stub = getStub();
      return stub.getLastSnapshotCacheUpdate(branchId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Sends only the branch ID and returns the backend's List<Snapshot>, cast unchecked on the
  * WEBSPHERE61 route.
  */
 public List<Snapshot> getAllNamedSnapshots(final ID<POType.Branch> branchId)
      throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getAllNamedSnapshots(branchId);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Snapshot>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getAllNamedSnapshots(branchId);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getAllNamedSnapshots(branchId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * startIndex and range are passed on unchanged, with no bounds check. For example, startIndex 20
  * and range 10 arrive at the backend as exactly 20 and 10.
  */
 public List<Snapshot> getSnapshotRange(final ID<POType.Branch> branchId, final int startIndex,
                                           final int range)
     throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getSnapshotRange(branchId, startIndex, range);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Snapshot>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getSnapshotRange(branchId, startIndex, range);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getSnapshotRange(branchId, startIndex, range);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Returns a range of project history objects.
  *
  * @param projectId specifies the project that will be queried
  * @return list of history objects
  */
 public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int startIndex, int range)
         throws BusinessDelegateException, AlraNoException {
  // The parameters are not declared final, but they are never reassigned, so the anonymous action
  // may capture them as effectively final.
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getHistoryRange(projectId, startIndex, range);
     }
     if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<RepositoryHistory>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getHistoryRange(projectId, startIndex, range);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getHistoryRange(projectId, startIndex, range);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * projectId is captured as effectively final. The long result is unboxed on WEBSPHERE61, as in
  * getLastSnapshotCacheUpdate.
  */
 public long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId)
         throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getLastRepositoryHistoryCacheUpdate(projectId);
      }
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           Long objValue = (Long)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {

                    final RepositoryServices stub = getStub();
                    return stub.getLastRepositoryHistoryCacheUpdate(projectId);
                 }
              });
              // Unboxing happens at this return, which still lies inside the try.
              return objValue;
           }

      final RepositoryServices stub = getStub();
      return stub.getLastRepositoryHistoryCacheUpdate(projectId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Sends only the toolkit flag and returns the List<Project> the backend produces.
  */
 public List<Project> getAllProjects(final boolean toolkit)
     throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getAllProjects(toolkit);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Project>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getAllProjects(toolkit);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getAllProjects(toolkit);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }

 }

 /**
  * isToolkit is not declared final and is captured as effectively final. The user ID and the flag
  * are sent in the same order on every route.
  */
 public List<Project> getProjectReadableBy(final ID<POType.User> user, boolean isToolkit)
         throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getProjectReadableBy(user, isToolkit);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Project>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getProjectReadableBy(user, isToolkit);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getProjectReadableBy(user, isToolkit);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Differs from getAllProjects only in the backend method it calls; the boolean is passed through
  * in the same way.
  */
 public List<Project> getAllReadableProjects(final boolean toolkits)
      throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getAllReadableProjects(toolkits);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Project>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.getAllReadableProjects(toolkits);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getAllReadableProjects(toolkits);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Sends the toolkit flag and returns a long, unboxed from Long on the WEBSPHERE61 route.
  */
 public long getLastProjectCacheUpdate(final boolean toolkits) throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getLastProjectCacheUpdate(toolkits);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         Long objValue = (Long)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastProjectCacheUpdate(toolkits);
               }
            });
         return objValue;
      }

      final RepositoryServices stub = getStub();
      return stub.getLastProjectCacheUpdate(toolkits);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * No arguments, so the action captures nothing; the long result is unboxed on the WEBSPHERE61
  * route.
  */
 public long getLastSnapshotDeploymentCacheUpdate() throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).getLastSnapshotDeploymentCacheUpdate();
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         Long objValue = (Long)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastSnapshotDeploymentCacheUpdate();
               }
            });
         return objValue;
      }

      final RepositoryServices stub = getStub();
      return stub.getLastSnapshotDeploymentCacheUpdate();

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Sends a snapshot ID and returns the List<Deployment>, cast unchecked on the WEBSPHERE61 route.
  */
 public List<Deployment> getDeployments(final ID<POType.Snapshot> snapshotId)
         throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getDeployments(snapshotId);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (List<Deployment>)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getDeployments(snapshotId);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.getDeployments(snapshotId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * serverId is captured as effectively final. The Long from the helper is unboxed at the return.
  */
 public long getLastServerDeploymentCacheUpdate(ID<POType.Server> serverId)
         throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
                  RepositoryServicesDelegate.class).getLastServerDeploymentCacheUpdate(serverId);
     }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         Long objValue = (Long)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {

                  final RepositoryServices stub = getStub();
                  return stub.getLastServerDeploymentCacheUpdate(serverId);
               }
            });
            return objValue;
         }

      final RepositoryServices stub = getStub();
      return stub.getLastServerDeploymentCacheUpdate(serverId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Void call with four arguments: snapshot ID, migration instructions, the deployment package and
  * an InstallationStatus. The status object is passed by reference to the in-core delegate.
  */
 public void performInstallationAndMigration(final ID<POType.Snapshot> snapshotId,
                                                final List<MigrationInstruction> instructions,
                                                final ExportImportPackage deploymentPackage,
                                                final InstallationStatus status)
    throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
           RepositoryServicesDelegate.class).performInstallationAndMigration(snapshotId, instructions,
            deploymentPackage, status);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
            locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {

               final RepositoryServices stub = getStub();
               stub.performInstallationAndMigration(snapshotId, instructions, deploymentPackage, status);
               return null;
            }
         });
      } else {
         final RepositoryServices stub = getStub();
         stub.performInstallationAndMigration(snapshotId, instructions, deploymentPackage, status);
      }

  } catch (java.lang.Exception e) {
     if (e instanceof RemoteException) clearStub();
     throw BusinessDelegateException.asBusinessDelegateException(e);
  }
 }

 /**
  * Sends the context and the migration instruction map and returns the InstallationPackage from
  * the backend.
  */
 public InstallationPackage exportWithMigrationInstruction(
    final VersioningContext context, final Map<String, String> migrationInstr)
    throws BusinessDelegateException, AlraNoException {

  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).exportWithMigrationInstruction(context, migrationInstr);
      }
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         return (InstallationPackage)
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
               locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  final RepositoryServices stub = getStub();
                  return stub.exportWithMigrationInstruction(context, migrationInstr);
               }
            });
         }

      final RepositoryServices stub = getStub();
      return stub.exportWithMigrationInstruction(context, migrationInstr);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Sends a snapshot ID and a server ID. Both are IDs of different POTypes, so the compiler rejects
  * swapping them.
  */
 public DeploymentPackageData retrieveDeploymentPackage(
     final ID<POType.Snapshot> snapshotId, final ID<POType.Server> serverId)
     throws BusinessDelegateException, AlraNoException {
  try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).retrieveDeploymentPackage(snapshotId, serverId);
      }

        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           return (DeploymentPackageData)
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
                 locator, new PrivilegedExceptionAction() {
                 public Object run() throws Exception {
                    final RepositoryServices stub = getStub();
                    return stub.retrieveDeploymentPackage(snapshotId, serverId);
                 }
              });
           }

      final RepositoryServices stub = getStub();
      return stub.retrieveDeploymentPackage(snapshotId, serverId);

   } catch (java.lang.Exception e) {

      if (e instanceof RemoteException) clearStub();
      throw BusinessDelegateException.asBusinessDelegateException(e);
   }
 }

 /**
  * Void call with one project ID. Its catch names the exception ex, but the handling matches every
  * other method.
  */
 public void makeImmutable(
    final ID<POType.Project> projectId)
    throws BusinessDelegateException, AlraNoException {
   try {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
         Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
            RepositoryServicesDelegate.class).makeImmutable(projectId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
         WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            public Object run() throws Exception {
               final RepositoryServices stub = getStub();
               stub.makeImmutable(projectId);
               return null;
            }
         });
      }
      else {
         final RepositoryServices stub = getStub();
         stub.makeImmutable(projectId);
      }
     } catch (Exception ex) {
        if (ex instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(ex);
     }
   }

   /**
    * Counterpart of makeImmutable, calling makeMutable on each route with the same if/else-if/else
    * shape.
    */
   public void makeMutable(
      final ID<POType.Project> projectId)
      throws BusinessDelegateException, AlraNoException {
     try {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
              RepositoryServicesDelegate.class).makeMutable(projectId);
        }
        else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
              public Object run() throws Exception {
                 final RepositoryServices stub = getStub();
                 stub.makeMutable(projectId);
                 return null;
              }
           });
        }
        else {
           final RepositoryServices stub = getStub();
           stub.makeMutable(projectId);
        }
     } catch (Exception ex) {
        if (ex instanceof RemoteException) clearStub();
        throw BusinessDelegateException.asBusinessDelegateException(ex);
     }
   }

   /**
    * Returns a String on every route. The chain is if/else-if/else with a return in each branch,
    * and the WEBSPHERE61 result is cast to String.
    */
   public String makeShortNameFromProjectName(final String projectName) throws BusinessDelegateException, AlraNoException {
       try {
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            return Registry.getInstance().<RepositoryServicesDelegate>getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).makeShortNameFromProjectName(projectName);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
              public Object run() throws Exception {
                 final RepositoryServices stub = getStub();
                 return stub.makeShortNameFromProjectName(projectName);
              }
           });
         }
         else {
            final RepositoryServices stub = getStub();
            return stub.makeShortNameFromProjectName(projectName);
         }
      } catch (Exception ex) {
         if (ex instanceof RemoteException) clearStub();
         throw BusinessDelegateException.asBusinessDelegateException(ex);
      }
   }

}

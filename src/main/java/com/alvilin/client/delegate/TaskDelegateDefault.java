/*
 * Sends task operations to one of three targets and returns their results. If TWEnvironment
 * reports that the code runs inside the core and forceEjbCall is false, the call goes to the
 * object that Registry returns for "TaskCore". Otherwise it goes to a remote TaskInterface stub,
 * and on the WEBSPHERE61 platform that stub call runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. getStub looks the stub up once and
 * reuses it; after a RemoteException each operation calls clearStub so the next call repeats the
 * lookup. Every caught failure is rethrown through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.ExtendedTaskSummary;
import com.alvilin.data.HKStatistics;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.data.TaskPriority;
import com.alvilin.server.ejb.task.TaskHome;
import com.alvilin.server.ejb.task.TaskInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class TaskDelegateDefault implements TaskDelegate {

	/**
	 * Shared by all instances; only fine-level, entering and exiting messages are written.
	 */
	private final static Logger logger = Logger.getLogger(TaskDelegateDefault.class.getName());
	/**
	 * Passed to InitialContext as Context.PROVIDER_URL, but getStub uses it only while jndiScope
	 * is null.
	 */
	private String providerUrl;
	/**
	 * Used by getStub only when jndiScope and providerUrl are both null; getStub substitutes
	 * ServiceLocator.getDefaultInstance() for null. It is also passed as is to
	 * WebsphereDelegateHelper on the WEBSPHERE61 route.
	 */
	private ServiceLocator locator;
	/**
	 * False unless a constructor sets it; when true, calls skip the in-core registry even when
	 * running inside the core.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix for the JNDI name; when non-null it takes precedence over both providerUrl and
	 * locator.
	 */
	private String jndiScope;
	/**
	 * Holds the source object that cachedStub came from (jndiScope, providerUrl or the locator
	 * used). It is compared with ==, so a cache hit needs that same object, not merely equal text;
	 * null means nothing is cached.
	 */
	private Object cacheContext;
	/**
	 * Read and written only inside the synchronized getStub and clearStub, so both fields change
	 * together under the instance lock.
	 */
	private TaskInterface cachedStub;

	/**
	 * All sources stay null and forceEjbCall stays false, so getStub falls through to the locator
	 * branch and uses ServiceLocator.getDefaultInstance().
	 */
	public TaskDelegateDefault() {
	}
	/**
	 * This constructor may be used by subclasses.
	 */
	public TaskDelegateDefault(String providerUrl) {
		// locator stays null here, and that null is what the WEBSPHERE61 route hands to
		// WebsphereDelegateHelper.
		this.providerUrl = providerUrl;
	}
	/**
	 * This constructor may be used by subclasses.
	 *
	 * The forceEjbCall is only relevant when inside the core
	 * (e.g. workflow). If ForceEjbCall is true,
	 * the EJB will used instead. If ForceEjbCall is false,
	 * the core service will be used instead.
	 */
	public TaskDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		// Because getStub checks jndiScope first, a non-null jndiScope means providerUrl is stored
		// but not used for the lookup.
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}
	/**
	 * This constructor may be used by subclasses.
	 */
	public TaskDelegateDefault(ServiceLocator locator) {
		// With both strings null, getStub looks up and proxies the home through this locator.
		this.locator = locator;
	}
	/**
	 * This constructor may be used by subclasses.
	 * The forceEjbCall is only relevant when inside the core
	 * (e.g. workflow). If ForceEjbCall is true,
	 * the EJB will used instead. If ForceEjbCall is false,
	 * the core service will be used instead.
	 */
	public TaskDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	/**
	 * This constructor may be used by subclasses.
	 * The forceEjbCall is only relevant when inside the core
	 * (e.g. workflow). If ForceEjbCall is true,
	 * the EJB will used instead. If ForceEjbCall is false,
	 * the core service will be used instead.
	 */
	public TaskDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		// The sources are private and assigned only in constructors, so this instance always takes
		// the locator branch of getStub.
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Closes a JNDI context that is no longer needed. A failure to close is only logged.
	 */
	private static void closeQuietly(Context ctx) {
		try {
			// Called from finally blocks in getStub, so a close failure is logged and never
			// replaces the stub result or a lookup exception.
			ctx.close();
		} catch (javax.naming.NamingException e) {
			logger.fine("Naming Exception while closing initial context, Exception = " + e.getMessage());
		}
	}

	/**
	 * Picks the lookup source in the order jndiScope, then providerUrl, then locator. If
	 * cacheContext is that same object, it returns cachedStub without touching JNDI; otherwise it
	 * looks up the "ejb/Task" home, narrows it, calls create() and records both the stub and its
	 * source. Being synchronized, two threads can't both perform the lookup, and clearStub can't
	 * run halfway through. Naming, create and remote failures come out as ServiceLocatorException.
	 */
	protected synchronized TaskInterface getStub() throws ServiceLocatorException {
		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			if (jndiScope != null) {
				// Example: with jndiScope "cell/nodeA", the first call finds cacheContext null and
				// performs the lookup, then stores that same string object. The next call passes
				// this == test and returns cachedStub at once. After clearStub, cacheContext is
				// null again and the lookup repeats.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// Built without properties, so the whole JNDI environment comes from the default
				// settings.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// For jndiScope "cell/nodeA" this gives "cell/nodeA/ejb/Task".
				String lookupString = jndiScope + "/" + "ejb/Task";
				logger.fine("JNDI lookupString Value =" + lookupString);
				try {
					// The looked-up object is narrowed to TaskHome as a remote reference before
					// the cast. create() then returns a new remote TaskInterface.
					cachedStub = (TaskInterface)TaskHome.class.
					cast(PortableRemoteObject.narrow(ctx.lookup(lookupString), TaskHome.class)).create();
				} finally {
					// Runs even when lookup or create() throws, so the context is closed on both
					// outcomes.
					closeQuietly(ctx);
				}
				// Reached only after create() returned, so a failed attempt leaves cacheContext
				// unchanged and the next call tries the lookup again.
				cacheContext = jndiScope;
				return cachedStub;
			}
			else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				java.util.Hashtable jndiProps = new Hashtable();
				// Only the provider URL is supplied; other settings, such as the context factory,
				// come from the JNDI defaults. The name looked up below has no prefix.
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/Task");
				try {
					cachedStub = (TaskInterface)TaskHome.class.
					cast(PortableRemoteObject.narrow(ctx.lookup("ejb/Task"), TaskHome.class)).create();
				} finally {
					closeQuietly(ctx);
				}
				cacheContext = providerUrl;
				return cachedStub;
			}
			else { //trouble shooting case if JNDIcope and ProviderUrl are both null, set value of locator
				// This local variable shadows the field. When the field is null, the default
				// instance is what gets compared and stored, so later calls hit the cache only if
				// getDefaultInstance returns that same object again.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				}
				// The narrowed home is passed through locator.proxyEJBHome and cast back to
				// TaskHome before create() is called on it.
				cachedStub = ((TaskHome)locator.proxyEJBHome((TaskHome) PortableRemoteObject.narrow(locator.lookup("ejb/Task"),TaskHome.class))).create();
				cacheContext = locator;
				return cachedStub;
			}
		}
		catch (javax.naming.NamingException e) {
			// All three catch arms log the same text and wrap the cause in
			// ServiceLocatorException; the operations below then rethrow it through
			// asBusinessDelegateException.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (javax.ejb.CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (java.rmi.RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		finally{
			// Logged on every exit, including cache hits and thrown exceptions.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Dropping both fields makes the next getStub miss the cache and perform a fresh lookup. It
	 * shares the instance lock with getStub, so a caller never sees one field cleared and the
	 * other still set.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * Every operation below follows this shape: the in-core registry target, then the WEBSPHERE61
	 * route, then a direct stub call, with a single catch that clears the stub on RemoteException
	 * and rethrows. Here userPreference, messageid and mode are passed unchanged to whichever
	 * target is chosen.
	 */
	@Override
	public Task getDetail(final UserPreference userPreference, final java.lang.String messageid, final int mode) throws BusinessDelegateException, AlraNoException {
		try {
			// Both conditions must hold; inside the core with forceEjbCall true, the call falls
			// through to the platform check.
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				// Registry is asked for the "TaskCore" object on every call; only the remote stub
				// is cached by this class.
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getDetail(userPreference, messageid, mode);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The platform is read from its property on each call. The helper runs the action
				// with the current subject and this instance's locator field, and the action's
				// Object result is cast back to Task.
				return (Task) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						// Qualified with TaskDelegateDefault.this to reach the outer instance from
						// the anonymous action, so this route shares the same cached stub and lock
						// as the direct route.
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (Task) stub.getDetail(userPreference, messageid, mode);
					}
				});
			} else {
				// Default route for every other platform; getStub may return the cached stub or
				// perform the lookup.
				TaskInterface stub = getStub();
				return (Task) stub.getDetail(userPreference, messageid, mode);
			}
		}
		catch (Exception e) {
			// Only a caught exception that is itself a RemoteException discards the stub; a
			// ServiceLocatorException or a business failure leaves the cache as it is.
			if (e instanceof RemoteException) clearStub();
			// Every caught exception, including those from the registry route, is converted by
			// asBusinessDelegateException and the result is thrown.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing as getDetail, but only userPreference and messageid are passed on; there is no
	 * mode argument.
	 */
	@Override
	public Task getDetailForward(final UserPreference userPreference, final java.lang.String messageid) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getDetailForward(userPreference, messageid);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Task) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (Task) stub.getDetailForward(userPreference, messageid);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (Task) stub.getDetailForward(userPreference, messageid);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the TaskCreationResult from the chosen target. The Boolean isForceSend is passed as
	 * an object, so a null value reaches the target unchanged.
	 */
	@Override
	public TaskCreationResult newTask(final Task task, final java.lang.Boolean isForceSend, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).newTask(task, isForceSend, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskCreationResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskCreationResult) stub.newTask(task, isForceSend, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskCreationResult) stub.newTask(task, isForceSend, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes messageId, task, isForceSend and userPreference, in that order, to each target and
	 * returns its TaskCreationResult.
	 */
	@Override
	public TaskCreationResult replyTask(final java.lang.String messageId, final Task task, final java.lang.Boolean isForceSend, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).replyTask(messageId, task, isForceSend, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskCreationResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskCreationResult) stub.replyTask(messageId, task, isForceSend, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskCreationResult) stub.replyTask(messageId, task, isForceSend, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The primitive doResetOrigId is passed between isForceSend and userPreference on all three
	 * routes.
	 */
	@Override
	public TaskCreationResult forwardTask(final java.lang.String messageId, final Task task, final java.lang.Boolean isForceSend, final boolean doResetOrigId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskCreationResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskCreationResult) stub.forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskCreationResult) stub.forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void closeTask(final java.lang.String messageId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			// On the registry route the void call sits on the next line; nothing is returned on
			// any route.
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).closeTask(messageId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.closeTask(messageId, userPreference);
						// PrivilegedExceptionAction must return a value, so the action returns
						// null and the helper's result is ignored.
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.closeTask(messageId, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Void operation with the same routing and error handling as closeTask.
	 */
	@Override
	public void deleteTask(final java.lang.String messageId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).deleteTask(messageId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.deleteTask(messageId, userPreference);
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.deleteTask(messageId, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's TaskAttachment array as it comes back, cast on the remote routes.
	 */
	@Override
	public TaskAttachment[] getTaskAttachments(final java.lang.String messageId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getTaskAttachments(messageId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskAttachment[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskAttachment[]) stub.getTaskAttachments(messageId, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskAttachment[]) stub.getTaskAttachments(messageId, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes no UserPreference; only attachId reaches the target.
	 */
	@Override
	public TaskAttachment getTaskAttachmentData(final java.math.BigDecimal attachId) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getTaskAttachmentData(attachId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskAttachment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskAttachment) stub.getTaskAttachmentData(attachId);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskAttachment) stub.getTaskAttachmentData(attachId);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the BigDecimal produced by the target; the remote routes cast the stub result.
	 */
	@Override
	public java.math.BigDecimal setTaskAttachment(final TaskAttachment attachment, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).setTaskAttachment(attachment, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.math.BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (java.math.BigDecimal) stub.setTaskAttachment(attachment, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (java.math.BigDecimal) stub.setTaskAttachment(attachment, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The raw List is handed over without inspection, so its element type is decided by the
	 * target.
	 */
	@Override
	public void deleteTaskAttachments(final List attachments) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).deleteTaskAttachments(attachments);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.deleteTaskAttachments(attachments);
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.deleteTaskAttachments(attachments);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * taskId is a String while attachId is a BigDecimal; both, plus userPreference, are passed on
	 * unchanged.
	 */
	@Override
	public void addTaskAttachment(final java.lang.String taskId, final java.math.BigDecimal attachId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).addTaskAttachment(taskId, attachId, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.addTaskAttachment(taskId, attachId, userPreference);
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.addTaskAttachment(taskId, attachId, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The List of attachments is passed between taskId and userPreference without being inspected
	 * here.
	 */
	@Override
	public void removeTaskAttachments(final java.lang.String taskId, final List attachments, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).removeTaskAttachments(taskId, attachments, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.removeTaskAttachments(taskId, attachments, userPreference);
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.removeTaskAttachments(taskId, attachments, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns an org.jdom.Document; on the remote routes it comes back through the stub and is
	 * cast.
	 */
	@Override
	public org.jdom.Document getTaskHistory(final java.lang.String messageid, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getTaskHistory(messageid, userPreference);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (org.jdom.Document) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (org.jdom.Document) stub.getTaskHistory(messageid, userPreference);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (org.jdom.Document) stub.getTaskHistory(messageid, userPreference);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes no arguments; the array from the chosen target is returned as is.
	 */
	@Override
	public TaskPriority[] getAllTaskPriority() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getAllTaskPriority();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TaskPriority[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (TaskPriority[]) stub.getAllTaskPriority();
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (TaskPriority[]) stub.getAllTaskPriority();
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The TimeZone is passed on with taskId, and the ExtendedTaskSummary comes back from the
	 * target.
	 */
	@Override
	public ExtendedTaskSummary getTaskSummary(final java.math.BigDecimal taskId, final TimeZone tz) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getTaskSummary(taskId, tz);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ExtendedTaskSummary) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (ExtendedTaskSummary) stub.getTaskSummary(taskId, tz);
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (ExtendedTaskSummary) stub.getTaskSummary(taskId, tz);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The int mode is passed on unchanged, and the void action returns null on the WEBSPHERE61
	 * route.
	 */
	@Override
	public void doHouseKeeping(final int mode) throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).doHouseKeeping(mode);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						stub.doHouseKeeping(mode);
						return null;
					}
				});

			} else {
				TaskInterface stub = getStub();
				stub.doHouseKeeping(mode);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the HKStatistics from the chosen target; a RemoteException here also clears the
	 * cached stub like every other operation.
	 */
	@Override
	public HKStatistics getHouseKeepingStatistics() throws BusinessDelegateException, AlraNoException {
		try {
			if (TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return ((TaskDelegate)Registry.getInstance().getEjbCore("TaskCore", TaskDelegate.class)).getHouseKeepingStatistics();
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (HKStatistics) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						TaskInterface stub = TaskDelegateDefault.this.getStub();
						return (HKStatistics) stub.getHouseKeepingStatistics();
					}
				});
			} else {
				TaskInterface stub = getStub();
				return (HKStatistics) stub.getHouseKeepingStatistics();
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

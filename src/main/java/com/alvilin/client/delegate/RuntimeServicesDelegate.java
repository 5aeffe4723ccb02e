package com.alvilin.client.delegate;

import com.ibm.bpm.fds.common.JobStatus;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.InstalledSnapshot;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;

import java.util.List;

/**
 * This is the business delegate for com.alvilin.server.ejb.runtime.RuntimeServices.
 */
@DelegateBean(
    jndiConstant = "EJB_RUNTIME_SERVICES",
    remoteInterfaceName = "com.alvilin.server.ejb.runtime.RuntimeServices")
public interface RuntimeServicesDelegate extends com.alvilin.client.delegate.common.AbstractDelegate {

    /**
     * These four getters take no argument and each return one fixed context, while
     * getVersioningContextByName resolves a context from a string. Every method here declares
     * AlraNoException, so callers must handle it even for plain reads.
     */
    public VersioningContext getTestingVersioningContext() throws com.alvilin.core.AlraNoException;

    public VersioningContext getLegacyPortalVersioningContext() throws com.alvilin.core.AlraNoException;

    public VersioningContext getLegacyAdhocVersioningContext() throws com.alvilin.core.AlraNoException;

    public VersioningContext getLegacyDefaultVersioningContext() throws com.alvilin.core.AlraNoException;

    public VersioningContext getVersioningContextByName(java.lang.String arg0) throws com.alvilin.core.AlraNoException;

    public void expose(VersioningContext arg0) throws com.alvilin.core.AlraNoException;

    /**
     * The instruction list travels with the target context; migrateInstances takes the same list
     * type keyed by a snapshot ID, and migrateGlobalData keyed by a context.
     */
    public void installSnapshot(VersioningContext arg0, List<MigrationInstruction> arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Both installed-snapshot queries return a List, so callers must handle zero or several
     * entries even when getSpecificInstalledSnapshot is given one snapshot ID.
     */
    public List<InstalledSnapshot> getInstalledSnapshots(com.alvilin.server.ejb.persistence.SortedFilter arg0, boolean arg1) throws com.alvilin.core.AlraNoException;

    public List<InstalledSnapshot> getSpecificInstalledSnapshot(com.alvilin.server.ejb.persistence.SortedFilter arg0, ID<POType.Snapshot> arg1, boolean arg2) throws com.alvilin.core.AlraNoException;

    public List<String> getInstanceRunningInSnapshot(ID<POType.Snapshot> arg0) throws com.alvilin.core.AlraNoException;

    /**
     * Both parameters are snapshot IDs of the same type, so swapped arguments still compile; call
     * sites must keep the declared order.
     */
    public void migrate(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1) throws com.alvilin.core.AlraNoException;

    public void deleteInstance(ID<POType.Snapshot> arg0) throws com.alvilin.core.AlraNoException;

    public void migrateInstances(ID<POType.Snapshot> arg0, List<MigrationInstruction> arg1) throws com.alvilin.core.AlraNoException;

    public InstallationStatus getInstallationStatus(VersioningContext arg0) throws com.alvilin.core.AlraNoException;

    public void changeInstallationStatus(VersioningContext arg0, InstallationStatus arg1) throws com.alvilin.core.AlraNoException;

    /**
     * The result is a Set, so a snapshot ID appears at most once.
     */
    public java.util.Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext arg0) throws com.alvilin.core.AlraNoException;

    /**
     * This variant returns a single result, while executeInstallationService returns a list for
     * the same context.
     */
    public com.alvilin.component.common.workflow.EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext arg0) throws com.alvilin.core.AlraNoException;

    public List<com.alvilin.component.common.workflow.EJBWorkflowManagerResult> executeInstallationService(VersioningContext arg0) throws com.alvilin.core.AlraNoException;

    /**
     * Period and schedule IDs are different parameterized types, so passing them in the wrong
     * order fails to compile.
     */
    public void addTimePeriodToTimeSchedule(ID<POType.TimePeriod> arg0, ID<POType.TimeSchedule> arg1) throws com.alvilin.core.AlraNoException;

    public List<ID<POType.TimePeriod>> listTimePeriod(ID<POType.TimeSchedule> arg0) throws com.alvilin.core.AlraNoException;

    public void removeTimePeriod(ID<POType.TimePeriod> arg0, ID<POType.TimeSchedule> arg1) throws com.alvilin.core.AlraNoException;

    public TimeSchedule getDefaultTimeSchedule() throws com.alvilin.core.AlraNoException;

    public HolidaySchedule getDefaultHolidaySchedule() throws com.alvilin.core.AlraNoException;

    public java.lang.String getDefaultTimeZone() throws com.alvilin.core.AlraNoException;

    /**
     * The snapshot form carries the status as a boolean; the overload below takes a context and a
     * Reference instead.
     */
    public void setActiveStatus(ID<POType.Snapshot> arg0, boolean arg1) throws com.alvilin.core.AlraNoException;

    /**
     * set Active Status for Library Items
     */
    public void setActiveStatus(VersioningContext arg0, Reference arg1) throws com.alvilin.core.AlraNoException;

    public List<com.alvilin.data.ExposedItem> getExposedItems(ID<POType.Snapshot> arg0, boolean arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Two snapshot IDs of one type followed by three booleans: none is told apart by type, so
     * argument order must match the declaration exactly. getSyncSnapshotPreview takes the same
     * snapshot pair.
     */
    public void syncSnapshotSettings(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1, boolean arg2, boolean arg3, boolean arg4) throws com.alvilin.core.AlraNoException;

    public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Each favorite query has one overload with a user ID and one without, and the Active queries
     * are separate methods rather than a flag.
     */
    public List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType arg0) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType arg0, ID<POType.User> arg1) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType arg0) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType arg0, ID<POType.User> arg1) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate<Favorite> arg0) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getActiveFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate<Favorite> arg0) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate<Favorite> arg0, ID<POType.User> arg1) throws com.alvilin.core.AlraNoException;

    public List<Favorite> getActiveFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate<Favorite> arg0, ID<POType.User> arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Takes a Reference of any element type through the wildcard, while setActiveStatus and getId
     * take the raw Reference type.
     */
    public boolean itemIsExposedToUser(Reference<?> arg0, ID<POType.User> arg1, VersioningContext arg2) throws com.alvilin.core.AlraNoException;

    /**
     * <p>
     * <strong>AlraNo Runtime Services Evaluate(expression) Method</strong>
     * </p>
     *
     * <table border="0" width="500">
     *   <tr>
     *     <td colspan="2"></td>
     *   </tr>
     *   <tr>
     *     <td valign="top" align="right"><strong>Description:</strong></td>
     *     <td>This method executes the given JavaScript expression in the given context and returns the JSON representation of the result.</td>
     *   </tr>
     *  <tr>
     *    <td> </td>
     *    <td></td>
     *   </tr>
     *
     *   <tr>
     *     <td colspan="2" valign="top" align="left"><strong>Parameters:</strong></td>
     *   </tr>
     *   <tr>
     *     <td valign="top" align="right">expression:</td>
     *     <td>String.  JavaScript expression or function to execute in the given
     * context.</td>
     *   </tr>
     *   <tr>
     *     <td valign="top" align="right">context:</td>
     *     <td>Handle.  The context in which to run the given expression.</td>
     *   <tr>
     *    <td colspan="2"></td>
     *   </tr>
     *   <tr>
     *      <td valign="top" align="left"><strong>Returns:</strong></td>
     *     <td>String.  can be a string or JSON serialized object. </td>
     *   </tr>
     * </table>
     *
     * @param arg0 context - processInstance handle
     * @param arg1 JavaScript expression to be evaluated
     * @return String - result of evaluating
     * @throws AlraNoException if an error occurs or the security access policy is violated
     */
    public String evaluateExpression(javax.ejb.Handle arg0, String arg1) throws com.alvilin.core.AlraNoException;

    public boolean isUCAFavoriteEnabled(ID<POType.UCA> arg0, ID<POType.Snapshot> arg1) throws com.alvilin.core.AlraNoException;

    public boolean isWebServiceFavoriteEnabled(ID<POType.WebService> arg0, ID<POType.Snapshot> arg1) throws com.alvilin.core.AlraNoException;

    public void migrateGlobalData(VersioningContext arg0, List<MigrationInstruction> arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Active Snapshot with startup UcaCallback enabled
     */
    public void activateScheduledUCAs(ID<POType.Snapshot> arg0) throws com.alvilin.core.AlraNoException;

    /**
     * Active Snapshot with startup UcaCallback enabled
     */
    public void activateScheduledUCAs(ID<POType.Snapshot> arg0, boolean arg1) throws com.alvilin.core.AlraNoException;

    /**
     * Generic over any AbstractLibraryPO subtype; the result is a map from String to String, not
     * one keyed by the items themselves.
     */
    public<X extends com.alvilin.client.persistence.common.AbstractLibraryPO> java.util.Map<String, String> resolveAmbiguousNames(List<X> arg0) throws com.alvilin.core.AlraNoException;

    /**
     * getId and getReference convert between Reference and ID<POType.RTReference>, each taking the
     * type the other returns.
     */
    public com.alvilin.client.persistence.common.ID<POType.RTReference> getId(Reference arg0) throws com.alvilin.core.AlraNoException;

    public Reference getReference(ID<POType.RTReference> arg0) throws com.alvilin.core.AlraNoException;

    /**
     * Unlike installSnapshot, this returns a JobStatus rather than void.
     */
    public JobStatus setupSnapshotInstallation(VersioningContext arg0) throws com.alvilin.core.AlraNoException;
}

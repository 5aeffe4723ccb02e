/*
 * Remote EJB interface covering snapshot installation and migration, exposure, schedules and
 * favorites, with parameters named only arg0, arg1 and so on. Many calls are keyed by a
 * VersioningContext or by a snapshot ID. Methods that take two snapshot IDs do so in an order the
 * names do not state. Every call may throw RemoteException from the transport or AlraNoException
 * from the server.
 */
package com.alvilin.server.ejb.runtime;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ExposedItem;
import com.alvilin.data.InstalledSnapshot;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.ibm.bpm.fds.common.JobStatus;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * Remote interface of the RuntimeServices service.
 */
public interface RuntimeServices extends EJBObject {
    /**
     * The next four take no arguments and each return a VersioningContext chosen by the server.
     * The fifth selects one by a String argument instead.
     */
    public VersioningContext getTestingVersioningContext() throws RemoteException, AlraNoException;
    public VersioningContext getLegacyPortalVersioningContext() throws RemoteException, AlraNoException;
    public VersioningContext getLegacyAdhocVersioningContext() throws RemoteException, AlraNoException;
    public VersioningContext getLegacyDefaultVersioningContext() throws RemoteException, AlraNoException;
    public VersioningContext getVersioningContextByName(String arg0) throws RemoteException, AlraNoException;
    /**
     * Both act on a context. installSnapshot also takes a List of migration instructions, so their
     * order is kept as sent.
     */
    public void expose(VersioningContext arg0) throws RemoteException, AlraNoException;
    public void installSnapshot(VersioningContext arg0, List<MigrationInstruction> arg1) throws RemoteException, AlraNoException;
    /**
     * Both take a SortedFilter, whose sort key, order and extra filters travel with it. The
     * specific variant adds one snapshot ID and the same trailing boolean.
     */
    public List<InstalledSnapshot> getInstalledSnapshots(SortedFilter arg0, boolean arg1) throws RemoteException, AlraNoException;
    public List<InstalledSnapshot> getSpecificInstalledSnapshot(SortedFilter arg0, ID<POType.Snapshot> arg1, boolean arg2) throws RemoteException, AlraNoException;
    public List<String> getInstanceRunningInSnapshot(ID<POType.Snapshot> arg0) throws RemoteException, AlraNoException;
    /**
     * Takes two snapshot IDs whose roles the signature does not name. Both have the same type, so
     * a swap still compiles.
     */
    public void migrate(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1) throws RemoteException, AlraNoException;
    public void deleteInstance(ID<POType.Snapshot> arg0) throws RemoteException, AlraNoException;
    /**
     * Takes one snapshot ID and an ordered list of migration instructions, unlike migrate, which
     * takes two snapshot IDs.
     */
    public void migrateInstances(ID<POType.Snapshot> arg0, List<MigrationInstruction> arg1) throws RemoteException, AlraNoException;
    /**
     * Reads and takes the InstallationStatus for a given context.
     */
    public InstallationStatus getInstallationStatus(VersioningContext arg0) throws RemoteException, AlraNoException;
    public void changeInstallationStatus(VersioningContext arg0, InstallationStatus arg1) throws RemoteException, AlraNoException;
    public Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext arg0) throws RemoteException, AlraNoException;
    /**
     * The single variant returns one workflow result; the other returns a list of them.
     */
    public EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext arg0) throws RemoteException, AlraNoException;
    public List<EJBWorkflowManagerResult> executeInstallationService(VersioningContext arg0) throws RemoteException, AlraNoException;
    /**
     * Add and remove take the time period ID first and the schedule ID second. The distinct
     * generic types make a swap a compile error.
     */
    public void addTimePeriodToTimeSchedule(ID<POType.TimePeriod> arg0, ID<POType.TimeSchedule> arg1) throws RemoteException, AlraNoException;
    public List<ID<POType.TimePeriod>> listTimePeriod(ID<POType.TimeSchedule> arg0) throws RemoteException, AlraNoException;
    public void removeTimePeriod(ID<POType.TimePeriod> arg0, ID<POType.TimeSchedule> arg1) throws RemoteException, AlraNoException;
    /**
     * These three take no arguments and return a default time schedule, holiday schedule and
     * time-zone String.
     */
    public TimeSchedule getDefaultTimeSchedule() throws RemoteException, AlraNoException;
    public HolidaySchedule getDefaultHolidaySchedule() throws RemoteException, AlraNoException;
    public String getDefaultTimeZone() throws RemoteException, AlraNoException;
    /**
     * There are two overloads: one takes a snapshot ID and a boolean, the other a context and a
     * raw Reference. Which one runs follows the static argument types.
     */
    public void setActiveStatus(ID<POType.Snapshot> arg0, boolean arg1) throws RemoteException, AlraNoException;
    public void setActiveStatus(VersioningContext arg0, Reference arg1) throws RemoteException, AlraNoException;
    public List<ExposedItem> getExposedItems(ID<POType.Snapshot> arg0, boolean arg1) throws RemoteException, AlraNoException;
    /**
     * Takes three unnamed booleans after two snapshot IDs. All three share a type, so a misordered
     * literal still compiles.
     */
    public void syncSnapshotSettings(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1, boolean arg2, boolean arg3, boolean arg4) throws RemoteException, AlraNoException;
    public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> arg0, ID<POType.Snapshot> arg1) throws RemoteException, AlraNoException;
    /**
     * The favorites lookups come in pairs, without a user ID and with one. The Active variants
     * form a parallel set.
     */
    public List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType arg0) throws RemoteException, AlraNoException;
    public List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType arg0, ID<POType.User> arg1) throws RemoteException, AlraNoException;
    public List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType arg0) throws RemoteException, AlraNoException;
    public List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType arg0, ID<POType.User> arg1) throws RemoteException, AlraNoException;
    /**
     * The predicate is sent as an argument of a remote call, so it must be serializable to reach
     * the server.
     */
    public List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> arg0) throws RemoteException, AlraNoException;
    public List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> arg0) throws RemoteException, AlraNoException;
    public List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> arg0, ID<POType.User> arg1) throws RemoteException, AlraNoException;
    public List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> arg0, ID<POType.User> arg1) throws RemoteException, AlraNoException;
    /**
     * Reference<?> accepts a reference to any object kind. The context is the third argument here,
     * unlike the calls that take it first.
     */
    public boolean itemIsExposedToUser(Reference<?> arg0, ID<POType.User> arg1, VersioningContext arg2) throws RemoteException, AlraNoException;
    /**
     * Takes a javax.ejb.Handle, a serializable handle that can be turned back into an EJB object,
     * plus an expression String.
     */
    public String evaluateExpression(Handle arg0, String arg1) throws RemoteException, AlraNoException;
    /**
     * Both take one item ID and a snapshot ID and return a primitive boolean.
     */
    public boolean isUCAFavoriteEnabled(ID<POType.UCA> arg0, ID<POType.Snapshot> arg1) throws RemoteException, AlraNoException;
    public boolean isWebServiceFavoriteEnabled(ID<POType.WebService> arg0, ID<POType.Snapshot> arg1) throws RemoteException, AlraNoException;
    public void migrateGlobalData(VersioningContext arg0, List<MigrationInstruction> arg1) throws RemoteException, AlraNoException;
    /**
     * The one-argument form takes only the snapshot ID; the other adds an unnamed boolean.
     */
    public void activateScheduledUCAs(ID<POType.Snapshot> arg0) throws RemoteException, AlraNoException;
    public void activateScheduledUCAs(ID<POType.Snapshot> arg0, boolean arg1) throws RemoteException, AlraNoException;
    /**
     * Generic over any AbstractLibraryPO subtype; the result maps String to String.
     */
    public <X extends AbstractLibraryPO> Map<String, String> resolveAmbiguousNames(List<X> arg0) throws RemoteException, AlraNoException;
    /**
     * getId and getReference convert between a Reference and an ID of the RTReference kind, in
     * opposite directions.
     */
    public ID<POType.RTReference> getId(Reference arg0) throws RemoteException, AlraNoException;
    public Reference getReference(ID<POType.RTReference> arg0) throws RemoteException, AlraNoException;
    /**
     * Returns a JobStatus rather than void, unlike installSnapshot.
     */
    public JobStatus setupSnapshotInstallation(VersioningContext arg0) throws RemoteException, AlraNoException;
}

/*
 * Repository lifecycle of snapshots. currentState reads the shared repositoryStates map, and
 * possibleActions combines that state with the installed flag read from the snapshot itself. Each
 * action first calls require, then the repository, and records a new state only after the call
 * succeeds. Snapshot ids are taken from the container, and TipActionsImpl registers new snapshots
 * here through snapshotCreated. clone registers its new tip with TipActionsImpl. undeploy writes
 * processServerStates, which ProcessServerActionsImpl reads, and ProcessServerActionsImpl calls
 * snapshotDeployed when it has no state recorded.
 */
package com.ibm.bpm.pal.action;

import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.SnapshotActions;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.gartaro.langutil.collections.Pair;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;

/**
 * Actions on a snapshot in the repository. A snapshot starts Inactive; activate and deactivate
 * move it between Inactive and Active, archive (from Inactive) makes it Archived and restore
 * brings it back to Inactive. An archived snapshot can only be restored or exported.
 */
public class SnapshotActionsImpl extends AbstractActions implements SnapshotActions {

	/**
	 * Also used directly by TipActionsImpl, OtherActionsImpl and ProcessServerActionsImpl.
	 */
	public static final SnapshotActions INSTANCE = new SnapshotActionsImpl();

	State currentState(Container container) throws PALException {
		State state = repositoryStates.get(key(container));
		// A snapshot with no recorded state, such as one made outside these classes, is treated as
		// Inactive.
		return state != null ? state : State.Inactive;
	}

	Set<Action> possibleActions(Container container, State state) throws PALException {
		// Returns early, so an archived snapshot is not offered undeploy even if it is installed.
		if (state == State.Archived) {
			return actions(Action.SnapshotRestore, Action.SnapshotExportSnapshot);
		}
		// The base set for every non-archived state; actions returns a mutable EnumSet, so the
		// additions below are allowed.
		Set<Action> result = actions(Action.SnapshotPlayback, Action.SnapshotChangeAcronym, Action.SnapshotDeployToPS,
				Action.SnapshotOfflinePackage, Action.SnapshotExportSnapshot, Action.SnapshotClone);
		if (state == State.Active) {
			result.add(Action.SnapshotDeactivate);
		} else {
			result.add(Action.SnapshotActivate);
			result.add(Action.SnapshotArchive);
		}
		// The installed flag is read from the repository on every call. Example: an Active
		// installed snapshot gets the six base actions plus deactivate and undeploy, eight in all.
		if (snapshotDeployed(container)) {
			result.add(Action.SnapshotUndeploy);
		}
		return result;
	}

	public void snapshotCreated(Container container) throws PALException {
		repositoryStates.put(key(container), State.Inactive);
	}

	public void snapshotImported(Container container) throws PALException {
		repositoryStates.put(key(container), State.Inactive);
	}

	public void playback(Container container) throws PALException {
		// Only checks that playback is allowed; nothing else is done.
		require(container, Action.SnapshotPlayback);
	}

	public void firePlayback(Container container) throws PALException {
		playback(container);
	}

	public void activate(Container container) throws PALException {
		require(container, Action.SnapshotActivate);
		repositoryStates.put(key(container), State.Active);
	}

	public void deactivate(Container container) throws PALException {
		require(container, Action.SnapshotDeactivate);
		repositoryStates.put(key(container), State.Inactive);
	}

	public void archive(Container container) throws PALException {
		require(container, Action.SnapshotArchive);
		try {
			repository().archive(container.getSnapshotId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// Archive is offered only outside Active, so the snapshot reaches Archived from Inactive.
		repositoryStates.put(key(container), State.Archived);
	}

	public void restore(Container container) throws PALException {
		require(container, Action.SnapshotRestore);
		try {
			repository().unArchive(container.getSnapshotId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// Back to Inactive, the state archive is reachable from.
		repositoryStates.put(key(container), State.Inactive);
	}

	public Deployment deployToPS(Container container, Server server, Map<String, String> options) throws PALException {
		require(container, Action.SnapshotDeployToPS);
		try {
			// Nothing is recorded in processServerStates here; failures carry the DeploymentFailed
			// error.
			return repository().deploySnapshot(context(container), server, options);
		} catch (AlraNoException e) {
			throw new PALException(e, PALException.Error.DeploymentFailed);
		}
	}

	/**
	 * Writes the installation package of the snapshot, with its migration instructions, for a
	 * server that installs it offline.
	 */
	public void offlinePackage(Container container, Server server, Map<String, String> options) throws PALException {
		require(container, Action.SnapshotOfflinePackage);
		try {
			// The delegate writes the package itself; nothing is returned or recorded.
			repository().exportWithMigrationInstruction(context(container), options);
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public ExportImportPackage exportSnapshot(Container container, String targetDir) throws PALException {
		require(container, Action.SnapshotExportSnapshot);
		try {
			// Example: project acronym HR and snapshot acronym V1 give HR-V1.twx in targetDir.
			File file = new File(targetDir, container.getProjectAcronym() + "-" + container.getSnapshotAcronym() + ".twx");
			// REPLACE_EXISTING overwrites an earlier export of the same name; an IOException from
			// the move is wrapped like repository failures.
			Files.move(repository().exportWithDependencies(context(container)).getFile().toPath(), file.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return new ExportImportPackage(file);
		} catch (AlraNoException | IOException e) {
			throw new PALException(e);
		}
	}

	/**
	 * Makes a new project from the snapshot; the result is the tip of the new project's track.
	 */
	public Container clone(Container container) throws PALException {
		require(container, Action.SnapshotClone);
		try {
			Pair<Project, Branch> clone = repository().cloneProject(context(container));
			Container created = new Container(clone.getFirst().getId(), clone.getSecond().getId());
			// The new tip is recorded as Active so TipActionsImpl allows editing it at once.
			TipActionsImpl.INSTANCE.snapshotCloned(created);
			return created;
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	/**
	 * Marks the installed snapshot as no longer installed.
	 */
	public void undeploy(Container container) throws PALException {
		// Allowed only while snapshotDeployed is true and the snapshot is not archived.
		require(container, Action.SnapshotUndeploy);
		try {
			Snapshot snapshot = container.getSnapshot();
			snapshot.setIsInstalled(Boolean.FALSE);
			SnapshotFactory.getInstance().save(snapshot);
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// The repository state stays as it was; ProcessServerActionsImpl now sees Undeployed and
		// offers deploying again.
		processServerStates.put(key(container), State.Undeployed);
	}

	/**
	 * Removes the snapshot from the repository; an active snapshot must be deactivated first.
	 */
	public void remove(Container container) throws PALException {
		// Only Active blocks removal; Inactive and Archived snapshots can be removed, and require
		// is not used.
		if (currentState(container) == State.Active) {
			throw new PALException(container + " is active and cannot be removed");
		}
		try {
			SnapshotFactory.getInstance().remove(container.getSnapshotId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// Both maps are cleared so a later container with the same key starts from the defaults.
		repositoryStates.remove(key(container));
		processServerStates.remove(key(container));
	}

	/**
	 * Changes the snapshot's acronym; currentAcronym must be the present one.
	 */
	public void changeAcronym(Container container, String currentAcronym, String newAcronym) throws PALException {
		require(container, Action.SnapshotChangeAcronym);
		try {
			Snapshot snapshot = container.getSnapshot();
			// Compared with getRealAcronym; a mismatch is thrown inside the try and rethrown
			// unchanged below.
			if (!currentAcronym.equals(snapshot.getRealAcronym())) {
				throw new PALException("The acronym of " + container + " is not " + currentAcronym);
			}
			snapshot.setAcronym(newAcronym);
			SnapshotFactory.getInstance().save(snapshot);
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	/**
	 * Whether the snapshot is installed on this server.
	 */
	public boolean snapshotDeployed(Container container) throws PALException {
		// A container without a snapshot id is a tip, reported as not installed without asking the
		// repository.
		if (container.getSnapshotId() == null) {
			return false;
		}
		try {
			Snapshot snapshot = container.getSnapshot();
			// A missing snapshot or a null installed flag both count as not installed.
			return snapshot != null && Boolean.TRUE.equals(snapshot.getIsInstalled());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}
}

/*
 * Tip lifecycle on top of the shared state in AbstractActions. currentState reads repositoryStates
 * with Active as default. possibleActions allows every tip action when Active and none otherwise,
 * and adds undeploy while the key is in deployedTips. Most actions call require and then the
 * repository; playback, store, deploy and undeploy only check or change recorded state. The fire
 * variants call the plain methods, and the async ones run them to completion before returning a
 * new JobId. OtherActionsImpl and SnapshotActionsImpl call the three registration hooks when they
 * create a tip.
 */
package com.ibm.bpm.pal.action;

import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.State;
import com.ibm.bpm.pal.TipActions;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Actions on the tip of a track. An active tip allows editing, snapshots and deployment; an
 * archived one allows nothing until its container is restored.
 */
public class TipActionsImpl extends AbstractActions implements TipActions {

	public static final TipActions INSTANCE = new TipActionsImpl();

	State currentState(Container container) throws PALException {
		State state = repositoryStates.get(key(container));
		// A tip never registered, such as one created outside these classes, counts as Active.
		return state != null ? state : State.Active;
	}

	Set<Action> possibleActions(Container container, State state) throws PALException {
		// Any non-Active state, Archived included, gives an empty set, so require rejects every
		// tip action.
		if (state != State.Active) {
			return actions();
		}
		Set<Action> result = actions(Action.TipPlayback, Action.TipAddDependency, Action.TipUpdateDependency,
				Action.TipRemoveDependency, Action.TipSnapshot, Action.TipSnapshotPD, Action.TipChangeAcronym,
				Action.TipStore, Action.TipPublish, Action.TipDeploy);
		// Undeploy becomes possible only after publish or deploy has added the key.
		if (deployedTips.contains(key(container))) {
			result.add(Action.TipUndeploy);
		}
		return result;
	}

	public void containerCreated(Container container) throws PALException {
		// This and the next two hooks all record Active, overwriting any earlier state for the
		// key.
		repositoryStates.put(key(container), State.Active);
	}

	public void snapshotImported(Container container) throws PALException {
		repositoryStates.put(key(container), State.Active);
	}

	public void snapshotCloned(Container container) throws PALException {
		repositoryStates.put(key(container), State.Active);
	}

	public void playback(Container container) throws PALException {
		// Only checks that playback is allowed.
		require(container, Action.TipPlayback);
	}

	public void firePlayback(Container container) throws PALException {
		playback(container);
	}

	public void addDependency(Container container, Container dependency) throws PALException {
		require(container, Action.TipAddDependency);
		try {
			// The dependency is named by its snapshot id, so the tip depends on that exact
			// snapshot.
			repository().addProjectDependency(context(container), dependency.getSnapshotId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public void updateDependency(Container container, Container dependency) throws PALException {
		require(container, Action.TipUpdateDependency);
		// Resolved before the try; context already throws PALException on failure.
		VersioningContext vc = context(container);
		try {
			// The existing dependency is found by track and then pointed at the dependency
			// container's snapshot.
			repository().updateProjectDependency(vc, findDependency(vc, dependency).getId(), dependency.getSnapshotId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public void removeDependency(Container container, Container dependency) throws PALException {
		require(container, Action.TipRemoveDependency);
		VersioningContext vc = context(container);
		try {
			// Removal also goes through findDependency, so it fails when no active dependency
			// targets that track.
			repository().removeProjectDependency(vc, findDependency(vc, dependency).getId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public void fireAddDependency(Container container, Container dependency) throws PALException {
		// The fire variants run the same require checks as the plain methods.
		addDependency(container, dependency);
	}

	public void fireUpdateDependency(Container container, Container dependency) throws PALException {
		updateDependency(container, dependency);
	}

	public void fireRemoveDependency(Container container, Container dependency) throws PALException {
		removeDependency(container, dependency);
	}

	/**
	 * The active dependency of the tip on the dependency's track.
	 */
	private static ProjectDependency findDependency(VersioningContext vc, Container dependency) throws AlraNoException {
		// The first active dependency whose target branch equals the dependency's track id is
		// used.
		for (ProjectDependency projectDependency : ProjectDependencyFactory.getInstance().findActive(vc)) {
			if (dependency.getTrackId().equals(projectDependency.getTargetBranchId())) {
				return projectDependency;
			}
		}
		// Callers catch AlraNoException, so this PALException is wrapped in a further PALException
		// there.
		throw new PALException("No dependency on " + dependency);
	}

	public Container snapshot(Container container, String snapshotName, String acronym) throws PALException {
		require(container, Action.TipSnapshot);
		// snapshot and snapshotPD share createSnapshot and differ only in the action they check.
		return createSnapshot(container, snapshotName, acronym);
	}

	public Container snapshotPD(Container container, String snapshotName, String acronym) throws PALException {
		require(container, Action.TipSnapshotPD);
		return createSnapshot(container, snapshotName, acronym);
	}

	public Container fireSnapshotPD(Container container, String snapshotName, String acronym) throws PALException {
		return snapshotPD(container, snapshotName, acronym);
	}

	private Container createSnapshot(Container container, String snapshotName, String acronym) throws PALException {
		try {
			// The snapshot is made from the track's current content, keyed by track id.
			Snapshot snapshot = repository().createSnapshot(container.getTrackId(), snapshotName, null);
			// Saved a second time only when a different acronym is asked for; null keeps the
			// repository's.
			if (acronym != null && !acronym.equals(snapshot.getAcronym())) {
				snapshot.setAcronym(acronym);
				SnapshotFactory.getInstance().save(snapshot);
			}
			// Carries the new snapshot id, so its key differs from the tip's and the two states
			// stay apart.
			Container created = new Container(container.getProjectId(), container.getTrackId(), snapshot.getSnapshotId());
			// Records the new snapshot as Inactive.
			SnapshotActionsImpl.INSTANCE.snapshotCreated(created);
			return created;
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	/**
	 * Changes the acronym (short name) of the tip's project; currentAcronym must be the present one.
	 */
	public void changeAcronym(Container container, String currentAcronym, String newAcronym) throws PALException {
		require(container, Action.TipChangeAcronym);
		try {
			Project project = container.getProject();
			// The present short name must match exactly; otherwise the PALException thrown here
			// passes through the catch unchanged.
			if (!project.getShortName().equals(currentAcronym)) {
				throw new PALException("The acronym of " + container + " is not " + currentAcronym);
			}
			// Name and description are passed back unchanged, so only the short name changes.
			repository().updateProject(project.getId(), project.getName(), newAcronym, project.getDescription());
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	public void store(Container container) throws PALException {
		// Only checks that storing is allowed.
		require(container, Action.TipStore);
	}

	/**
	 * Deploys the tip to the server given under Parameters.Server; the snapshot made for the
	 * deployment takes its name and description from Parameters.SnapshotName and
	 * SnapshotDescription.
	 */
	public void publish(Container container, Map<String, Object> properties, NotificationListener l) throws PALException {
		require(container, Action.TipPublish);
		// Only name and description are copied, each as a string; absent or null entries are
		// skipped.
		Map<String, String> nameAndDesc = new HashMap<String, String>();
		putString(nameAndDesc, properties, Parameters.SnapshotName);
		putString(nameAndDesc, properties, Parameters.SnapshotDescription);
		try {
			// The server is taken from the properties map by cast.
			repository().deploySnapshot(context(container), (Server) properties.get(Parameters.Server), nameAndDesc);
		} catch (AlraNoException e) {
			throw new PALException(e, PALException.Error.DeploymentFailed);
		}
		// Recorded only after deploySnapshot succeeds; this is what makes undeploy possible.
		deployedTips.add(key(container));
	}

	private static void putString(Map<String, String> to, Map<String, Object> from, String name) {
		// A null properties map is accepted and copies nothing. Example: a SnapshotName of 12 is
		// stored as 12.
		if (from != null && from.get(name) != null) {
			to.put(name, from.get(name).toString());
		}
	}

	public JobId publishAsync(Container container, Map<String, Object> properties, NotificationListener l) throws PALException {
		// Runs synchronously, so failures reach the caller directly and the JobId is made after
		// the work is done.
		publish(container, properties, l);
		return new JobId();
	}

	public void undeploy(Container container, Map<String, Object> properties, NotificationListener l) throws PALException {
		require(container, Action.TipUndeploy);
		// Drops the record only; no repository call is made.
		deployedTips.remove(key(container));
	}

	public void fireUndeploy(Container container, Map<String, Object> properties, NotificationListener l) throws PALException {
		undeploy(container, properties, l);
	}

	public JobId undeployAsync(Container container, Map<String, Object> properties, NotificationListener l) throws PALException {
		// Also synchronous; the returned JobId refers to work already finished.
		undeploy(container, properties, l);
		return new JobId();
	}

	/**
	 * Deletes the tip's project from the repository, when the repository allows it.
	 */
	public void remove(Container container) throws PALException {
		try {
			// No require here, so removal is tried in any state and the repository decides.
			if (!repository().canDeleteProject(container.getProjectId())) {
				throw new PALException(container + " cannot be removed");
			}
			repository().deleteProject(container.getProjectId());
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
		// processServerStates is not cleared here.
		repositoryStates.remove(key(container));
		deployedTips.remove(key(container));
	}

	public boolean tipDeployed(Container container) throws PALException {
		// Answers from the recorded set only, not from the repository.
		return deployedTips.contains(key(container));
	}

	/**
	 * Deploys the tip on this server.
	 */
	public void deploy(Container container, Map<String, Object> options, NotificationListener l) throws PALException {
		require(container, Action.TipDeploy);
		// Recorded without any repository call; publish is the path that deploys through the
		// repository.
		deployedTips.add(key(container));
	}
}

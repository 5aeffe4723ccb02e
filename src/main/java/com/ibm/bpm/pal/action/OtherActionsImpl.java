/*
 * Whole-project and whole-track operations that call a fresh repository services delegate from
 * AbstractActions.repository() and turn each AlraNoException into a PALException. Unlike the
 * state-machine action sets, none of these methods calls require or checks an allowed-action set
 * first. Creating and importing register the new container with TipActionsImpl or
 * SnapshotActionsImpl. Archiving and restoring a container write the shared repositoryStates map
 * that those sets read. Track archive and restore change only the repository.
 */
package com.ibm.bpm.pal.action;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.OtherActions;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.State;
import com.ibm.bpm.pal.util.ContainerFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.gartaro.langutil.collections.Pair;

/**
 * Actions on containers and tracks as a whole, through the repository services.
 */
public class OtherActionsImpl implements OtherActions {

	/**
	 * The class has no fields, so every instance shares all recorded state through the static maps
	 * in AbstractActions.
	 */
	public static final OtherActions INSTANCE = new OtherActionsImpl();

	/**
	 * Creates a project (process app) with its default track; the result is the track's tip.
	 */
	public Container createContainer(String acronym, String pdAcronym, String name, String description,
			boolean isHistoryEnabled) throws PALException {
		try {
			// The delegate returns the new project and its default track together as a pair.
			Pair<Project, Branch> created = AbstractActions.repository().createNewProject(name, acronym, description, null, true);
			// No snapshot id is given, so this container stands for the tip of the new track.
			Container container = new Container(created.getFirst().getId(), created.getSecond().getId());
			// Records Active under the new key, overwriting any state left there earlier.
			TipActionsImpl.INSTANCE.containerCreated(container);
			return container;
		} catch (AlraNoException e) {
			// A PALException raised inside the block is rethrown as is rather than wrapped a
			// second time.
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	public void removeContainer(String acronym) throws PALException {
		try {
			// The project is found by its short name, which is the acronym; repositoryStates and
			// deployedTips are left unchanged.
			Project project = ProjectFactory.getInstance().findByShortName(acronym);
			AbstractActions.repository().deleteProject(project.getId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public Container importSnapshot(String packageLocation) throws PALException {
		try {
			Container container = ContainerFactory.create(AbstractActions.repository().importUploadedFile(packageLocation));
			// Records Inactive, the snapshot set's own default, for the imported container.
			SnapshotActionsImpl.INSTANCE.snapshotImported(container);
			return container;
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	public DeploymentPackageData offlineExtract(Container container, Server server, String serverUrl) throws PALException {
		try {
			// The package is looked up by snapshot id and server id; no state is checked or
			// recorded.
			return AbstractActions.repository().retrieveDeploymentPackage(container.getSnapshotId(), server.getId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public void archiveContainer(Container container) throws PALException {
		try {
			AbstractActions.repository().archive(container.getProjectId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// Written only after the repository call returns, so a failed archive keeps the earlier
		// state. Under a tip's key, TipActionsImpl then allows nothing; under a snapshot's key,
		// SnapshotActionsImpl allows only restore and export.
		AbstractActions.repositoryStates.put(AbstractActions.key(container), State.Archived);
	}

	public void restoreContainer(Container container) throws PALException {
		try {
			AbstractActions.repository().unArchive(container.getProjectId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		// Active is written whatever the container is, so a restored tip allows editing again.
		AbstractActions.repositoryStates.put(AbstractActions.key(container), State.Active);
	}

	public void archiveTrack(Branch branch) throws PALException {
		try {
			// Only the repository changes; no recorded state is touched, so the track's tip keeps
			// its state.
			AbstractActions.repository().archive(branch.getId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public void restoreTrack(Branch branch) throws PALException {
		try {
			AbstractActions.repository().unArchive(branch.getId());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	/**
	 * Creates a track from the parent container's version, with the given acronym.
	 */
	public Branch createTrack(Container parent, String acronym, String name) throws PALException {
		try {
			Branch branch = AbstractActions.repository().createNewBranch(name, AbstractActions.context(parent));
			// The track is saved a second time only when a different acronym is asked for; a null
			// acronym keeps the one the repository chose.
			if (acronym != null && !acronym.equals(branch.getAcronym())) {
				branch.setAcronym(acronym);
				BranchFactory.getInstance().save(branch);
			}
			return branch;
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	public void changeAcronym(Container container, String newAcronym) throws PALException {
		try {
			Project project = container.getProject();
			// Name and description are passed back unchanged, so only the short name moves; unlike
			// the tip's changeAcronym, the present acronym is not checked.
			AbstractActions.repository().updateProject(project.getId(), project.getName(), newAcronym, project.getDescription());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}
}

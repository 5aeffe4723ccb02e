package com.ibm.bpm.pal.action;

import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.ProcessServerActions;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.core.AlraNoException;

import java.util.Set;

/**
 * Actions on a snapshot installed on a process server. An installed snapshot is Active;
 * deactivate makes it Inactive, stop makes it Stopped, and an inactive or stopped snapshot can be
 * activated again or undeployed. Only an undeployed snapshot can be removed.
 */
public class ProcessServerActionsImpl extends AbstractActions implements ProcessServerActions {

	public static final ProcessServerActions INSTANCE = new ProcessServerActionsImpl();

	State currentState(Container container) throws PALException {
		State state = processServerStates.get(key(container));
		if (state != null) {
			return state;
		}
		return SnapshotActionsImpl.INSTANCE.snapshotDeployed(container) ? State.Active : State.Undeployed;
	}

	Set<Action> possibleActions(Container container, State state) {
		return actionsFor(state);
	}

	static Set<Action> actionsFor(State state) {
		switch (state) {
			case Undeployed:
				return actions(Action.ProcessServerSnapshotDeployed, Action.ProcessServerOfflineDeploy);
			case Active:
				return actions(Action.ProcessServerDeactivate, Action.ProcessServerStop);
			case Inactive:
				return actions(Action.ProcessServerActivate, Action.ProcessServerStop, Action.ProcessServerUndeploy);
			case Stopped:
				return actions(Action.ProcessServerActivate, Action.ProcessServerUndeploy);
			default:
				return actions();
		}
	}

	/**
	 * Told by the installation of a snapshot: the snapshot now runs on this server.
	 */
	public void snapshotDeployed(Container container) throws PALException {
		processServerStates.put(key(container), State.Active);
	}

	public void offlineDeploy(Container container, String serverUrl) throws PALException {
		require(container, Action.ProcessServerOfflineDeploy);
		processServerStates.put(key(container), State.Active);
	}

	public void activate(Container container) throws PALException {
		require(container, Action.ProcessServerActivate);
		processServerStates.put(key(container), State.Active);
	}

	public void deactivate(Container container) throws PALException {
		require(container, Action.ProcessServerDeactivate);
		processServerStates.put(key(container), State.Inactive);
	}

	public void stop(Container container) throws PALException {
		require(container, Action.ProcessServerStop);
		processServerStates.put(key(container), State.Stopped);
	}

	/**
	 * Marks the snapshot as no longer installed.
	 */
	public void undeploy(Container container) throws PALException {
		require(container, Action.ProcessServerUndeploy);
		try {
			Snapshot snapshot = container.getSnapshot();
			snapshot.setIsInstalled(Boolean.FALSE);
			SnapshotFactory.getInstance().save(snapshot);
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
		processServerStates.put(key(container), State.Undeployed);
	}

	public void remove(Container container) throws PALException {
		if (currentState(container) != State.Undeployed) {
			throw new PALException(container + " must be undeployed before it is removed");
		}
		processServerStates.remove(key(container));
	}
}

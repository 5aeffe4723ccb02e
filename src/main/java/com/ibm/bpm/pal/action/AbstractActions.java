package com.ibm.bpm.pal.action;

import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Actions;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.State;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lifecycle state machine shared by the action sets. Each set knows the state of a container
 * in its own domain (tip, snapshot or process server) and the actions that state allows; an action
 * that the current state does not allow fails with a PALException before anything is changed.
 * States set by the actions are kept per container for the life of the server.
 */
abstract class AbstractActions implements Actions {

	/** Repository states of tips and snapshots, by container key. */
	static final Map<String, State> repositoryStates = new ConcurrentHashMap<String, State>();

	/** Process server states of snapshots, by container key. */
	static final Map<String, State> processServerStates = new ConcurrentHashMap<String, State>();

	/** Tips deployed to the process server, by container key. */
	static final Set<String> deployedTips = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/**
	 * The state of the container in this action set's domain.
	 */
	abstract State currentState(Container container) throws PALException;

	/**
	 * The actions this action set allows the container in the given state.
	 */
	abstract Set<Action> possibleActions(Container container, State state) throws PALException;

	/**
	 * A container is known by its track's GUID and its snapshot, so states stay apart across
	 * repositories that reuse IDs.
	 */
	static String key(Container container) throws PALException {
		try {
			Branch track = container.getTrack();
			String trackKey = track != null && track.getGuid() != null ? track.getGuid() : String.valueOf(container.getTrackId());
			return trackKey + "/" + container.getSnapshotId();
		} catch (AlraNoException e) {
			throw e instanceof PALException ? (PALException) e : new PALException(e);
		}
	}

	public Map<String, Object> getStateAndPossibleActions(Container container) throws PALException {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		State state = currentState(container);
		result.put(Parameters.RepositoryState, state);
		result.put(Parameters.PossibleActions_RepositoryState, possibleActions(container, state));
		State dynamicState = processServerStates.get(key(container));
		if (dynamicState != null) {
			result.put(Parameters.DynamicState, dynamicState);
			result.put(Parameters.PossibleActions_DynamicState,
					ProcessServerActionsImpl.actionsFor(dynamicState));
		}
		return result;
	}

	public Map<Container, Map<String, Object>> getStateAndPossibleActions(List<Container> containerList) throws PALException {
		Map<Container, Map<String, Object>> result = new LinkedHashMap<Container, Map<String, Object>>();
		for (Container container : containerList) {
			result.put(container, getStateAndPossibleActions(container));
		}
		return result;
	}

	public State getState(Container container) throws PALException {
		return currentState(container);
	}

	public Set<Action> getPossibleActions(Container container) throws PALException {
		return possibleActions(container, currentState(container));
	}

	/**
	 * Fails unless the container's current state allows the action.
	 */
	void require(Container container, Action action) throws PALException {
		State state = currentState(container);
		if (!possibleActions(container, state).contains(action)) {
			throw new PALException(action + " is not possible for " + container + " in " + state);
		}
	}

	static Set<Action> actions(Action... actions) {
		return actions.length == 0 ? EnumSet.noneOf(Action.class) : EnumSet.of(actions[0], actions);
	}

	static RepositoryServicesDelegate repository() {
		return RepositoryServicesDelegateFactory.getInstance().newInstance();
	}

	static VersioningContext context(Container container) throws PALException {
		try {
			return container.getVersioningContext();
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}
}

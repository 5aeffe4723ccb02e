/*
 * Snapshot-created event that also carries per-item change details and project dependency changes,
 * each keyed by ID, plus an action type that starts as Unknown and may be set after construction.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;
import java.util.Map;

public class DetailedSnapshotCreatedEvent extends SnapshotCreatedEvent
{
	public enum ActionType
	{
		Unknown,
		LibrarySave,
		LibraryRename
	}

	private Map<ID, ItemInfo> itemInfo;
	private Map<ID, ProjectDependencyInfo> dependencyInfo;
	private ActionType actionType = ActionType.Unknown;
	
	public DetailedSnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence sequence,
										Map<ID, ItemInfo> itemInfo, Map<ID, ProjectDependencyInfo> dependencyInfo)
	{
		super(branchId, snapshotId, sequence);
		// Both maps are wrapped as read-only views, not copied, so later changes the caller makes
		// to them stay visible here; passing a null map fails at this point.
		this.itemInfo = Collections.unmodifiableMap(itemInfo);
		this.dependencyInfo = Collections.unmodifiableMap(dependencyInfo);
	}

	public Map<ID, ItemInfo> getItemInfo()
	{
		return itemInfo;
	}

	public ItemInfo getItemInfo(ID id)
	{
		return itemInfo.get(id);
	}

	/**
	 * True exactly when at least one dependency change was recorded; toString reports its
	 * dependenciesChanged field with the same test.
	 */
	public boolean areDependenciesChanged()
	{
		return !dependencyInfo.isEmpty();
	}

	public ActionType getActionType()
	{
		return actionType;
	}

	public void setActionType(ActionType actionType)
	{
		this.actionType = actionType;
	}

	@Override
	public String toString()
	{
		return "DetailedSnapshotCreatedEvent{" +
				super.toString() +
				", " + "itemInfo=" + itemInfo +
				"dependencyInfo=" + dependencyInfo +
				", dependenciesChanged=" + !(dependencyInfo.isEmpty()) +
				", actionType=" + actionType +
				'}';
	}

	public Map<ID, ProjectDependencyInfo> getDependencyInfo()
	{
		return dependencyInfo;
	}
}

/*
 * Specializes the change record for project dependency IDs; getProjectDependencyId returns the
 * same object as getItem, and the change kind comes from the base class.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class ProjectDependencyInfo extends AbstractItemInfo<ID<POType.ProjectDependency>>
{
	public ProjectDependencyInfo(Type type, ID<POType.ProjectDependency> item)
	{
		super(type, item);
	}

	public ID<POType.ProjectDependency> getProjectDependencyId()
	{
		return getItem();
	}
}

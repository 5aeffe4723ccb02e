/*
 * Predicate that accepts a project dependency exactly when its active flag is set; it is
 * Serializable so it can be serialized along with its holder.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.Serializable;

public class ProjectDependencyUnaryPredicate implements UnaryPredicate<ProjectDependency>, Serializable
{

	@Override
	public boolean execute(ProjectDependency projectDependency)
	{
		ThunderdomeMarker.todoNeedsIssue("replace after tracking down TX problems with commandline import");
		return projectDependency.getIsActive();
	}

}

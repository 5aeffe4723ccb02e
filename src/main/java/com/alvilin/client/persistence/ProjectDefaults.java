/*
 * Settings record that adds three virtual properties, process app name, acronym and description,
 * which are read from and written to the owning Project instead of being stored here. The project
 * is cached: setProject supplies it, or getPropertyValue resolves it from the versioning context
 * on first use.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectDefaultsAutoGen;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;

import java.util.Collection;

public class ProjectDefaults extends ProjectDefaultsAutoGen
{
	private static final String PROPERTY_PROCESS_APP_NAME = "processAppName";
	private static final String PROPERTY_PROCESS_APP_ACRONYM = "processAppAcronym";
	private static final String PROPERTY_PROCESS_APP_DESCRIPTION = "processAppDescription";
	
	// Cached project; set by the factory or resolved lazily from the versioning context.
	private Project project;
	
	@Override
	public Object getPropertyValue(String propertyName)
	{
		// Resolved only while nothing is cached; once set, the same project serves every later
		// call.
		if (this.project == null)
		{
			this.project = VersioningUtils.getProject(this.getVersioningContext());
		}
		 
		if (propertyName.equals(PROPERTY_PROCESS_APP_NAME))
		{
			return project.getPropertyValue("name");
		}
		else if (propertyName.equals(PROPERTY_PROCESS_APP_ACRONYM))
		{
			return project.getShortName();
		}
		else if (propertyName.equals(PROPERTY_PROCESS_APP_DESCRIPTION))
		{
			return project.getPropertyValue("description");
		}
		else
		{
			return super.getPropertyValue(propertyName);
		}
	}
	
	/**
	 * The typed accessors below use the cached project directly without resolving it, so
	 * setProject or an earlier getPropertyValue call must have set it first.
	 */
	public String getProcessAppName()
	{
		return this.project.getName();
	}
	
	public String getProcessAppAcronym()
	{
		return this.project.getShortName();
	}
	
	public String getProcessAppDescription()
	{
		return this.project.getDescription();
	}
	
	public void setProcessAppName(String name) throws AlraNoException  
	{
		this.project.setName(name);
	}
	
	public void setProcessAppAcronym(String acronym) throws AlraNoException
	{
		this.project.setShortName(acronym);
	}
	
	public void setProcessAppDescription(String description) throws AlraNoException 
	{
		this.project.setDescription(description);
	}
	
	public Project getProject()
	{
		return project;
	}

	public void setProject(Project project)
	{
		this.project = project;
	}

	@Override
	public Collection<String> getPropertyNames()
	{
		// The three virtual names are appended to the collection returned by the superclass, so
		// that collection must accept add.
		Collection<String> names = super.getPropertyNames();
		names.add(PROPERTY_PROCESS_APP_NAME);
		names.add(PROPERTY_PROCESS_APP_ACRONYM);
		names.add(PROPERTY_PROCESS_APP_DESCRIPTION);
		return names;
	}
}

/*
 * Singleton factory for the settings object of a project, allowing at most one per versioning
 * context. Creation picks the display name from whether the context's project is a toolkit; find
 * returns the single object or null, and both save paths check uniqueness before delegating.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

public class ProjectDefaultsFactory extends AbstractLibraryPOFactory<com.alvilin.client.persistence.common.POType.ProjectDefaults, ProjectDefaults>
{
	private static ProjectDefaultsFactory instance = new ProjectDefaultsFactory();
	
	/**
	 * Returns the singleton instance.
	 */
	public static ProjectDefaultsFactory getInstance()
	{
		return instance;
	}

    @Override
	public ProjectDefaults create(){
        // Without a context there is no project to test for toolkit status, so the process app
        // name is used.
        ProjectDefaults defaults = new ProjectDefaults();
        defaults.setName("Process App Settings");
        return defaults;
    }
    
	public ProjectDefaults create(VersioningContext context)
	{
		ProjectDefaults defaults = new ProjectDefaults();
		if (VersioningUtils.getProject(context).getIsToolkit())
		{
			defaults.setName("Toolkit Settings");
		}
		else
		{
			defaults.setName("Process App Settings");
		}
		return defaults;
	}

	@Override
	protected com.alvilin.client.persistence.common.POType.ProjectDefaults getPOType()
	{
		return com.alvilin.client.persistence.common.POType.ProjectDefaults;
	}
	
	
	
	
	public ProjectDefaults createProjectDefaults(VersioningContext context)
	{
		return create(context);
	}
	
	public ProjectDefaults find(VersioningContext context) throws AlraNoRuntimeException
    {
    	List<ProjectDefaults> defaults;
		try
        {
			defaults = super.findAll(context);
        }
        catch (AlraNoException e)
        {
        	// Checked lookup failures are rethrown unchecked so find needs no throws clause for
        	// callers.
        	throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        
        // More than one stored object breaks the one-per-context rule and is reported as an
        // illegal state instead of picking one.
        if (defaults.size() > 1)
        {
        	throw new AlraNoRuntimeException("Illegal state. Found " + defaults.size() + " ProjectDefaults objects, "
        			+ "No more than one should exist.");
        }
        if (defaults.size() == 0)
        {
        	return null;
        }
        
        return defaults.get(0);
    }
	
	@Override
	public void save(VersioningContext context, ProjectDefaults po) throws AlraNoException
	{
		checkUnique(context, po);
		super.save(context, po);
	}

	private void checkUnique(VersioningContext context, ProjectDefaults po)
	{
		// Only new objects are checked, so saving changes to the existing settings object passes
		// while a second new one throws.
		if (po.isNew())
		{
			ProjectDefaults defaults = this.find(context);
			if (defaults != null)
				throw new AlraNoRuntimeException("Illegal operation. Cannot create more than one ProjectDefaults " +
				"object in a VersioningContext");
		}
	}
	
	@Override
	public void save(VersioningContext context, List<ProjectDefaults> pos) throws AlraNoException
	{
		// The list form accepts exactly one object, which then gets the same uniqueness check as a
		// single save.
		if (pos.size() == 0)
			throw new AlraNoRuntimeException("Illegal operation. Cannot save an empty list.");
		if (pos.size() > 1)
			throw new AlraNoRuntimeException("Illegal operation. Cannot create more than one ProjectDefaults " +
					"object in a VersioningContext");
		checkUnique(context, pos.get(0));
		super.save(context, pos);
	}
}

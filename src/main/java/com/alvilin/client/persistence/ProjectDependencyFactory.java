/*
 * Versioned factory for project dependency records, available as a shared instance or built around
 * a given persistence delegate. New dependencies start active, and the two finders ask the
 * delegate for the dependencies in a versioning context whose active flag is true or false.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByIsActiveFilter;

import java.util.List;
import java.util.logging.Logger;

public class ProjectDependencyFactory
	extends AbstractVersionedPOFactory<com.alvilin.client.persistence.common.POType.ProjectDependency, ProjectDependency>
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = ProjectDependencyFactory.class.getName();
    static ProjectDependencyFactory factory = new ProjectDependencyFactory();
    
    /**
     * Private, so the no-argument form serves only the shared instance; other callers must supply
     * a delegate.
     */
    private ProjectDependencyFactory()
    {
    	super();
    }
    
    public ProjectDependencyFactory(PersistenceServicesDelegate psDelegate)
    {
    	super(psDelegate);
    }
    
    @Override
	protected com.alvilin.client.persistence.common.POType.ProjectDependency getPOType()
    {
    	return com.alvilin.client.persistence.common.POType.ProjectDependency;
    }
    
    public static ProjectDependencyFactory getInstance()
    {
    	return factory;
    }
    
    @Override
	public ProjectDependency create()
    {
    	ProjectDependency dependency = new ProjectDependency();
    	// The active flag is set to true, the value findActive filters on.
    	dependency.setIsActive(true);
    	return dependency;
    }
    
    public ProjectDependency createProjectDependency()
    {
    	return create();
    }
    
    public List<ProjectDependency> findActive(VersioningContext context) throws AlraNoException
    {
    	// Selection rests on the active flag alone via FindByIsActiveFilter, so every stored
    	// dependency falls into exactly one of the two finders' results.
    	return psDelegate.findByFilter(context, com.alvilin.client.persistence.common.POType.ProjectDependency, new FindByIsActiveFilter(true));
    }
    
    public List<ProjectDependency> findInactive(VersioningContext context) throws AlraNoException
    {
    	return psDelegate.findByFilter(context, com.alvilin.client.persistence.common.POType.ProjectDependency, new FindByIsActiveFilter(false));
    }
}

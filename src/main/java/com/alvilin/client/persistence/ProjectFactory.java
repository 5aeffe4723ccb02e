/*
 * Factory for unversioned Project records, shared as a singleton or built around a given
 * persistence delegate. Every lookup runs with VersioningContext.none() and a filter object:
 * sorted lists of all projects or of toolkits, and single lookups by short name, project ID or
 * snapshot. Saving and removing first delegate to the superclass and only then broadcast a
 * POEvent, so an exception from the superclass means no event is sent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByShortNameFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.FindByToolkitFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.List;

	public class ProjectFactory extends AbstractUnversionedPOFactory<com.alvilin.client.persistence.common.POType.Project, Project>
	{
		static ProjectFactory factory = new ProjectFactory();
		
		public ProjectFactory()
		{
			super();
		}

		public ProjectFactory(PersistenceServicesDelegate psDelegate)
		{
			super(psDelegate, false);
		}
		
		public static ProjectFactory getInstance()
		{
			return factory;
		}
		
		@Override
		protected com.alvilin.client.persistence.common.POType.Project getPOType()
		{
			return com.alvilin.client.persistence.common.POType.Project;
		}
		
		@Override
		public Project create()
		{
			return createProject();
		}

		public Project createProject()
		{
			return new Project();
		}
		
		public List<Project> findAllProcessApps() throws AlraNoException
		{
			// Newest updates come first; the toolkit finder below uses the same sort and only adds
			// FindByToolkitFilter as an extra filter.
			SortedFilter filter = new SortedFilter(SortedFilter.SortType.Recently_Updated, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
			List<Project> result = psDelegate.findByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, filter);
			return result;
		}
		
		public List<Project> findAllToolkits() throws AlraNoException
		{
			SortedFilter filter = new SortedFilter(SortedFilter.SortType.Recently_Updated, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
			filter.addExtraFilter(new FindByToolkitFilter());
			List<Project> result = psDelegate.findByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, filter);
			return result;
		}
		
		public Project findByShortName(String shortName) throws AlraNoException
		{
			// Delegate exceptions propagate from here; findQuietlyByShortName is the variant that
			// turns them into null.
			return (Project) psDelegate.findSingleByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, new FindByShortNameFilter(shortName));
		}
		
	    public Project findByProjectId(ID<POType.Project> projectId) throws AlraNoException
	    {
	    	return (Project) psDelegate.findSingleByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, new FindByProjectIdFilter(projectId));
	    }
		
		public Project findQuietlyByShortName(String shortName)
		{
			try
			{
				// A AlraNoException is swallowed and reported as null, so callers cannot tell a
				// failed lookup from an absent one.
				return (Project) psDelegate.findSingleByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, new FindByShortNameFilter(shortName));
			}
			catch (AlraNoException e)
			{
				return null;
			}
		}
		
		public Project findBySnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
		{
			return (Project) psDelegate.findSingleByFilter(VersioningContext.none(), com.alvilin.client.persistence.common.POType.Project, new FindBySnapshotIdFilter(snapshotId));
		}
		
		@Override
		public void save(Project po) throws AlraNoException
		{
			// 2 = added, 3 = changed
			int type = po.isNew() ? 2 : 3;
			// isNew is read before super.save so the event type reflects whether the object was
			// new when save was called.
			super.save(po);
			sendEvent(new POEvent(po.getId(), type));
		}
		
		@Override
		public void remove(ID<POType.Project> id) throws AlraNoException
		{
			super.remove(id);
			// Both remove overloads send event type 1; the overload taking the object reads its ID
			// after the removal.
			sendEvent(new POEvent(id, 1));
		}
		
		@Override
		public void remove(Project po) throws AlraNoException
		{
			super.remove(po);
			sendEvent(new POEvent(po.getId(), 1));
		}
		
		public void internalSave(Project po) throws AlraNoException
		{
			// Delegates to save, so it also sends the added or changed event.
			this.save(po);
		}
	}

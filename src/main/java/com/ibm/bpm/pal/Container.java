/*
 * Identifies a project, one of its tracks (branches) and optionally a snapshot, holding each as
 * both an ID and an acronym. Each constructor starts from whatever identifiers it is given, loads
 * the missing ones through the project, branch and snapshot factories, and then sets Type from the
 * project's toolkit flag. Lookup failures arrive as AlraNoException and are rethrown as
 * PALException, so a constructed Container always refers to records that existed at construction
 * time.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * Container represents the container being operated on,
 * typically a toolkit or process application.
 */
public class Container implements Serializable
{
	private static final long serialVersionUID = -694232551357601523L;
	public static enum Type
	{
		ProcessApp,Toolkit
	};
	
	/**
	 * Only a starting value: every constructor overwrites it through setType, directly or via
	 * setTypeAndPopulateAcronyms.
	 */
	protected Type type = Type.ProcessApp; 
	protected ID<POType.Project> containerID = null;
	protected String containerName = null; 
	protected String containerAcronym = null; 
	protected String containerDescription = null;
	
	protected ID<POType.Branch> trackID = null;
	protected String trackName = null;
	protected String trackAcronym = null; 

	protected ID<POType.Snapshot> snapshotID = null;
	protected String snapshotName = null;
	protected String snapshotAcronym = null;
	protected String snapshotDescription = null;


	/**
	 * A null snapshotID is allowed and yields a container for the track's tip; only the project
	 * and track are then looked up.
	 */
	public Container(ID<POType.Project> containerID, 
			ID<POType.Branch> trackID, 
			ID<POType.Snapshot> snapshotID) throws PALException 
	{
		this.containerID = containerID; 
		this.trackID = trackID; 
		this.snapshotID = snapshotID;

		try 
		{
			// This constructor has to pick up the acronyms from the POs
			// This makes this constructor have a longer running time
			setTypeAndPopulateAcronyms();
		} 
		catch (AlraNoException twe) 
		{
			throw new PALException(twe); 
		}
		
	}
	
	public Container(String containerAcronym, 
			String trackAcronym, 
			String snapshotAcronym) throws PALException
	{
		this.containerAcronym = containerAcronym; 
		this.trackAcronym = trackAcronym;
		this.snapshotAcronym = snapshotAcronym;
		
		Project project = null; 
		try 
		{
			// At this point only the acronyms are set and every ID is still null, so
			// getVersioningContext resolves by acronym. For example, project "ABC", track "Main"
			// and snapshot "S1" go through its first branch and a snapshot lookup; with no track
			// and no snapshot acronym it picks the project's default branch.
			VersioningContext vc = getVersioningContext();
			this.trackID = vc.getBranchId();
			// The snapshot ID is taken only when a snapshot acronym was given; otherwise the
			// context is a branch tip and carries no snapshot.
			if (snapshotAcronym != null)
				this.snapshotID = vc.getSnapshotId();
			
			// The project ID is not among the inputs, so it is derived from the resolved branch
			// before the project itself is loaded.
			Branch branch = BranchFactory.getInstance().findByPrimaryKey(this.trackID, false);
			containerID = branch.getProjectId();
			project = ProjectFactory.getInstance().findByPrimaryKey(containerID);
		} 
		catch (AlraNoException twe) 
		{
			throw new PALException(twe); 
		}
		// Reached only after the try block succeeded, so project is non-null here.
		setType(project.getIsToolkit());
	}
	
	public Container(ID<POType.Project> containerID) throws PALException 
	{
		this.containerID = containerID; 

		Project project = null; 
		try 
		{
			project = ProjectFactory.getInstance().findByPrimaryKey(containerID);
			containerAcronym = project.getShortName();
			// With only a project given, the track is the project's default branch, found by its
			// short name; the snapshot stays null.
			Branch track = BranchFactory.getInstance().findDefaultBranchInProject(containerAcronym);
			this.trackID = track.getId();
			this.trackAcronym = track.getAcronym();			
		} 
		catch (AlraNoException twe) 
		{
			throw new PALException(twe); 
		}
		setType(project.getIsToolkit());
	}
	
	public Container(ID<POType.Project> containerID, ID<POType.Branch> trackID) throws PALException 
	{
		this.containerID = containerID; 
		this.trackID = trackID; 

		Project project = null; 
		try 
		{
			project = ProjectFactory.getInstance().findByPrimaryKey(containerID);
			containerAcronym = project.getShortName();
			Branch track = BranchFactory.getInstance().findByPrimaryKey(trackID, false);
			this.trackAcronym = track.getAcronym();			
		} 
		catch (AlraNoException twe) 
		{
			throw new PALException(twe); 
		}
		setType(project.getIsToolkit());
	}


	public Container(VersioningContext vc) throws PALException
	{
		// A tip context carries no snapshot, so snapshotID stays null and the container names the
		// branch tip.
		if (!vc.isTip()) {
			this.snapshotID = vc.getSnapshotId();
		}
		this.trackID = vc.getBranchId();
		try
		{
			Branch track = getTrack(this.trackID); 
			containerID = track.getProjectId(); 
			setTypeAndPopulateAcronyms();
		} 
		catch (AlraNoException twe) 
		{
			throw new PALException(twe); 
		}
	}
	
	
	/**
	 * Chooses a context by which acronyms are set: project and snapshot acronyms give a snapshot
	 * context, a track acronym alone gives that branch's tip, and neither gives the project's
	 * default branch. In each case a stored ID is used before any acronym lookup.
	 */
	public VersioningContext getVersioningContext() throws AlraNoException
	{
		if (this.getProjectAcronym()!= null && this.getSnapshotAcronym()!= null)
		{
			if (this.getSnapshotId()!= null)
			{
				return VersioningContext.forSnapshot(this.getSnapshotId());
			}
			else
			{
				// Looks the snapshot up by all three acronyms; no match is reported as an
				// AlraNoException naming them.
				Snapshot snapshot = SnapshotFactory.getInstance().findByAcronymInProject(this.getProjectAcronym(), this.getTrackAcronym(), this.getSnapshotAcronym());
				if (snapshot == null)
				{
					throw new AlraNoException("Invalid project " + this.getProjectAcronym() + "  trackAcronym " + this.getTrackAcronym() + " snapshotAcronym " + this.getSnapshotAcronym());
				}
				return VersioningContext.forSnapshot(snapshot.getSnapshotId());
			}
		}
		else if ( this.getTrackAcronym() != null && this.getSnapshotAcronym() == null)
		{
			if (this.getTrackId() != null)
			{
				return VersioningContext.forTipOfBranch(this.getTrackId());
			}
			else
			{
				
				Branch branch = BranchFactory.getInstance().findByAcronymInProject(this.getProjectAcronym(), this.getTrackAcronym());
				if (branch == null)
				{
					throw new AlraNoException("Invalid Branch " + this.getProjectAcronym() + "  trackAcronym " + this.getTrackAcronym());
				}
				return VersioningContext.forTipOfBranch(branch.getBranchId());
			}
		}
		else if ( this.getTrackAcronym() == null && this.getSnapshotAcronym() == null )
		{
			Branch branch = BranchFactory.getInstance().findDefaultBranchInProject(this.getProjectAcronym());
			return VersioningContext.forTipOfBranch(branch.getBranchId());
		}
		else
		{
			// Reached when a snapshot acronym is set but the project acronym is null.
			return null; 
		}
		
	}
	
	/**
	 * Each of these getters queries its factory on every call; nothing is cached in the container.
	 */
	public Project getProject() throws AlraNoException
	{
		Project project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID, false);
		return project;
	}
	
	public Branch getTrack() throws AlraNoException
	{
		Branch track = BranchFactory.getInstance().findByPrimaryKey(this.trackID, false);
		return track;
	}
	
	public Snapshot getSnapshot() throws AlraNoException
	{
		Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(this.snapshotID, false);
		return snapshot;
	}
	
	
	public String getTrackAcronym() 
	{
		return trackAcronym;
	}
	public String getSnapshotAcronym() 
	{
		return snapshotAcronym;
	}

	
	public ID<POType.Project> getProjectId()
	{
		return this.containerID;
	}

	public ID<POType.Branch> getTrackId()
	{
		return this.trackID;
	}
	
	public ID<POType.Snapshot> getSnapshotId()
	{
		return this.snapshotID;
	}	
	
	public Type getType()
	{
		return this.type;
	}
	
	public String getProjectName() 
	{
		return this.containerName;
	}
	
	public String getDescription()
	{
		return this.containerDescription;
	}
	
	public String getTrackName() 
	{
		return this.trackName;
	}
	
	public String getSnapshotName() 
	{
		return this.snapshotName;
	}
	
	public String getSnapshotDescription() 
	{
		return this.snapshotDescription;
	}
	
	public String getProjectAcronym() 
	{
		return containerAcronym;
	}
	
	/**
	 * Requires containerID and trackID to be set already; the snapshot is read only when
	 * snapshotID is non-null, and its acronym comes from getRealAcronym.
	 */
	private void setTypeAndPopulateAcronyms() throws AlraNoException
	{
		Project project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID);
		this.containerAcronym = project.getShortName();

		Branch track = BranchFactory.getInstance().findByPrimaryKey(trackID, false);
		this.trackAcronym = track.getAcronym();

		if (this.snapshotID != null)
		{
			Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotID, false);
			snapshotAcronym = snapshot.getRealAcronym();
		}

		setType(project.getIsToolkit()); 

	}
	
	private void setType(boolean isToolkit)
	{
		if (isToolkit)
			this.type = Type.Toolkit;
		else
			this.type = Type.ProcessApp;
	}

	private Branch getTrack(ID<POType.Branch> trackID) throws AlraNoException	
	{
		Branch track = BranchFactory.getInstance().findByPrimaryKey(trackID, false);
		return track;
	}

	
	/** 
	 * Overides Object.toString
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Prints every ID and acronym, null included, for example "Container
		// [ABC/id][Main/id][null/null]" for a tip container.
		StringBuilder buffer = new StringBuilder();
		buffer.append("Container ");
		buffer.append("[" + containerAcronym + "/" + containerID + "]");
		buffer.append("[" + trackAcronym + "/" + trackID + "]");
		buffer.append("[" + snapshotAcronym + "/" + snapshotID + "]");
		return buffer.toString();
		
	}
}

package com.ibm.bpm.pal.util;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

/**
 * Helper class to retrieve a container
 * 
 * 
 */
public class ContainerFactory {

	  
	  	/**
		 * Creates and returns a container
		 * 
		 * @param context versioning context
		 * @return The requested container
		 */
	  	public static Container create(VersioningContext context) throws PALException {			
			// The project is looked up through the versioning context; only its id is used below.
			Project project = VersioningUtils.getProject(context);

			// A tip context yields a container of project and branch only; any other context is
			// pinned to its snapshot id.
			if (context.isTip()) {			
				return new Container(project.getId(), context.getBranchId());
			} else {			
				return new Container(project.getId(), context.getBranchId(), context.getSnapshotId());
			}
	  	}  	

	  	/**
		 * Creates and returns a container
		 * 
		 * @param snapshot the snapshot from which the container should be created
		 * @return The requested container
		 */
	  	public static Container create(Snapshot snapshot) throws PALException {
	  		return new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId());
	  	}	
	  	
}

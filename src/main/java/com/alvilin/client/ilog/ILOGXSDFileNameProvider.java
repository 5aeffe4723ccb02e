/*
 * Builds the XSD file name for a library object as "<project short name>/<object name>.xsd", so
 * each schema sits under its project's segment. The project is found through the object's branch
 * or snapshot. If another cached file already ends in the same plain name, the object's external
 * ID is appended to keep the names distinct.
 */
package com.alvilin.client.ilog;

import com.ibm.scaservice.generator.util.FileNameUtils;
import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements IFileNameProvider and returns unique XSD file names with the project 
 * short name as a prefix to the filename for a given PO.
 *
 */
public class ILOGXSDFileNameProvider implements IFileNameProvider {

	  private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages"); //$NON-NLS-N$
	  private static final String CLASS_NAME = ILOGXSDFileNameProvider.class.getName();

	
	
	@Override
	public String generateNewFileName(AbstractLibraryPO po, Map<ID, String> poId2filenameCache) {
	    // This unprefixed name is what gets returned if any project lookup below throws.
	    String baseName = FileNameUtils.getFilename(po.getName());
	    String fileName = baseName + ".xsd";

	    try{
		  VersioningContext  vc = po.getVersioningContext();
		  ID<POType.Project> projectId = null;
		  // A tip context belongs to a branch and other contexts to a snapshot, so the project ID
		  // comes from whichever of the two applies.
		  if(vc.isTip()) {
			Branch branch = BranchFactory.getInstance().findByPrimaryKey(vc.getBranchId());
			projectId = branch.getProjectId();
		  }
		  else {
			Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(vc.getSnapshotId());
			projectId = snapshot.getProjectId();
		  }
		  Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
		  String projectKey = project.getShortName();
		  
		  // Collision check uses the plain name. For example, if "Customer.xsd" is already cached
		  // as "ABC/Customer.xsd", this object becomes "ABC/Customer_<external id>.xsd".
		  if (isFileNameExists(fileName, poId2filenameCache)) {
			baseName = projectKey + "/" + FileNameUtils.getFilename(po.getName() + "_" + ID.toExternalString(po.getId()));
		  }
		  else {
			baseName = projectKey + "/" + FileNameUtils.getFilename(po.getName());
		  }
		  fileName = baseName + ".xsd";
	    }
	    catch(AlraNoException e) {
	      // The lookup failure is only logged, and the unprefixed "<name>.xsd" from above is
	      // returned instead.
	      if (logger.isLoggable(Level.SEVERE)) {
	        logger.logp(Level.SEVERE, CLASS_NAME, "generateNewFileName", e.getMessage(), e);
	      }
	    }
	    return fileName;
	}

	/**
	 * Compares only the part after the last "/" of each cached name, so names prefixed by any
	 * project count as matches.
	 */
	private boolean isFileNameExists(String fileName, Map<ID, String> poId2filenameCache) {
      Set<Map.Entry<ID, String>> entries = poId2filenameCache.entrySet();
      for (Map.Entry<ID, String> entry : entries) {
        String value = entry.getValue();
        if (value.indexOf("/") != -1) {
          value = value.substring(value.lastIndexOf("/") + 1);
        }
        if (value.equals(fileName)) {
          return true;
        }
      }
      return false;
	}
}

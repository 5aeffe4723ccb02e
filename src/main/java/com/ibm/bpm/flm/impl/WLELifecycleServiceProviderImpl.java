/*
 * Exposes the snapshot repository to the lifecycle manager as a provider that plays both the
 * runtime and the process-app role. Only importing a file, installing from an installation package
 * and reporting roles do any work; every other lifecycle operation returns without action. Both
 * working paths reach the repository through a freshly created delegate and turn any
 * AlraNoException into an FLMException, so callers of this provider deal with one exception type.
 */
package com.ibm.bpm.flm.impl;

import com.ibm.bpm.flm.common.FLMException;
import com.ibm.bpm.flm.common.ProcessApp;
import com.ibm.bpm.flm.common.ProviderRole;
import com.ibm.bpm.flm.common.extension.LifecycleServiceProvider;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An implementation of the LifecycleServiceProvider
 * service API for the Lifecycle manager extension point.
 * 
 */
public class WLELifecycleServiceProviderImpl implements LifecycleServiceProvider {
		/**
		 * Logger constants. used for logging in WLE
		 */
	  private static Logger logger                   = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
	      "WLEPIIMessages");
	  
	  /** This is the target installation state of the snapshot that is being deployed.  */
	  public static String DEPLOY_PROPERTIES_TARGET_INSTALLATION_STATE = "TargetState"; 

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#activateProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void activateProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#archiveProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void archiveProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#deactivateProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void deactivateProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#exportProcessApp(com.ibm.bpm.flm.common.ProcessApp, java.io.File)
	 */
	@Override
	public void exportProcessApp(ProcessApp processApp, File outputFile) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#importProcessApp(java.io.File)
	 */
	@Override
	public void importProcessApp(File inputFile) throws FLMException {
		ProcessApp pApp = null;
		try {
			// Only the path leaves this method: the repository delegate is handed the string, not
			// the File object.
			String twxFilePath = inputFile.getPath();
			
			RepositoryServicesDelegate rsDelegate = getRepositoryDelegate();
			rsDelegate.importUploadedFile(twxFilePath);
			
		} catch (AlraNoException e) {
	        // The AlraNoException is logged, then wrapped so callers of this provider see only
	        // FLMException.
	        logger.log(Level.SEVERE, "ERROR_LOG_IMPORT_OF_SNAPSHOT", e);
			throw new FLMException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#installProcessApp(com.ibm.bpm.flm.common.ProcessApp, java.util.Map)
	 */
	@Override
	public void installProcessApp(ProcessApp processApp, Map<String, Object> deployProperties) throws FLMException {
	}

	/*
	 * install ProcessApp via appSnapshot file to specified installation state
	 */
  @Override
public void installProcessApp(File processAppInstallPackage, String snapshotId, Map<String, Object> deployProperties) throws FLMException
  {
    try {
      // The TargetState entry, when present, must be a String holding a number, because it is cast
      // here and later parsed as a long into an InstallationStatus; for example "5" selects
      // InstallationStatus.valueOf(5), while a missing entry or an empty string keeps the default
      // deployment. A null or empty snapshotId makes the helper read the id from the package
      // itself, and passing false skips the offline-install-group membership check.
      WLEInstallSnapshotHelper.deploySnapshot(processAppInstallPackage, snapshotId, (String) deployProperties.get(WLELifecycleServiceProviderImpl.DEPLOY_PROPERTIES_TARGET_INSTALLATION_STATE), false);
    } catch (AlraNoException e) {
      // This also carries the helper's install conflict, which is raised when no target state is
      // given and the snapshot is already installed.
      throw new FLMException(e);
    }
  }

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#restoreProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void restoreProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#stopProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void stopProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#uninstallProcessApp(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void uninstallProcessApp(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#updateTrackingDefinitions(com.ibm.bpm.flm.common.ProcessApp)
	 */
	@Override
	public void updateTrackingDefinitions(ProcessApp processApp) throws FLMException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.bpm.flm.common.extension.LifecycleServiceProvider#getProviderRoles()
	 */
	@Override
	public List<ProviderRole> getProviderRoles() {
		// Capacity 2 matches the two roles added below; a new list is built on each call, so a
		// caller that changes it affects no later result.
		ArrayList<ProviderRole> providerTypes = new ArrayList<ProviderRole>(2);
		providerTypes.add(ProviderRole.RUNTIME_PROVIDER);
		providerTypes.add(ProviderRole.PROCESSAPP_PROVIDER);
		
		return providerTypes;
	}
	
    private RepositoryServicesDelegate getRepositoryDelegate()
    {
    	// Each call creates a new delegate rather than keeping one in a field, so this provider
    	// holds no state between calls.
    	return RepositoryServicesDelegateFactory.getInstance().newInstance();
    }

}

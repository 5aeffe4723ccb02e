package com.ibm.bpm.flm.impl;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.expimp.pack.InstallationPackageHelper;
import com.alvilin.expimp.pack.InstallationPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper that installs a snapshot from an installation package file.
 */
public class WLEInstallSnapshotHelper {

	/**
	 * Logger constants. used for logging in WLE
	 */
  private static Logger logger                   = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
      "WLEPIIMessages");

  private static final String CLASS_NAME  = WLEInstallSnapshotHelper.class.getName();

  /**
	 * Method to see if offline-install-group is specified and the user
	 * executing this operation has access to install snapshot
	 * 
	 * @return true if no offline-install-group is specified or if the current
	 *         user is authorized to install the offline snapshot
	 * @throws AlraNoException if the current user is not a member of any configured group
	 */
	public static boolean canDeployOffline() throws AlraNoException	{
		// Check list of users in offline-install-group -- if it exists
		ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
		// A missing server configuration means no offline-install restriction, so the install is
		// allowed.
		if (serverConfig == null)
			return true;
        	String[] offlineInstallGroups = serverConfig.getOfflineInstallGroup();
        	if (offlineInstallGroups == null || offlineInstallGroups.length == 0)
        		return true;
		// Becomes true once any non-blank group name is seen. A list holding only blank entries,
		// e.g. {"", "  "}, therefore still allows the install.
		boolean validInstallGroup = false;
		SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
		ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
		for (int i = 0; i < offlineInstallGroups.length; i++)	{
			String groupName = offlineInstallGroups[i];
			// Null and blank entries are skipped and do not count as a configured group.
			if (groupName == null || groupName.trim() == null || groupName.trim().length() < 1)
				continue;
			validInstallGroup = true;

			// Ensure that the user is a member of the group specified in the OfflineInstallGroup
			UserGroup userGroup = securityDelegate.getGroupByName(groupName.trim());
			ID<POType.UserGroup> userGroupId = null;
			// A name that does not resolve to a group leaves the ID null. That entry cannot
			// authorise the user, but it still counts as configured.
			if (userGroup != null)
				userGroupId = userGroup.getGroupId();
			// The first group the user belongs to authorises the install, and the remaining names
			// are not looked up.
			if (userGroupId != null && securityDelegate.isMemberOf(userId, userGroupId))
				return true;
		}
		
		// If we get here, then there was an <offline-install-group> defined, but the current user was not authorized
		// to install the snapshot
		if (validInstallGroup)	{
			// Reached only when a non-blank group was configured and no group matched. The method
			// throws here, so it never returns false.
			String userName = securityDelegate.getCurrentUserName(null);
			String message = "User " + userName + " is not authorized to install the snapshot." +
			" Ensure that the <offline-install-group> is a valid group and that " + userName + " is a member of the group.";
			logger.log(Level.SEVERE, message);
			throw new AlraNoException(message);		
		}
		// If we get here, then there was no <offline-install-group> defined, so we've authorized the install
		else
			return true;
	}
	
	/**
	 * Helper method to deploy a snapshot from an installation package file
	 * 
	 * @param snapshotInstallationPackageFile The installation package that includes the snapshot definition and installation instructions
	 * @param snapshot_id external id of the snapshot; read from the package if null or empty
	 * @param desiredInstallationState used for deploying to the customized state (beyond the default deployed state).
	 * @param deployOffline Flag used for setting whether this installation is local
	 *       deploying local (deployOffline) will investigate the <offline-install-group>
	 * @throws AlraNoException
	 */
	public static void deploySnapshot(File snapshotInstallationPackageFile, String snapshot_id, String desiredInstallationState, boolean deployOffline)
			throws AlraNoException	{
                // A null or empty id is read from the package file instead.
                if (snapshot_id == null || snapshot_id.length() == 0)
                    snapshot_id = InstallationPackageHelper.getSnapshotId(snapshotInstallationPackageFile);
                // The id must be in external string form so ID.fromExternalString can parse it.
                ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshot_id));
                deploySnapshot(snapshotInstallationPackageFile, snapshotId, desiredInstallationState, deployOffline);
        }
	/**
	 * Offline deploys run the group check first. It throws when the user is not authorised, so its
	 * boolean result needs no check here.
	 */
	public static void deploySnapshot(File snapshotInstallationPackageFile, ID<POType.Snapshot> snapshotId, String desiredInstallationState, boolean deployOffline)
			throws AlraNoException	{
		// Check list of users in offline-install-group -- if it exists
		if (deployOffline)
      canDeployOffline();

		InstallationStatus desiredInstallStatus = null;

		// The desired installation state is given as a numeric string
		if (desiredInstallationState != null && desiredInstallationState.length() != 0)	{
			// The state is a decimal string, e.g. "3" becomes InstallationStatus.valueOf(3L).
			// Non-numeric text makes Long.valueOf throw NumberFormatException before the package
			// is opened.
			desiredInstallStatus = InstallationStatus.valueOf(Long.valueOf(desiredInstallationState).longValue());
		}

		// Open the installation package
      InstallationPackage installPackage = new InstallationPackage(snapshotInstallationPackageFile);

		// Read the archive and the migration instructions
      List<MigrationInstruction> migrationInstructions = null;
      ExportImportPackage archive = null;
      // Both the archive and the instructions are read before the reader is closed. The finally
      // block closes it even when reading fails.
      InstallationPackageReader installReader = installPackage.createReader();
      try
      {
        archive = installReader.getExportImportPackage();
        migrationInstructions = installReader.getMigrationInstructions();
      } finally {
        installReader.close();
      }

    // Deployment runs only after the reader is closed, using the contents already read.
    performDeployment(snapshotId, migrationInstructions, archive, desiredInstallStatus);
	}

	/**
	 * Checks for an install conflict, drops instructions for absent snapshots, installs, then
	 * reloads the snapshot to decide activation.
	 */
	private static void performDeployment(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions, ExportImportPackage archive, InstallationStatus desiredInstallationState) throws AlraNoException {
      Snapshot snapshot = null;
      try
      {
         // The quiet lookup may give null for a snapshot not yet on the server, which counts as
         // not installed.
         snapshot = (Snapshot) SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
      }
      catch (AlraNoException ex)
      {
        WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { ex.getMessage() }, ex);
        throw new AlraNoException(UIMessages.getMessage("com.alvilin.server.exception.no.data"), ex);
      }

      // Without a desired state, an already installed snapshot is a conflict.
      if (desiredInstallationState == null && (snapshot != null && snapshot.getIsInstalled())) {

          // An already installed snapshot is accepted only when a desired state is given. Without
          // one, the error code is set so callers can tell this conflict apart.
          logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR", new Object[]{snapshotId});

          AlraNoException twex = new AlraNoException(UIMessages
                  .getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.InstallConflict"));
          twex.setErrorCodeString("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR");
          throw twex;
      }
      // Only instructions whose snapshots exist in the database reach the install call.
      migrationInstructions = eliminateUninstalledSnapshots(migrationInstructions);

      // Attempt to deploy
      RepositoryServicesDelegate rsd = RepositoryServicesDelegateFactory.getInstance().newInstance();
      rsd.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
      
        // above rsd call has side effects on snapshot, use it from here on
      try
      {
        // The install call changes the stored snapshot, so the copy read earlier may be stale or
        // null. It is read again here.
        snapshot = (Snapshot) SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
      }
      catch (AlraNoException ex)
      {
        WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { ex.getMessage() }, ex);

        throw new AlraNoException("Import did not complete successfully because of an unexpected error. Details: " + ex.getMessage());
      }
      
      // activate only for the default state or when the installation service was executed
      if(desiredInstallationState == null || desiredInstallationState.equals(InstallationStatus.InstallationServiceExecuted)) {
      // Other desired states stop after installation, with no UCA activation and no process server
      // notice.
      try
        {
        // Scheduled UCAs get the installed flag. The process server is told of the deployment only
        // when the snapshot is installed.
        RuntimeServicesDelegateFactory.getInstance().newInstance().activateScheduledUCAs(snapshotId, snapshot.getIsInstalled());
        if(snapshot.getIsInstalled()) {
          PAL.INSTANCE.getProcessServerActions().snapshotDeployed(
            new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId()));
          }
      } catch (PALException palEx) {
        logger.severe("Error deploying snapshot " + snapshot.getSnapshotId() + " on the process server: " + palEx.getMessage());
        throw AlraNoException.asAlraNoException(palEx);
        }
     }
  }
		
	// Eliminate instructions for those snapshots that were not imported
	private static List<MigrationInstruction> eliminateUninstalledSnapshots(List<MigrationInstruction> migrationInstructions)	{
		// Builds a new list in the original order and leaves the input untouched. Empty input
		// gives an empty list.
		List<MigrationInstruction> migInst = CollectionsFactory.newArrayList();
		SnapshotFactory sf = SnapshotFactory.getInstance();
		for (MigrationInstruction instruction : migrationInstructions)	{
			ID<POType.Snapshot> snapshotId = instruction.getSnapshotId();
			
			// Find out whether the snapshot exists
			Snapshot snapshot = null;
			try	{
				// Any AlraNoException from the lookup is treated as "not found", so that
				// instruction is dropped rather than failing the deploy.
				snapshot = sf.findByPrimaryKey(snapshotId);
			} catch (AlraNoException e)	{
				// Do nothing. The snapshot was not found in the DB
				snapshot = null;
			}
			
			// Keep the instruction only if the snapshot is in the DB
			if (snapshot != null)
				migInst.add(instruction);
		}
		return migInst;
	}

}

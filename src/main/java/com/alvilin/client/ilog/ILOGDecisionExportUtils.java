/*
 * Writes a RulesetBuilder's ruleset to a file as a zip archive under a project name. export
 * derives that name through getProjectName only when the caller passes null, then opens the file,
 * hands the builder a ZipOutputStream over it and closes the file stream afterward. getProjectName
 * walks from the service's versioning context to its branch and project to get the short name.
 * Both methods trace entry and exit at FINE and log failures at SEVERE through one class logger.
 */
package com.alvilin.client.ilog;

import com.ibm.rules.sdk.builder.RulesetBuilder;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

public class ILOGDecisionExportUtils
{

    private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ILOGDecisionExportUtils.class.getName();

    public static void export(String file, RulesetBuilder rb, TWProcess service, String itemName,
                              String projectName)
    {
        final String METHOD_NAME = "export";
        if(logger.isLoggable(Level.FINE))
             logger.entering(CLASS_NAME, METHOD_NAME);
        
        FileOutputStream fileOut;
        try
        {
            // A name from the caller is used as given; only a null name triggers the lookup, and
            // that lookup can itself return null when the project lookup fails.
            if(projectName == null)
                projectName = getProjectName(service, itemName);
            // Opening the stream creates or truncates the target file before anything is written
            // to it.
            fileOut = new FileOutputStream(file);
            try
            {
                rb.export(new ZipOutputStream(fileOut), projectName);
            }
            finally
            {
                // This runs even if rb.export throws, so the file handle is released before the
                // catch below logs the failure.
                fileOut.close();
            }
        }
        catch(Exception ex)
        {
            // Every failure, including one opening the file, is logged at SEVERE and rethrown so
            // callers can tell that the export failed.
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME,
                            ex.getMessage(), ex);
            // The original exception is kept as the cause of the unchecked RuntimeException.
            throw new RuntimeException(ex);
        }

        if(logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME);
    }

    /**
     * Builds "<project short name> - <service> - <item>" and passes it through ProjectNameHelper.
     * For example, "HR", "Review" and "Rule1" give "HR - Review - Rule1" before the helper runs.
     * Returns null if a AlraNoException occurs.
     */
    public static String getProjectName(TWProcess service, String itemName)
    {
        final String METHOD_NAME = "getProjectName";
        if(logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, METHOD_NAME);
        
        String projectName = null;
        try
        {
            // Each step feeds the next: the versioning context gives the branch id, the branch
            // gives the project id, and the project gives the short name. Only AlraNoException is
            // caught here, so any other exception propagates to the caller.
            VersioningContext vc = service.getVersioningContext();
            Branch branch = BranchFactory.getInstance().findByBranchId(vc.getBranchId());
            String projectShortName =
            ((Project)ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId())).getShortName();
            String serviceName = service.getName();
            projectName = ProjectNameHelper.getProjectName(projectShortName + " - " + serviceName +
                                                           " - " + itemName);
            
        }
        catch(AlraNoException ex)
        {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME,
                            ex.getMessage(), ex);
        }
        if(logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME, "projectName=" + projectName);

        return projectName;
    }

}

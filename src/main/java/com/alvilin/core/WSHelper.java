/*
 * Builds web-service URLs from the configured base URL. getWSDLURI resolves the versioning context
 * to a project: at the tip it goes through the branch, otherwise through the snapshot. It then
 * forms base/projectShortName[/encodedSnapshotName]/name, adds the extension and ends with ?WSDL.
 * getWSNameSpace forms base/name plus the extension, with no project or snapshot part. Both
 * methods read the base URL from configuration on every call, while the extension is read once
 * when the class is initialized.
 */
package com.alvilin.core;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WSHelper
{
    /**
     * Read once at class initialization, so a later change to the configured extension is not seen
     * by either method.
     */
    private static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

    public static String getWSDLURI(VersioningContext context, String name)
    {
        StringBuffer uri = new StringBuffer(128);
        String uriPrefix =  TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
        // A null base URL is skipped, so the result then starts with the slash added below. For
        // example, with project short name Shop, name order and extension E, a tip context gives
        // /Shop/orderE?WSDL.
        if (uriPrefix != null)
        {
            uri.append(uriPrefix);
        }
        Snapshot snapshot = null;
        ID<POType.Project> projectId = null;
        try
        {
            // At the tip the project comes from the branch and snapshot stays null. The snapshot
            // segment further down is only added off the tip, where snapshot was set.
            if (context.isTip())
            {
                Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
                projectId = branch.getProjectId(); 
            }
            else
            {
                snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
                projectId = snapshot.getProjectId();
            }
        }
        catch (AlraNoException e)
        {
            // Checked lookup failures are rethrown unchecked, so callers need no throws clause.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        Project processApp = null;
        try
        {
            processApp = ProjectFactory.getInstance().findByPrimaryKey(projectId);
            // A missing project becomes the same unchecked failure as a lookup error, instead of
            // failing later on getShortName.
            if (processApp == null)
            {
                throw new AlraNoException("Couldn't find process app for web service");
            }
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        
        uri.append('/');
        uri.append(processApp.getShortName());
        
        if (!context.isTip())
        {
            String snapshotName = snapshot.getName();
            // A null or empty snapshot name adds no segment, so the URL has the same shape as a
            // tip URL.
            if (snapshotName != null && !("".equals(snapshotName)))
            {
                uri.append('/');
                try
                {
                    // Form-encoded, so a space becomes + and a slash becomes %2F, which keeps the
                    // whole name in one path segment.
                    uri.append(URLEncoder.encode(snapshotName, "UTF-8"));
                } catch (UnsupportedEncodingException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        }
        uri.append('/');
        uri.append(name);
        uri.append(WEB_SERVICES_EXTENTION);
        uri.append("?WSDL");
        return uri.toString();
    }
    
    /** 
     * Returns the URI portion that will be the namespace of the web service (schema):
     * the configured base URL, the given name and the web services extension.
     */
    
    public static String getWSNameSpace(String name)
    {
        StringBuffer uri = new StringBuffer(128);
        String uriPrefix =  TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
        if (uriPrefix != null)
        {
            uri.append(uriPrefix);
        }
        uri.append("/");
        uri.append(name);
        uri.append(WEB_SERVICES_EXTENTION);
        return uri.toString();
    }
    
}

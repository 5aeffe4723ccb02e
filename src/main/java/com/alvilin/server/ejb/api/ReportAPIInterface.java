/*
 * Remote access to reports: fetching a Report within a versioning context, rendering one page's
 * content from an HttpRequestModel, and checking whether a report is exposed to the current user.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReportAPI service.
 */
public interface ReportAPIInterface extends EJBObject {
    public Report getReport(ID<POType.Report> id, VersioningContext portalVersioningContext) throws RemoteException, AlraNoException;
    /**
     * Content comes back as one String. The report and page ids have distinct generic types, so
     * passing them in the wrong order fails to compile.
     */
    public String getReportContent(ID<POType.Report> id, ID<POType.ReportPage> pageId, HttpRequestModel request, VersioningContext versioningContext) throws RemoteException, AlraNoException;
    /**
     * The versioning context comes first here, while getReport takes it last.
     */
    public boolean isReportExposedToCurrentUser(VersioningContext versioningContext, Reference<POType.Report> reportRef) throws RemoteException, AlraNoException;
}

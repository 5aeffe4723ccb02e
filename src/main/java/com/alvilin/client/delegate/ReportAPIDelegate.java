/*
 * Declares the remote report calls, bound by DelegateBean to EJB_REPORT_API: fetching a report,
 * fetching its rendered page content, and checking whether the current user may see it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

/**
 * Reports: retrieval, rendered page content and exposure.
 */
@DelegateBean(jndiConstant = "EJB_REPORT_API", remoteInterfaceName = "com.alvilin.server.ejb.api.ReportAPIInterface")
public interface ReportAPIDelegate extends AbstractDelegate {
    /**
     * The VersioningContext comes last here and in getReportContent, but first in
     * isReportExposedToCurrentUser, so check the order when calling.
     */
    public Report getReport(ID<POType.Report> id, VersioningContext portalVersioningContext) throws AlraNoException;
    /**
     * Takes both the report ID and a page ID plus the HttpRequestModel, and returns the content as
     * a String.
     */
    public String getReportContent(ID<POType.Report> id, ID<POType.ReportPage> pageId, HttpRequestModel request, VersioningContext versioningContext) throws AlraNoException;
    public boolean isReportExposedToCurrentUser(VersioningContext versioningContext, Reference<POType.Report> reportRef) throws AlraNoException;
}

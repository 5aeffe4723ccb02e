/*
 * Declares the remote export and import operations, bound by DelegateBean to
 * EJB_EXPORT_IMPORT_SERVICE. Most take a VersioningContext first. export and
 * findExportDependencies both take an ExportInfo, and findExportDependencies also returns one, so
 * its answer has the shape that export accepts.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.ExportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Export and import of repository content.
 */
@DelegateBean(jndiConstant = "EJB_EXPORT_IMPORT_SERVICE", remoteInterfaceName = "com.alvilin.server.ejb.expimp.ExportImportServiceInterface")
public interface ExportImportServiceDelegate extends AbstractDelegate {
    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws AlraNoException;
    /**
     * Unlike importModel, this takes no context: it gets branch-creation details and a file name
     * string, and returns a VersioningContext.
     */
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws AlraNoException;
    public ExportResult export(VersioningContext context, ExportInfo exportInfo) throws AlraNoException;
    public ExportInfo findExportDependencies(VersioningContext context, ExportInfo exportInfo) throws AlraNoException;
    /**
     * The raw Set and List types here carry no element type, so callers must cast what they take
     * out and the compiler checks nothing.
     */
    public Set getNamesForType(VersioningContext context, POType type) throws AlraNoException;
    public Set getExternalIdsForType(VersioningContext context, POType type) throws AlraNoException;
    public List basicReport(VersioningContext context, List processIds) throws AlraNoException;
    public void sendStatusReport(StatusObject obj) throws AlraNoException;
    /**
     * Works from package descriptors rather than a context: one descriptor plus a collection of
     * toolkit descriptors.
     */
    public ExportImportPackage exportWithDependencies(PackageDescriptor descriptor, Collection<PackageDescriptor> toolkitDescriptors) throws AlraNoException;
}

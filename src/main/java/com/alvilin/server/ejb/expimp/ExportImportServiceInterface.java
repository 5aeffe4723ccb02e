/*
 * Remote import and export of models. It imports into a versioning context or into a new branch
 * from a file, exports what an ExportInfo selects, and packages a descriptor with its toolkit
 * descriptors. Helper calls find export dependencies, list names and external ids per POType,
 * build a basic report over process ids, and send status objects.
 */
package com.alvilin.server.ejb.expimp;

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

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ExportImportService service.
 */
public interface ExportImportServiceInterface extends EJBObject {
    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws RemoteException, AlraNoException;
    /**
     * Unlike importModel, this takes branch creation details and a file String, and returns a
     * VersioningContext rather than an ImportResult.
     */
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws RemoteException, AlraNoException;
    public ExportResult export(VersioningContext context, ExportInfo exportInfo) throws RemoteException, AlraNoException;
    /**
     * Takes and returns an ExportInfo, so its result has the type that export accepts.
     */
    public ExportInfo findExportDependencies(VersioningContext context, ExportInfo exportInfo) throws RemoteException, AlraNoException;
    /**
     * Returns a raw Set, as getExternalIdsForType does, and basicReport uses raw Lists, so element
     * types are not checked by the compiler.
     */
    public Set getNamesForType(VersioningContext context, POType type) throws RemoteException, AlraNoException;
    public Set getExternalIdsForType(VersioningContext context, POType type) throws RemoteException, AlraNoException;
    public List basicReport(VersioningContext context, List processIds) throws RemoteException, AlraNoException;
    public void sendStatusReport(StatusObject obj) throws RemoteException, AlraNoException;
    public ExportImportPackage exportWithDependencies(PackageDescriptor descriptor, Collection<PackageDescriptor> toolkitDescriptors) throws RemoteException, AlraNoException;
}

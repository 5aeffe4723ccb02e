/*
 * Declares the write side of an export/import package, the counterpart of
 * ExportImportPackageReader: descriptor, manifest, object XML addressed by ID or by path,
 * per-object metadata tags, external files, nested writers per toolkit, and close.
 */
package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;

import java.io.File;
import java.util.Map;
import java.util.jar.Manifest;

import org.jdom.Element;

public interface ExportImportPackageWriter {

    public void setDescriptor(PackageDescriptor descriptor) throws AlraNoException;

    public void setManifest(Manifest manifest) throws AlraNoException;

    public void setObjectXml(ID<?> objectOid, Element doc) throws AlraNoException;

    public void setObjectXml(String path, Element doc) throws AlraNoException;

    /**
     * Takes the same map shape that ExportImportPackageReader.getMetadata returns: object ID to
     * tag name and value.
     */
    public void setMetadata(Map<ID, Map<String, String>> meta) throws AlraNoException;

    public void addExternalFile(File global, ID<?> soid, String logicalPath) throws AlraNoException;

    public ExportImportPackageWriter getToolkitWriter(VersioningContext toolkitVc) throws AlraNoException;

    public void close();

}

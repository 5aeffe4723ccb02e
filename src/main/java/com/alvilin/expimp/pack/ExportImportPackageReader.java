package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import org.jdom.Element;

/**
 * Read side of an export package. ExportImportPackageHelper treats a successful getDescriptor call
 * as proof that a file is in this package format.
 */
public interface ExportImportPackageReader {

    public PackageDescriptor getDescriptor() throws AlraNoException;

    public Manifest getManifest() throws AlraNoException;

    /**
     * Objects can be fetched by ID or by path inside the package. ExportImportPackageWriter has
     * matching setObjectXml variants.
     */
    public Element getObjectXml(ID<?> soid) throws AlraNoException;

    public Element getObjectXml(String path) throws AlraNoException;

    /**
     * Get all tags associated with the objects contained in this package.
     * 
     * @return
     * @throws AlraNoException
     */
    public Map<ID, Map<String, String>> getMetadata() throws AlraNoException;

    public void replaceObjectXml(ID<?> objectOid, Element doc);

    /**
     * Toolkit readers give access to the toolkit snapshots carried inside this package.
     */
    public ExportImportPackageReader getToolkitReader(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    public InputStream getObjectFileInputStream(ID<?> soid, String logicalFilePath) throws AlraNoException;

    public long getObjectFileSize(ID<?> soid, String logicalFilePath) throws AlraNoException;

    /**
     * Releases the underlying package. Callers in this package call it once they are done, in a
     * finally block where one is used.
     */
    public void close();

    public List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException;

    public void replaceDescriptor(PackageDescriptor descriptor) throws AlraNoException;

    /**
     * This method should ONLY be used for TES value objects for the coach transformation.
     * do not use unless you know what you are doing.
     */
    @Deprecated
    public boolean isCoachTransformRequired();

    public void generateNewTag(ID<?> object, String tagName, String tagValue);

}

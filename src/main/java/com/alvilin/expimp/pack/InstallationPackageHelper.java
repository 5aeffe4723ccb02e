package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.File;

/**
 * Miscellaneous helper methods for reading an installation package.
 */
public class InstallationPackageHelper {

    /**
     * Returns the snapshot ID contained in this installation package
     */
    public static String getSnapshotId(File packageFile) throws AlraNoException {
        // Extracts the embedded export archive to a temp file, then reads the snapshot ID from
        // that archive's descriptor target.
        InstallationPackage instlPkg = new InstallationPackage(packageFile);
        ExportImportPackage pkg = instlPkg.createReader().getExportImportPackage();
        ExportImportPackageReader reader = pkg.createReader();
        String snapshotId = reader.getDescriptor().getTarget().getSnapshot().getId();
        // Only the inner export reader is closed here, and only on success. Any exception before
        // this line propagates as AlraNoException.
        reader.close();
        return snapshotId;
    }

}

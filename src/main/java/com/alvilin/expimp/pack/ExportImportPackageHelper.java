/*
 * Classifies a package file and reads its snapshot ID through ExportImportPackage readers.
 * getExportImportPackageType returns THUNDERDOME when a reader opens and its descriptor reads. On
 * any exception it falls back to BPMNZipFileHandler, which scans the zip entries for the BPMN 2.0
 * namespace, and returns BPMN if found. Otherwise, including when that scan cannot read the zip,
 * it returns PRE_THUNDERDOME. getSnapshotId follows descriptor, target and snapshot to the ID and
 * closes the reader.
 */
package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ibmInterchange.BPMNZipFileHandler;
import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.util.logging.Logger;

public class ExportImportPackageHelper {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    public enum ExportImportPackageType {
        UNKNOWN, PRE_THUNDERDOME, BPMN, THUNDERDOME
    }

    public static ExportImportPackageType getExportImportPackageType(File file) {

        ExportImportPackage archive = new ExportImportPackage(file);
        ExportImportPackageReader reader = null;
        try {
            reader = archive.createReader();
            reader.getDescriptor();
        } catch (Exception e) {
            BPMNZipFileHandler bpmnCheck = new BPMNZipFileHandler(file);
            if (bpmnCheck.hasSupportedContent()) {
                return ExportImportPackageType.BPMN;
            } else {
                return ExportImportPackageType.PRE_THUNDERDOME;
            }
        } finally {
            // reader stays null when createReader itself threw. This finally runs before the catch
            // block's return, so an opened reader is closed on every path.
            if (reader != null) {
                reader.close();
            }
        }
        return ExportImportPackageType.THUNDERDOME;
    }

    /**
     * Exceptions from opening the package or reading the descriptor propagate as
     * AlraNoException.
     */
    public static String getSnapshotId(File packageFile) throws AlraNoException {
        ExportImportPackage pkg = new ExportImportPackage(packageFile);
        ExportImportPackageReader reader = pkg.createReader();
        try {
            return reader.getDescriptor().getTarget().getSnapshot().getId();
        } finally {
            reader.close();
        }
    }

}

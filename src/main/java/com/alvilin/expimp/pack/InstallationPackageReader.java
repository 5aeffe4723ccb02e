/*
 * Reads the export-import package and the migration instructions out of an installation package;
 * either read can fail with AlraNoException.
 */
package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;

import java.util.List;

/**
 * Read side of an installation package.
 */
public interface InstallationPackageReader {

    public ExportImportPackage getExportImportPackage() throws AlraNoException;

    public List<MigrationInstruction> getMigrationInstructions() throws AlraNoException;

    public void close();
}

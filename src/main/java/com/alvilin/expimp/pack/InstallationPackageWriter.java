package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.File;
import java.util.Map;

/**
 * Write side of an installation package.
 */
public interface InstallationPackageWriter {

    public void setExportImportPackage(File file) throws AlraNoException;

    /**
     * @param migrationInstructions the action per snapshot ID, in external form
     */
    public void setMigrationInstruction(Map<String, String> migrationInstructions) throws AlraNoException;

    /**
     * Must be called to finish the package.
     */
    public void close();
}

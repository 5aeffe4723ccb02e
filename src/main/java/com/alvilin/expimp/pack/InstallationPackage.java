/*
 * Reads and writes an installation archive, a jar holding one inner export package under the entry
 * "export.twx" and a migration instruction XML under MIGRATION_INSTRUCTIONS_XML. WriterImpl opens
 * the jar output stream in its constructor with a minimal manifest; setExportImportPackage and
 * setMigrationInstruction each append one entry, and close finishes the stream. ReaderImpl opens
 * the jar file once. Its getExportImportPackage copies the inner entry to a temporary file, and
 * its getMigrationInstructions parses the XML into MigrationInstruction objects. Both inner
 * classes are non-static and use the outer file field.
 */
package com.alvilin.expimp.pack;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.migrationInstructions.ArrayOfMigrationInstruction;
import com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstructionsDocument;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlOptions;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Representation of an installation package archive. The installation package contains a snapshot
 * export archive and the migration instruction document. Only one snapshot export archive will be part of the installation package.
 * 
 */
public class InstallationPackage implements Serializable {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = InstallationPackage.class.getName();

    private static final long serialVersionUID = 4527009094042962345L;

    /**
     * Entry name written by WriterImpl.setMigrationInstruction and looked up by
     * ReaderImpl.getMigrationInstructions.
     */
    public static final String MIGRATION_INSTRUCTIONS_XML = "META-INF/migrationInstructions.xml";

    private File file;

    public InstallationPackage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * The writer opens a FileOutputStream on the archive path at once, which creates the file or
     * truncates an existing one, so an existing package loses its contents before anything is
     * written.
     */
    public InstallationPackageWriter createWriter() throws AlraNoException {
        return new WriterImpl(file);
    }

    /**
     * The reader opens the archive as a JarFile immediately and keeps it open; the caller must
     * call close on the returned reader.
     */
    public InstallationPackageReader createReader() throws AlraNoException {
        return new ReaderImpl(file);
    }

    /**
     * Writes entries in call order into one JarOutputStream. Each set method adds an entry with a
     * fixed name, so calling one twice makes JarOutputStream reject the duplicate name with a
     * ZipException, rethrown through AlraNoException.asAlraNoException.
     */
    class WriterImpl implements InstallationPackageWriter {
        private JarOutputStream jarOutputStream;

        private XMLOutputter xmlOutputter;

        private WriterImpl() {
            xmlOutputter = new XMLOutputter(org.jdom.output.Format.getRawFormat()
                    .setEncoding("UTF-8")
                    .setExpandEmptyElements(false)
                    .setOmitDeclaration(false)
                    .setOmitEncoding(false)
                    .setIndent("    ")
                    .setTextMode(org.jdom.output.Format.TextMode.PRESERVE)
                    .setLineSeparator("\n"));
        }

        /**
         * This writer's constructor creates a ready to use jarOutputStream
         * 
         * @param file
         * @throws AlraNoException
         */
        public WriterImpl(File file) throws AlraNoException {
            this();
            try {
                Manifest manifest = new Manifest();
                manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
                // JarOutputStream writes the manifest first, as META-INF/MANIFEST.MF, so every
                // later entry follows it; closing the jar stream also closes the FileOutputStream.
                jarOutputStream = new JarOutputStream(new FileOutputStream(file), manifest);
            }
            // catch any and all exceptions
            catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        public void setExportImportPackage(File file) throws AlraNoException {
            try {

                // Same fixed name that ReaderImpl.getExportImportPackage looks up; both must stay
                // in step.
                JarEntry entry = new JarEntry("export.twx");
                jarOutputStream.putNextEntry(entry);

                FileInputStream fis = new FileInputStream(file);
                try {
                    UtilityAllCore.copyStream(fis, jarOutputStream);
                } finally {
                    fis.close();
                }
                jarOutputStream.closeEntry();
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Maps snapshot ID to action name and writes the result as one XML entry. A null or empty
         * map still writes the entry with an empty instruction array, so the reader still finds
         * it.
         */
        public void setMigrationInstruction(Map<String, String> migrationInstructions) throws AlraNoException {

            ArrayOfMigrationInstruction instructions = ArrayOfMigrationInstruction.Factory.newInstance();
            if (migrationInstructions != null) {
                Set<Map.Entry<String, String>> entrySet = migrationInstructions.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    // Snapshots whose action is LEAVE, compared case-insensitively, are left out.
                    // A null value throws NullPointerException, and because this loop is outside
                    // the try, it is not wrapped in AlraNoException.
                    if (!entry.getValue().equalsIgnoreCase(MigrationInstruction.Action.LEAVE.name())) {
                        com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction =
                                instructions.addNewInstruction();
                        instruction.setSnapshotId(entry.getKey());
                        // Key and value are copied as given: an entry "s1" mapped to a non-LEAVE
                        // action becomes one instruction with snapshot ID "s1" and that action
                        // text.
                        instruction.setAction(entry.getValue());
                    }
                }
            }

            try {
                final JarEntry entry = new JarEntry(MIGRATION_INSTRUCTIONS_XML);

                final MigrationInstructionsDocument instructionsDoc = MigrationInstructionsDocument.Factory.newInstance();

                instructionsDoc.setMigrationInstructions(instructions);

                jarOutputStream.putNextEntry(entry);

                // Binds the instruction schema namespace to the prefix "p", so XmlBeans writes
                // elements as p:... rather than with a generated prefix.
                Map<String, String> suggestedPrefixesMap =
                        CollectionsFactory.buildMap(Arrays.asList(Pair.create(
                                "http://alvilin.com/schema/alrano/7.0.0/migrationInstructions.xsd", "p")));
                instructionsDoc.save(jarOutputStream, new XmlOptions().setSavePrettyPrint().setSavePrettyPrintIndent(4)
                        .setSaveSuggestedPrefixes(suggestedPrefixesMap));
                jarOutputStream.closeEntry();
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        /**
         * closeEntry has no effect when no entry is open, so close may follow any set method. A
         * failed flush is only logged, and the stream still goes to IoUtils.safeClose.
         */
        public void close() {

            try {
                jarOutputStream.closeEntry();
                jarOutputStream.flush();
            } catch (IOException e) {
                WLELoggerUtils.logWarning(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_OUTPUT_STREAM_WARNING",
                        new Object[] { e.getMessage() }, e);
            } finally {
                IoUtils.safeClose(jarOutputStream);
            }
        }
    }

    /**
     * Holds one JarFile open from construction until close; each read method takes its entries
     * from it.
     */
    class ReaderImpl implements InstallationPackageReader {

        private JarFile jarFile;

        private SAXBuilder documentBuilder;

        public ReaderImpl(File file) throws AlraNoException {
            try {
                // Opening here makes a missing or non-zip file fail in the constructor, rethrown
                // through AlraNoException.asAlraNoException, before any read method runs.
                jarFile = new JarFile(file);
                documentBuilder = new SAXBuilder();
                documentBuilder.setValidation(false);
            }
            // catch any and all exceptions
            catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        public void close() {
            try {
                if (jarFile != null) {
                    jarFile.close();
                }
            } catch (IOException ex) {
                // This file is the outer InstallationPackage's field, reachable because ReaderImpl
                // is an inner class.
                WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_JAR_FILE", new Object[] { file,
                        ex.getMessage() }, ex);
            }
        }

        /**
         * Copies the inner export package out of the jar so ExportImportPackage works on an
         * ordinary file; the returned package points at that temporary copy, not at the
         * installation archive.
         */
        public ExportImportPackage getExportImportPackage() throws AlraNoException {

            try {
                // A package without this entry fails here and surfaces as AlraNoException.
                final JarEntry entry = jarFile.getJarEntry("export.twx");
                final InputStream is = jarFile.getInputStream(entry);
                // createTempFile makes a new uniquely named file, prefix "export" and suffix
                // ".twx", in the default temp directory, so repeated calls never overwrite an
                // earlier copy.
                final File file = File.createTempFile("export", ".twx");

                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    UtilityAllCore.copyStream(is, fos);
                } catch (Exception e) {
                    throw AlraNoException.asAlraNoException(e);
                } finally {
                    IoUtils.safeClose(is);
                    IoUtils.safeClose(fos);
                }
                return new ExportImportPackage(file);
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        /**
         * Parses the instruction entry with XmlBeans and converts each element, in document order,
         * into the domain MigrationInstruction type.
         */
        public List<MigrationInstruction> getMigrationInstructions() throws AlraNoException {

            try {
                // A missing instruction entry fails here and surfaces as AlraNoException.
                final JarEntry entry = jarFile.getJarEntry(MIGRATION_INSTRUCTIONS_XML);
                final InputStream inputStream = jarFile.getInputStream(entry);

                try {
                    final MigrationInstructionsDocument document = MigrationInstructionsDocument.Factory.parse(inputStream);
                    final ArrayOfMigrationInstruction migrationInstructions = document.getMigrationInstructions();
                    final List<MigrationInstruction> instructionList = CollectionsFactory.newArrayList();
                    for (com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction : migrationInstructions
                            .getInstructionList()) {
                        // In archives written by WriterImpl, LEAVE actions were dropped at write
                        // time, so none appear here; an empty instruction array yields an empty
                        // list.
                        instructionList.add(MigrationInstruction.getInsruction(instruction));
                    }
                    return instructionList;
                } finally {
                    // Only the entry stream is closed here; the JarFile stays open for further
                    // reads until close.
                    IoUtils.safeClose(inputStream);
                }
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
    }
}

/*
 * Reads and writes package files that are zip archives of a descriptor, manifest, tags, object
 * XML, object files and nested toolkit packages. createReader opens a ReaderImpl that parses the
 * tag entry at once and every other entry on request, keeping replaced object XML and a replaced
 * descriptor in memory. createWriter truncates the file, and a WriterImpl adds entries in call
 * order while holding tags and toolkit packages back until close. Toolkits nest: the reader
 * extracts each one to a temporary file and opens a reader on it, and the writer fills one
 * temporary file per snapshot through a nested writer. Both must be closed to free the zip and
 * delete the temporary files.
 */
package com.alvilin.expimp.pack;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.xmlbeans.XmlOptions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * An export package (.twx): a zip holding the package descriptor, a manifest, the XML of each
 * object, the tags of the objects, the files of objects, and the packages of the toolkit snapshots
 * it carries. Entries:
 * <ul>
 * <li><code>META-INF/package.xml</code> the descriptor, <code>META-INF/MANIFEST.MF</code> the
 * manifest, <code>META-INF/metadata.xml</code> the tags;</li>
 * <li><code>objects/&lt;external ID&gt;.xml</code> the XML of an object, or any other path;</li>
 * <li><code>files/&lt;external ID&gt;/&lt;logical path&gt;</code> a file of an object;</li>
 * <li><code>toolkits/&lt;external snapshot ID&gt;.twx</code> the package of a toolkit snapshot.</li>
 * </ul>
 */
public class ExportImportPackage implements Serializable {
    /**
     * Only WriterImpl.close uses it, to log failures it does not rethrow.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final long serialVersionUID = 1L;

    /**
     * Entry names inside the zip; they are package-private, so the rest of this package can see
     * them.
     */
    static final String DESCRIPTOR_ENTRY = "META-INF/package.xml";
    static final String MANIFEST_ENTRY = "META-INF/MANIFEST.MF";
    static final String METADATA_ENTRY = "META-INF/metadata.xml";
    static final String OBJECTS = "objects/";
    static final String FILES = "files/";
    static final String TOOLKITS = "toolkits/";
    private static final String PACKAGE_SUFFIX = ".twx";

    private File file;

    public ExportImportPackage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Opens the package; fails when the file is not a zip.
     */
    public ExportImportPackageReader createReader() throws AlraNoException {
        return new ReaderImpl(file);
    }

    /**
     * Creates or truncates the file.
     */
    public ExportImportPackageWriter createWriter() throws AlraNoException {
        return new WriterImpl(file);
    }

    /**
     * For example, an ID whose external string is X maps to objects/X.xml.
     */
    private static String objectPath(ID<?> id) {
        return OBJECTS + ID.toExternalString(id) + ".xml";
    }

    private static String filePath(ID<?> id, String logicalPath) {
        // The logical path is appended as given, so a path with slashes gives a deeper entry name,
        // such as files/X/a/b.txt for a/b.txt.
        return FILES + ID.toExternalString(id) + "/" + logicalPath;
    }

    private static String toolkitPath(ID<POType.Snapshot> snapshotId) {
        return TOOLKITS + ID.toExternalString(snapshotId) + PACKAGE_SUFFIX;
    }

    class ReaderImpl implements ExportImportPackageReader {

        private ZipFile zipFile;
        private PackageDescriptor descriptor;
        /**
         * Replacement XML by object ID, consulted before the zip by getObjectXml(ID).
         */
        private Map<ID, Element> replacedObjects = CollectionsFactory.newHashMap();
        /**
         * Tags by object ID: filled by the constructor, extended by generateNewTag, and handed out
         * live by getMetadata.
         */
        private Map<ID, Map<String, String>> metadata = CollectionsFactory.newHashMap();
        /**
         * Every nested reader and temporary file opened here is recorded so that close can release
         * them.
         */
        private List<ExportImportPackageReader> toolkitReaders = CollectionsFactory.newArrayList();
        private List<File> toolkitFiles = CollectionsFactory.newArrayList();

        /**
         * Reads the tags at once; the zip file stays open until close is called.
         */
        ReaderImpl(File file) throws AlraNoException {
            try {
                // A file that is not a zip makes this throw, which the catch turns into an
                // AlraNoException.
                zipFile = new ZipFile(file);
                ZipEntry entry = zipFile.getEntry(METADATA_ENTRY);
                if (entry != null) {
                    // Expects object elements with an id attribute and tag children with a name
                    // attribute and text; a repeated tag name keeps the last text, and a repeated
                    // id replaces the earlier tag map.
                    for (Object o : parse(entry).getChildren("object")) {
                        Element object = (Element) o;
                        Map<String, String> tags = CollectionsFactory.newHashMap();
                        for (Object t : object.getChildren("tag")) {
                            tags.put(((Element) t).getAttributeValue("name"), ((Element) t).getText());
                        }
                        metadata.put(ID.fromExternalString(object.getAttributeValue("id")), tags);
                    }
                }
            } catch (Exception e) {
                // The constructor fails, so the caller gets no reader to close; closing here
                // releases the zip file.
                close();
                throw AlraNoException.asAlraNoException(e);
            }
        }

        private ZipEntry getEntry(String path) throws AlraNoException {
            ZipEntry entry = zipFile.getEntry(path);
            if (entry == null) {
                // Reports a missing entry by its path rather than returning null.
                throw new AlraNoException("The package " + file + " holds no " + path);
            }
            return entry;
        }

        private Element parse(ZipEntry entry) throws Exception {
            InputStream in = zipFile.getInputStream(entry);
            try {
                SAXBuilder builder = new SAXBuilder();
                // Every external entity resolves to empty input, so a DOCTYPE reference is never
                // fetched from outside the zip.
                builder.setEntityResolver(new EntityResolver() {
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // Detached so the root has no document and the caller can attach it elsewhere.
                return builder.build(in).detachRootElement();
            } finally {
                // The entry stream is closed even when parsing fails.
                IoUtils.safeClose(in);
            }
        }

        public PackageDescriptor getDescriptor() throws AlraNoException {
            // Parsed once and cached; replaceDescriptor sets the same field, so after it the zip's
            // descriptor is not read.
            if (descriptor == null) {
                InputStream in = null;
                try {
                    in = zipFile.getInputStream(getEntry(DESCRIPTOR_ENTRY));
                    // A missing entry and a parse failure both reach the caller as
                    // AlraNoException.
                    descriptor = PackageDocument.Factory.parse(in).getPackage();
                } catch (Exception e) {
                    throw AlraNoException.asAlraNoException(e);
                } finally {
                    IoUtils.safeClose(in);
                }
            }
            return descriptor;
        }

        /**
         * Not cached: each call reads the entry again.
         */
        public Manifest getManifest() throws AlraNoException {
            InputStream in = null;
            try {
                in = zipFile.getInputStream(getEntry(MANIFEST_ENTRY));
                return new Manifest(in);
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            } finally {
                IoUtils.safeClose(in);
            }
        }

        public Element getObjectXml(ID<?> soid) throws AlraNoException {
            Element replaced = replacedObjects.get(soid);
            // Only this overload consults replacements; reading by path always goes to the zip.
            return replaced != null ? replaced : getObjectXml(objectPath(soid));
        }

        public Element getObjectXml(String path) throws AlraNoException {
            try {
                return parse(getEntry(path));
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        public Map<ID, Map<String, String>> getMetadata() throws AlraNoException {
            return metadata;
        }

        /**
         * Later reads of the object give the new XML; the file is not changed.
         */
        public void replaceObjectXml(ID<?> objectOid, Element doc) {
            replacedObjects.put(objectOid, doc);
        }

        /**
         * Extracts the toolkit's package to a temporary file, deleted on close.
         */
        public ExportImportPackageReader getToolkitReader(ID<POType.Snapshot> snapshotId) throws AlraNoException {
            // Each call extracts a new copy and opens a new reader, even for a snapshot asked for
            // before.
            return openToolkit(getEntry(toolkitPath(snapshotId)));
        }

        private ExportImportPackageReader openToolkit(ZipEntry entry) throws AlraNoException {
            InputStream in = null;
            OutputStream out = null;
            try {
                File toolkitFile = File.createTempFile("toolkit", PACKAGE_SUFFIX);
                // Recorded before the copy, so close deletes the file even if copying fails.
                toolkitFiles.add(toolkitFile);
                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(toolkitFile);
                UtilityAllCore.copyStream(in, out);
                // Closed before the file is opened as a zip, so every byte is on disk first.
                out.close();
                // The copy is opened as a package in its own right, so its own toolkits can nest
                // further.
                ExportImportPackageReader reader = new ExportImportPackage(toolkitFile).createReader();
                toolkitReaders.add(reader);
                return reader;
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            } finally {
                IoUtils.safeClose(in);
                IoUtils.safeClose(out);
            }
        }

        /**
         * The caller must close the returned stream; it reads from this zip file.
         */
        public InputStream getObjectFileInputStream(ID<?> soid, String logicalFilePath) throws AlraNoException {
            try {
                return zipFile.getInputStream(getEntry(filePath(soid, logicalFilePath)));
            } catch (IOException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        public long getObjectFileSize(ID<?> soid, String logicalFilePath) throws AlraNoException {
            // ZipEntry.getSize returns -1 when the size is not known.
            return getEntry(filePath(soid, logicalFilePath)).getSize();
        }

        public void close() {
            // Nested readers close before their temporary files are deleted, and this zip closes
            // last; the lists are cleared so a second close has nothing left to release.
            for (ExportImportPackageReader reader : toolkitReaders) {
                reader.close();
            }
            toolkitReaders.clear();
            for (File toolkitFile : toolkitFiles) {
                toolkitFile.delete();
            }
            toolkitFiles.clear();
            IoUtils.safeClose(zipFile);
        }

        /**
         * Opens every entry under toolkits/, extracting a fresh copy on each call, as
         * getToolkitReader does.
         */
        public List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException {
            List<ExportImportPackageReader> readers = CollectionsFactory.newArrayList();
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith(TOOLKITS)) {
                    readers.add(openToolkit(entry));
                }
            }
            return readers;
        }

        /**
         * Later reads of the descriptor give the new one; the file is not changed.
         */
        public void replaceDescriptor(PackageDescriptor descriptor) throws AlraNoException {
            // The given descriptor is held as is, so later changes to it show through
            // getDescriptor.
            this.descriptor = descriptor;
        }

        /**
         * Coaches are written in their current form, so the packages this class writes never need
         * the transform.
         */
        @Deprecated
        public boolean isCoachTransformRequired() {
            return false;
        }

        public void generateNewTag(ID<?> object, String tagName, String tagValue) {
            // Creates an object's tag map on its first tag; the change is seen through getMetadata
            // but never written to the file.
            Map<String, String> tags = metadata.get(object);
            if (tags == null) {
                tags = CollectionsFactory.newHashMap();
                metadata.put(object, tags);
            }
            tags.put(tagName, tagValue);
        }
    }

    class WriterImpl implements ExportImportPackageWriter {

        /**
         * Kept so a parent writer can copy the finished package and then delete it.
         */
        private File file;
        private ZipOutputStream out;
        /**
         * Held by reference, so changes made to the map before close are written.
         */
        private Map<ID, Map<String, String>> metadata;
        /**
         * Insertion order decides the order of the toolkit entries that close writes.
         */
        private Map<ID<POType.Snapshot>, WriterImpl> toolkitWriters =
                new LinkedHashMap<ID<POType.Snapshot>, WriterImpl>();

        WriterImpl(File file) throws AlraNoException {
            this.file = file;
            try {
                out = new ZipOutputStream(new FileOutputStream(file));
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        public void setDescriptor(PackageDescriptor descriptor) throws AlraNoException {
            try {
                PackageDocument document = PackageDocument.Factory.newInstance();
                document.setPackage(descriptor);
                // Entries go out at once, in call order; a second entry of the same name makes
                // ZipOutputStream throw, which is wrapped as AlraNoException.
                out.putNextEntry(new ZipEntry(DESCRIPTOR_ENTRY));
                document.save(out, new XmlOptions().setSavePrettyPrint());
                out.closeEntry();
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        public void setManifest(Manifest manifest) throws AlraNoException {
            try {
                out.putNextEntry(new ZipEntry(MANIFEST_ENTRY));
                manifest.write(out);
                out.closeEntry();
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        public void setObjectXml(ID<?> objectOid, Element doc) throws AlraNoException {
            setObjectXml(objectPath(objectOid), doc);
        }

        public void setObjectXml(String path, Element doc) throws AlraNoException {
            try {
                out.putNextEntry(new ZipEntry(path));
                // The clone has no parent, which a new Document needs, and it leaves the caller's
                // element where it is.
                new XMLOutputter(Format.getPrettyFormat()).output(new Document((Element) doc.clone()), out);
                out.closeEntry();
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        /**
         * The tags are written when the package is closed.
         */
        public void setMetadata(Map<ID, Map<String, String>> meta) throws AlraNoException {
            this.metadata = meta;
        }

        public void addExternalFile(File global, ID<?> soid, String logicalPath) throws AlraNoException {
            InputStream in = null;
            try {
                in = new FileInputStream(global);
                // The source file is copied whole under files/; only the ID and logical path name
                // the entry, not the source file's own name.
                out.putNextEntry(new ZipEntry(filePath(soid, logicalPath)));
                UtilityAllCore.copyStream(in, out);
                out.closeEntry();
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            } finally {
                IoUtils.safeClose(in);
            }
        }

        /**
         * The toolkit's package is written to a temporary file and added to this package when it
         * is closed.
         */
        public ExportImportPackageWriter getToolkitWriter(VersioningContext toolkitVc) throws AlraNoException {
            // One nested writer per snapshot ID: asking again for the same snapshot returns the
            // same writer.
            WriterImpl writer = toolkitWriters.get(toolkitVc.getSnapshotId());
            if (writer == null) {
                try {
                    // A new temporary file for each snapshot not yet seen; the nested writer
                    // truncates it.
                    writer = new WriterImpl(File.createTempFile("toolkit", PACKAGE_SUFFIX));
                } catch (IOException e) {
                    throw AlraNoException.asAlraNoException(e);
                }
                toolkitWriters.put(toolkitVc.getSnapshotId(), writer);
            }
            return writer;
        }

        /**
         * Failures are logged, not thrown.
         */
        public void close() {
            try {
                for (Map.Entry<ID<POType.Snapshot>, WriterImpl> toolkit : toolkitWriters.entrySet()) {
                    WriterImpl writer = toolkit.getValue();
                    // Closed first so its zip is complete before it is copied in.
                    writer.close();
                    InputStream in = new FileInputStream(writer.file);
                    try {
                        out.putNextEntry(new ZipEntry(toolkitPath(toolkit.getKey())));
                        UtilityAllCore.copyStream(in, out);
                        out.closeEntry();
                    } finally {
                        IoUtils.safeClose(in);
                        // The temporary file is deleted even if copying fails.
                        writer.file.delete();
                    }
                }
                // Cleared so the finally block does not close these writers a second time.
                toolkitWriters.clear();
                // Tags go last, and only when there are any, written through setObjectXml since it
                // accepts any path.
                if (metadata != null && !metadata.isEmpty()) {
                    Element root = new Element("metadata");
                    for (Map.Entry<ID, Map<String, String>> object : metadata.entrySet()) {
                        Element objectElement = new Element("object").setAttribute("id", ID.toExternalString(object.getKey()));
                        for (Map.Entry<String, String> tag : object.getValue().entrySet()) {
                            objectElement.addContent(new Element("tag").setAttribute("name", tag.getKey()).setText(tag.getValue()));
                        }
                        root.addContent(objectElement);
                    }
                    setObjectXml(METADATA_ENTRY, root);
                }
                out.close();
            } catch (Exception e) {
                // The caller cannot see the failure; the package may be incomplete.
                WLELoggerUtils.logWarning(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_OUTPUT_STREAM_WARNING",
                        new Object[] { e.getMessage() }, e);
            } finally {
                // After a failure, closes and deletes the toolkit writers not yet copied; after
                // success the map is already empty.
                for (WriterImpl writer : toolkitWriters.values()) {
                    writer.close();
                    writer.file.delete();
                }
                toolkitWriters.clear();
                // Reached even when out.close above failed or was never reached.
                IoUtils.safeClose(out);
            }
        }
    }
}

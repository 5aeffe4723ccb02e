package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.core.xml.Utils;
import com.ibm.scaservice.generator.util.FileNameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Decides the schema documents for a set of classes. Every class whose type is not a built-in
 * XML Schema type gets a document of its own, keyed by the class id; a generation descriptor with
 * another usage UUID gets a document for its global elements and arrays. Each schema declares its
 * target namespace with the prefix "tns", includes the documents of the same namespace it refers
 * to, and imports the others under the prefixes ns1, ns2 and so on.
 */
public class XSDGeneratorContext extends AbstractGeneratorContext {

	private static final Logger logger = Logger.getLogger(XSDGeneratorContext.class.getName());

	/**
	 * One schema document with the documents it imports (by namespace) and includes.
	 */
	public static class DocumentEntry {
		public Element schema;
		public Map<DocumentEntry, Namespace> importSchemas = new LinkedHashMap<DocumentEntry, Namespace>();
		public Set<DocumentEntry> includeSchemas = new LinkedHashSet<DocumentEntry>();
		AbstractLibraryPO po;
		String name;
		boolean unbound;
		String fileName;

		String getNamespace() {
			return schema.getAttributeValue(GeneratorConstants.TARGET_NAMESPACE);
		}
	}

	private final XMLTypeDescriptorContext typeContext;
	private final List<XSDGenerationDescriptor> generationDescriptors;
	private final IFileNameProvider fileNameProvider;
	private final Map<String, DocumentEntry> documentEntries = new LinkedHashMap<String, DocumentEntry>();
	private final Map<Document, DocumentEntry> entriesByDocument = new HashMap<Document, DocumentEntry>();
	private final Map<XMLTypeDescriptor, DocumentEntry> typeEntries = new LinkedHashMap<XMLTypeDescriptor, DocumentEntry>();
	private final Map<XMLArrayDescriptor, DocumentEntry> arrayEntries = new LinkedHashMap<XMLArrayDescriptor, DocumentEntry>();
	private final Set<String> usedFileNames = new HashSet<String>();

	public XSDGeneratorContext(VersioningContext vc, List<TWClass> classes, List<XSDGenerationDescriptor> genDescriptors,
			IFileNameProvider fileNameProvider) throws AlraNoException {
		super(vc);
		this.fileNameProvider = fileNameProvider;
		this.typeContext = new XMLTypeDescriptorContext(vc, classes);
		if (genDescriptors != null) {
			generationDescriptors = new ArrayList<XSDGenerationDescriptor>(genDescriptors);
		} else {
			generationDescriptors = new ArrayList<XSDGenerationDescriptor>();
			for (TWClass clazz : classes) {
				generationDescriptors.add(new XSDGenerationDescriptor(clazz));
			}
		}

		for (XMLTypeDescriptor type : typeContext.getTypeDescriptors()) {
			if (needsDocument(type)) {
				TWClass clazz = type.getTWClass();
				DocumentEntry entry = newEntry(clazz.getId().toString(), clazz, clazz.getName(), getNamespaceURIForType(type));
				entry.po = clazz;
				entry.unbound = isUnboundType(clazz);
				typeEntries.put(type, entry);
			}
		}
		for (XSDGenerationDescriptor gd : generationDescriptors) {
			XMLTypeDescriptor type = getTypeDescriptor(gd.getClassDef());
			DocumentEntry entry = documentEntries.get(gd.getUsageUUID());
			if (entry == null && !gd.isWrapperElementNeeded() && !gd.isGenerateArray()) {
				continue;
			}
			if (entry == null) {
				String namespace = gd.getDestinationNS() != null ? gd.getDestinationNS() : getNamespaceURIForType(type);
				if (GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(namespace)) {
					namespace = Utils.getDefaultNamespaceUri();
				}
				String name = gd.getGlobalElementName() != null ? gd.getGlobalElementName() : gd.getClassDef().getName();
				entry = newEntry(gd.getUsageUUID(), gd.getClassDef(), name, namespace);
			}
			refer(entry, type);
			if (gd.isGenerateArray()) {
				addArray(type.getArrayDescriptor(), entry);
			}
		}
		for (Map.Entry<XMLTypeDescriptor, DocumentEntry> typeEntry : typeEntries.entrySet()) {
			XMLTypeDescriptor type = typeEntry.getKey();
			if (!type.isComplexType()) {
				continue;
			}
			for (XMLFieldDescriptor field : type.getFieldDescriptors()) {
				refer(typeEntry.getValue(), field.getTypeDescriptor());
				if (field.isArray() && field.isWrapArray() && !field.isArrayTypeAnonymous()) {
					addArray(field.getArrayDescriptor(), typeEntry.getValue());
				}
			}
		}
	}

	/**
	 * Built-in XML Schema types and system simple types need no document; the unbound system
	 * types get an empty one, imported by namespace alone.
	 */
	private boolean needsDocument(XMLTypeDescriptor type) {
		return isUnboundType(type.getTWClass())
				|| !GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(type.getType().getNamespaceURI())
				&& (type.isComplexType() || !type.getTWClass().getIsSystem());
	}

	private DocumentEntry newEntry(String usage, TWClass clazz, String name, String namespace) throws AlraNoException {
		DocumentEntry entry = new DocumentEntry();
		entry.name = name;
		entry.schema = createRootElement(getProjectName(clazz), Namespace.getNamespace(GeneratorConstants.NS_PREFIX, namespace),
				GeneratorConstants.XSD_SCHEMA, GeneratorConstants.XML_SCHEMA_NAMESPACE,
				new String[][] { { "elementFormDefault", GeneratorConstants.XSD_ATTRIBUTE_FORM_QUALIFIED } });
		documentEntries.put(usage, entry);
		entriesByDocument.put(entry.schema.getDocument(), entry);
		return entry;
	}

	/**
	 * Makes the schema of entry include or import the document of the given type.
	 */
	private void refer(DocumentEntry entry, XMLTypeDescriptor type) {
		DocumentEntry target = type == null ? null : typeEntries.get(type);
		if (target == null || target == entry) {
			return;
		}
		String namespace = target.getNamespace();
		if (namespace.equals(entry.getNamespace())) {
			entry.includeSchemas.add(target);
		} else if (!entry.importSchemas.containsKey(target)) {
			Namespace ns = null;
			for (Namespace imported : entry.importSchemas.values()) {
				if (imported.getURI().equals(namespace)) {
					ns = imported;
				}
			}
			if (ns == null) {
				ns = Namespace.getNamespace("ns" + (entry.importSchemas.size() + 1), namespace);
			}
			entry.importSchemas.put(target, ns);
		}
	}

	private void addArray(XMLArrayDescriptor array, DocumentEntry entry) {
		for (Map.Entry<XMLArrayDescriptor, DocumentEntry> known : arrayEntries.entrySet()) {
			if (known.getValue() == entry && known.getKey().getType().equals(array.getType())) {
				return;
			}
		}
		arrayEntries.put(array, entry);
		refer(entry, array.getItemTypeDescriptor());
	}

	public List<XSDGenerationDescriptor> getGenerationDescriptors() {
		return generationDescriptors;
	}

	public Map<String, DocumentEntry> getDocumentEntries() {
		return documentEntries;
	}

	public DocumentEntry getDocumentEntry(XSDGenerationDescriptor gd) {
		return documentEntries.get(gd.getUsageUUID());
	}

	public XMLTypeDescriptor getTypeDescriptor(TWClass clazz) {
		return typeContext.findTypeDescriptorByClassId(clazz.getId());
	}

	/**
	 * The types that get a definition in one of the documents.
	 */
	public Iterable<XMLTypeDescriptor> getTypeDescriptors() {
		return typeEntries.keySet();
	}

	public Iterable<XMLArrayDescriptor> getArrays() {
		return arrayEntries.keySet();
	}

	/**
	 * The schema that defines the type, or null for a built-in or system simple type.
	 */
	public Element getSchema(XMLTypeDescriptor type) {
		DocumentEntry entry = typeEntries.get(type);
		return entry == null ? null : entry.schema;
	}

	/**
	 * The first descriptor of the class that does (or does not) generate its array; the class's
	 * own document when there is none.
	 */
	public XSDGenerationDescriptor getGenerationDescriptorForClass(TWClass clazz, boolean generateArray) {
		for (XSDGenerationDescriptor gd : generationDescriptors) {
			if (gd.getClassDef().getId().equals(clazz.getId()) && gd.isGenerateArray() == generateArray) {
				return gd;
			}
		}
		return new XSDGenerationDescriptor(clazz);
	}

	public Element getSchemaForGenDescriptor(XSDGenerationDescriptor gd) {
		return getDocumentEntry(gd).schema;
	}

	/**
	 * The namespace of the document the array type is generated in.
	 */
	public String getNSURIForArray(XMLArrayDescriptor array) {
		for (Map.Entry<XMLArrayDescriptor, DocumentEntry> known : arrayEntries.entrySet()) {
			if (known.getKey().getType().equals(array.getType())) {
				return known.getValue().getNamespace();
			}
		}
		return array.getType().getNamespaceURI();
	}

	public boolean isUnboundDoc(DocumentEntry entry) {
		return entry.unbound;
	}

	/**
	 * Array types of fields are generated in the schema of the type declaring the field.
	 */
	public String getArrayQualifiedNameForFieldType(Element parent, XMLTypeDescriptor type, QName arrayType) {
		return GeneratorConstants.NS_PREFIX + ":" + arrayType.getLocalPart();
	}

	/**
	 * The file of a document, a path relative to the generated files such as "Customer.xsd".
	 */
	public String getFileName(Document document) {
		DocumentEntry entry = entriesByDocument.get(document);
		if (entry == null) {
			return null;
		}
		if (entry.fileName == null) {
			if (entry.po != null) {
				entry.fileName = getFileName(entry.po);
			} else {
				entry.fileName = unique(FileNameUtils.getFilename(entry.name), GeneratorConstants.XSD_FILE_TYPE);
				usedFileNames.add(entry.fileName);
			}
		}
		return entry.fileName;
	}

	/**
	 * The file name a class's schema is written to: the name the file provider gives, else the
	 * class's existing schema artifact, else a new name not yet taken.
	 */
	@Override
	public String getFileName(AbstractLibraryPO po) {
		String fileName = poId2filenameCache.get(po.getId());
		if (fileName != null) {
			return fileName;
		}
		if (fileNameProvider != null) {
			fileName = fileNameProvider.generateNewFileName(po, poId2filenameCache);
		} else {
			if (!renamedPoId.contains(po.getId())) {
				fileName = getArtifactPath(po);
			}
			if (fileName == null) {
				fileName = generateNewFileName(po, GeneratorConstants.XSD_FILE_TYPE);
				if (usedFileNames.contains(fileName)) {
					fileName = unique(FileNameUtils.getFilename(po.getName()), GeneratorConstants.XSD_FILE_TYPE);
				}
			}
		}
		usedFileNames.add(fileName);
		poId2filenameCache.put(po.getId(), fileName);
		return fileName;
	}

	private String unique(String baseName, String extension) {
		String fileName = baseName + '.' + extension;
		for (int counter = 1; usedFileNames.contains(fileName) || poId2filenameCache.containsValue(fileName); counter++) {
			fileName = baseName + '_' + counter + '.' + extension;
		}
		return fileName;
	}

	@Override
	public AbstractLibraryPO getPO(Document doc) {
		DocumentEntry entry = entriesByDocument.get(doc);
		return entry == null ? null : entry.po;
	}

	/**
	 * The class with the given id (in external or plain form).
	 */
	@Override
	public AbstractPO getPO(String id, String descriptorName) throws AlraNoException {
		for (XMLTypeDescriptor type : typeEntries.keySet()) {
			TWClass clazz = type.getTWClass();
			if (clazz.getId().toString().equals(id) || ID.toExternalString(clazz.getId()).equals(id)) {
				return clazz;
			}
		}
		return null;
	}

	@Override
	public List<Namespace> getImportedSchemaNS(Element schema) {
		DocumentEntry entry = schema == null ? null : entriesByDocument.get(schema.getDocument());
		return entry == null ? new ArrayList<Namespace>() : new ArrayList<Namespace>(entry.importSchemas.values());
	}

	/**
	 * The schema artifact of a class: the first of its artifact references.
	 */
	@Override
	protected Artifact getMainArtifact(AbstractLibraryPO po) {
		if (!(po instanceof TWClass)) {
			return null;
		}
		try {
			List<ClassArtifactReference> references = ((TWClass) po).getArtifactReferences();
			if (references == null || references.isEmpty()) {
				return null;
			}
			VersioningContext vc = po.getVersioningContext() != null ? po.getVersioningContext() : baseVC;
			return ArtifactFactory.getInstance().findByPrimaryKey(vc, references.get(0).getArtifactId());
		} catch (AlraNoException e) {
			logger.log(Level.WARNING, "No schema artifact for " + po.getName(), e);
			return null;
		}
	}
}

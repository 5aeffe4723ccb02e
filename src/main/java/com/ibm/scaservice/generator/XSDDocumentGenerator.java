/*
 * Builds XML Schema documents as JDOM elements from the type and array descriptors held in an
 * XSDGeneratorContext, which also owns the schema element of every document entry. generate() runs
 * five passes in a fixed order: import and include declarations, class types, array types, a pass
 * over the type descriptors, and then the top-level wrapper elements. Each pass asks the context
 * which schema element a definition belongs to and appends to it. The import pass declares
 * namespaces on each schema, and the later global-element pass looks up prefixes among those
 * declarations, so it must run first.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The generator context is stored by the superclass, and getContext casts it back to
 * XSDGeneratorContext, so every constructor installs one of that type before anything else runs.
 */
public class XSDDocumentGenerator extends AbstractGenerator {

    /**
     * Builds a context with no versioning context but with the generation descriptors and the
     * provider that supplies document file names.
     */
    public XSDDocumentGenerator(List<TWClass> classes, List<XSDGenerationDescriptor> genDescriptors, IFileNameProvider fileNameProvider) throws AlraNoException {
        XSDGeneratorContext context = new XSDGeneratorContext(null, classes, genDescriptors, fileNameProvider);
        setContext(context);
    }

    /**
     * Builds a context with no generation descriptors and no file name provider.
     */
    public XSDDocumentGenerator(VersioningContext vc, List<TWClass> classes) throws AlraNoException {
        setContext(new XSDGeneratorContext(vc, classes, null, null));
    }

    /**
     * Same as the two-argument form, but also records the renamed classes on the context after it
     * is created.
     */
    public XSDDocumentGenerator(VersioningContext vc, List<TWClass> classes, Set<TWClass> renamedClasses) throws AlraNoException {
        setContext(new XSDGeneratorContext(vc, classes, null, null));
        getContext().setRenamedPOs(renamedClasses);
    }

    @Override
    public void generate() throws AlraNoException {
        // Imports come first because they add namespace declarations to each schema, and
        // generateGlobalElements resolves array type prefixes from those declarations.
        generateImportsIncludes();
        generateClassTypes();
        generateArrayTypes();
        generateElements();
        generateGlobalElements();

    }

    /**
     * Adds one top-level element per generation descriptor that has a global element name;
     * descriptors without a name are skipped.
     */
    private void generateGlobalElements() throws AlraNoException {
        for (XSDGenerationDescriptor gd : getContext().getGenerationDescriptors()) {
            if (!gd.isWrapperElementNeeded()) {
                continue;
            }
            // The document entry is keyed by usage UUID, which falls back to the class id, so the
            // map must hold an entry for that key or the schema lookup fails.
            XSDGeneratorContext.DocumentEntry globalElementDocEntry = getContext().getDocumentEntries().get(gd.getUsageUUID());
            Element schema = globalElementDocEntry.schema;
            XMLTypeDescriptor type = getContext().getTypeDescriptor(gd.getClassDef());
            String typeName = null;
            if (gd.isGenerateArray()) {
                //Handle the global element that references an array
                //Find the prefix for the namespace of type - this should be in the additional namespaces of the schema
                String typeNSURI = getContext().getNSURIForArray(type.getArrayDescriptor());
                for (Object ns : schema.getAdditionalNamespaces()) {
                    if (((Namespace) ns).getURI().equals(typeNSURI)) {
                        typeName = ((Namespace) ns).getPrefix() + ":" + type.getArrayDescriptor().getType().getLocalPart();
                        break;
                    }
                }
            } else {
                // Non-array types are named through the shared qualified-name helper, resolved
                // against the schema element.
                typeName = getQualifiedName(schema, type, type.getType());
            }

            createElement(schema, "element", new String[][]{
                        {"name", gd.getGlobalElementName()},
                        {"type", typeName},});
        }
    }

    // <any processContents="lax" maxOccurs="unbounded" minOccurs="0" namespace="##any" />
    private Element generateAny(Element parent) {

        // The parent is the sequence built by generateComplexType for types flagged as any.
        return createElement(parent, "any",
                new String[][]{
                    {"minOccurs", "0"},
                    {"maxOccurs", "unbounded"},
                    {"namespace", "##any"},
                    {"processContents", "lax"},});

    }

    // <xsd:complexType name="">
    //   <xs:sequence>
    //     <xsd:element minOccurs="0" maxOccurs="unbounded">
    //       ....
    //     </xsd:element>
    //   </xs:sequence>
    // </xsd:complexType>
    public void generateArrayType(XMLArrayDescriptor array, Element parent) throws AlraNoException {

        // Anonymous arrays get no name because they are nested inside the element of the field
        // that uses them.
        Element complexType = createElement(parent, "complexType");
        if (!array.isAnonymous()) {
            complexType.setAttribute("name",
                    array.getType().getLocalPart());
        }

        Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);

        // The single item element repeats from zero to unbounded times, and its nillable value
        // comes from the array descriptor.
        Element element = createElement(sequence, "element",
                new String[][]{
                    {"name", array.getItemName()},
                    {"minOccurs", "0"},
                    {"maxOccurs", "unbounded"},
                    {"nillable", Boolean.toString(array.isItemNillable())},});
        // A local item type is defined inline inside the item element; a non-local one is only
        // referenced through the type attribute.
        if (array.getItemTypeDescriptor().isLocal()) {

            if (array.getItemTypeDescriptor().isComplexType()) {
                generateComplexType(array.getItemTypeDescriptor(), element);
            } else if (array.getItemTypeDescriptor().isSimpleType() &&
                    !array.getItemTypeDescriptor().getTWClass().getIsSystem()) {
                generateSimpleType(array.getItemTypeDescriptor(), element);
            }
        } else {
            element.setAttribute("type",
                    getQualifiedName(element,
                    array.getItemTypeDescriptor(), array.getItemType()));
        }

        // On array types where the item type is anyType, add a string attribute "type"
        if ("anyType".equals(array.getItemType().getLocalPart())) {
            // The attribute is attached to the complexType itself, after the sequence.
            createElement(complexType, "attribute", new String[][]{
                        {"name", "type"},
                        {"type", "xs:string"},});
        }

    }

    private void generateArrayTypes() throws AlraNoException {
        // Arrays reached through a field go into the schema of the type that declares the field;
        // the others go into the schema chosen by the generation descriptor for the item class.
        for (Iterator<XMLArrayDescriptor> it = getContext().getArrays().iterator(); it.hasNext();) {
            XMLArrayDescriptor array = it.next();
            if (array.getItemFieldDescriptor() != null) {
                generateArrayType(array,
                        getContext().getSchema(array.getItemFieldDescriptor().getParentTypeDescriptor()));
            } else {
                XSDGenerationDescriptor gd = getContext().getGenerationDescriptorForClass(array.getItemTypeDescriptor().getTWClass(), true);
                generateArrayType(array, getContext().getSchemaForGenDescriptor(gd));
            }
        }
    }

    private void generateClassTypes() throws AlraNoException {

        // Types that are anonymous but not local get a named top-level element wrapping them,
        // named after the descriptor's element local part; all other types are placed directly
        // under the schema.
        for (Iterator<XMLTypeDescriptor> it = getContext().getTypeDescriptors().iterator(); it.hasNext();) {
            XMLTypeDescriptor type = it.next();

            Element schema = getContext().getSchema(type);
            Element parent = schema;
            if (type.isAnonymous() && !type.isLocal()) {
                parent = createElement(schema, "element",
                        new String[][]{{"name", type.getElement().getLocalPart()}});
            }
            // Complex types and non-system simple types are written; any other kind of descriptor
            // produces nothing here.
            if (type.isComplexType()) {
                generateComplexType(type, parent);
            } else if (type.isSimpleType() && !type.getTWClass().getIsSystem()) {
                // Don't generate system types
                generateSimpleType(type, parent);
            }
        }
    }

    private void generateComplexType(XMLTypeDescriptor type, Element parent) throws AlraNoException {

        // Types the context reports as unbound produce no definition at all.
        if (XSDGeneratorContext.isUnboundType(type.getTWClass())) {
            return;
        }

        Element complexType = createElement(parent, "complexType");

        // A description that is null or only whitespace adds no annotation.
        String doc = type.getTWClass().getDescription();
        if (!isEmpty(doc)) {
            Element annotation = createElement(complexType, "annotation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
            Element documentation = createElement(annotation, "documentation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
            documentation.setText(doc);
        }

        // Anonymous types stay unnamed because they sit inside a parent element.
        if (!type.isAnonymous()) {
            complexType.setAttribute("name",
                    type.getType().getLocalPart());

        }
        if (type.isMixed()) {
            complexType.setAttribute("mixed", "true");
        }

        // The sequence stays null when the type has neither element fields nor a wildcard;
        // generateFields puts attribute fields on the complexType, not the sequence.
        Element sequence = null;
        if (type.isHasElements() || type.isAny()) {
            sequence = createElement(complexType, "sequence");
        }

        // A wildcard type gets only the any element in place of its fields.
        if (!type.isAny()) {
            generateFields(sequence, complexType, type);
        } else {
            generateAny(sequence);
        }

    }

    private void generateElements() throws AlraNoException {
        for (Iterator<XMLTypeDescriptor> it = getContext().getTypeDescriptors().iterator(); it.hasNext();) {
            XMLTypeDescriptor type = it.next();

            Element schema = getContext().getSchema(type);
            if (schema == null) {
                continue;
            }

            if (type.isExclude()) {
                continue;
            }
        }
    }

    /**
     * Only an empty namespace adds form="unqualified"; a null namespace does not equal the empty
     * string, so it adds nothing.
     */
    private void generateFormForElement(Element fieldElement, XMLFieldDescriptor field) {
        if ("".equals(field.getNamespace())) {
            fieldElement.setAttribute("form", "unqualified");
        }
    }

    /**
     * Any namespace other than the empty string, null included, marks the attribute
     * form="qualified".
     */
    private void generateFormForAttribute(Element fieldElement, XMLFieldDescriptor field) {
        if (!"".equals(field.getNamespace())) {
            fieldElement.setAttribute("form", "qualified");
        }
    }

    /**
     * Element fields are appended to the sequence passed as parent, while attribute fields go onto
     * xsdType, the enclosing complexType.
     */
    private void generateFields(Element parent, Element xsdType, XMLTypeDescriptor type) throws AlraNoException {
        Element fieldElement;

        XMLFieldDescriptor[] fields = type.getFieldDescriptors();
        for (int i = 0; i < fields.length; i++) {
            XMLFieldDescriptor field = fields[i];
            XMLTypeDescriptor fieldType = field.getTypeDescriptor();

            if (field.isElement()) {
                // A maxOccurs of Integer.MAX_VALUE is written as unbounded, so bounds 0 and
                // MAX_VALUE give minOccurs="0" maxOccurs="unbounded", while 1 and 1 give "1" and
                // "1".
                fieldElement =
                        createElement(parent, "element",
                        new String[][]{
                            {"name", field.getName()},
                            {"minOccurs", String.valueOf(field.getMinOccurs())},
                            {"maxOccurs",
                                (field.getMaxOccurs() != Integer.MAX_VALUE
                                ? String.valueOf(field.getMaxOccurs())
                                : "unbounded")},
                            {"nillable", String.valueOf(field.isNillable())},});

                // No type attribute is written for local field types or anonymous arrays.
                if (!fieldType.isLocal() && !field.isArrayTypeAnonymous()) {
                    // A wrapped array refers to the array type's name, which the context resolves
                    // against the containing type; any other field refers to its own type.
                    if (field.isArray() && field.isWrapArray()) {
                        fieldElement.setAttribute("type",
                                getContext().getArrayQualifiedNameForFieldType(fieldElement, type, field.getArrayDescriptor().getType())
                                );
                    } else {
                        fieldElement.setAttribute("type",
                                getQualifiedName(fieldElement, fieldType, field.getType()));
                    }
                }
                generateFormForElement(fieldElement, field);
            } else {
                // A local attribute type gets only a name and no type reference.
                if (!fieldType.isLocal()) {
                    fieldElement =
                            createElement(xsdType, "attribute",
                            new String[][]{
                                {"name", field.getName()},
                                {"type", getQualifiedName(xsdType, fieldType, field.getType())},});
                } else {
                    fieldElement =
                            createElement(xsdType, "attribute", new String[][]{{"name", field.getName()}});
                }
                generateFormForAttribute(fieldElement, field);
            }
            // A wrapped anonymous array gets its complexType nested inside the field's element.
            if (field.isArray() && field.isWrapArray() && field.isArrayTypeAnonymous()) {
                generateArrayType(field.getArrayDescriptor(), fieldElement);
            }

            //Check for documentation on properties
            if (field.getProperty() != null) {
                String doc = field.getProperty().getDescription();
                if (!isEmpty(doc)) {
                    Element annotation = createElement(fieldElement, "annotation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
                    Element documentation = createElement(annotation, "documentation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
                    documentation.setText(doc);
                }
            }
        }
    }

    private void generateImportsIncludes() throws AlraNoException {
        // Each document entry is handled independently; imports are collected from its
        // importSchemas map and includes from its includeSchemas collection.
        for (Iterator<Map.Entry<String, XSDGeneratorContext.DocumentEntry>> it = getContext().getDocumentEntries().entrySet().iterator(); it.hasNext();) {
            XSDGeneratorContext.DocumentEntry doc = it.next().getValue();
            Element schema = doc.schema;
            // This list is kept per document. Each unbound namespace is therefore imported once in
            // each document that refers to it, and always without a schemaLocation.
            List<String> unboundDocsImported = new ArrayList<String>();

            // Add namespaces
            for (XSDGeneratorContext.DocumentEntry entry : doc.importSchemas.keySet()) {
                Namespace ns = doc.importSchemas.get(entry);

                // The import element is built directly rather than through createElement, so it
                // can be inserted at the front of the schema.
                Element importElement = new Element("import", XMLConstants.XML_SCHEMA_NAMESPACE);
                importElement.setAttribute("namespace", ns.getURI());
                boolean addImportToSchema = true;

                // Documents the context reports as unbound are imported with the namespace only
                // and deduplicated by URI; all others also get a relative schemaLocation.
                if (getContext().isUnboundDoc(entry)) {
                    if (!unboundDocsImported.contains(ns.getURI())) {
                        unboundDocsImported.add(ns.getURI());
                    } else {
                        // This unbound doc has already been imported
                        // Do not import it again
                        addImportToSchema = false;
                    }
                } else {
                    importElement.setAttribute("schemaLocation", getSchemaLocation(doc, entry));
                }

                if (addImportToSchema) {
                    // Inserting at index 0 keeps imports ahead of the type definitions, though
                    // each one lands before the previous, so imports appear in reverse iteration
                    // order.
                    schema.getChildren().add(0, importElement);
                    // Declaring the namespace here is what lets later passes write prefixed names
                    // that point into the imported document.
                    schema.addNamespaceDeclaration(ns);
                }
            }

            // Add 'include' element
            for (XSDGeneratorContext.DocumentEntry includeDocEntry : doc.includeSchemas) {
                // A document never includes itself.
                if (doc.equals(includeDocEntry)) {
                    continue;
                }

                Element element = new Element("include", XMLConstants.XML_SCHEMA_NAMESPACE);
                element.setAttribute("schemaLocation", getSchemaLocation(doc, includeDocEntry));
                // Includes are inserted at index 0 after the import loop, so they end up ahead of
                // all imports.
                schema.getChildren().add(0, element);
            }
        }
    }

    /**
     * Builds the location of referenceEntry's file as a path relative to the folder of entry's
     * file, by dropping the shared leading segments and stepping up once for each folder that
     * remains in the source.
     */
    private String getSchemaLocation(XSDGeneratorContext.DocumentEntry entry, XSDGeneratorContext.DocumentEntry referenceEntry) {

        String source = getContext().getFileName(entry.schema.getDocument());
        String target = getContext().getFileName(referenceEntry.schema.getDocument());
        // Without both names no relative path can be built, so the target name, which may be null,
        // is returned unchanged.
        if (source == null || target == null) { //Can't build a relative path without both file names
            return target;
        }
        String[] sourceSegments = source.split("/");
        String[] targetSegments = target.split("/");
        int commonSegments = 0;
        //Find the common roots of the paths
        while (commonSegments < sourceSegments.length && commonSegments < targetSegments.length &&
                sourceSegments[commonSegments].equals(targetSegments[commonSegments])) {
            commonSegments++;
        }
        StringBuffer location = new StringBuffer();
        //Step up with .. for each source folder below the common root
        for (int i = commonSegments; i < sourceSegments.length - 1; i++) {
            location.append("../");
        }
        //Insert the elements from the common point to the end of the path
        for (int i = commonSegments; i < targetSegments.length; i++) {
            location.append(targetSegments[i]);
            if (i < targetSegments.length - 1) {
                location.append("/");
            }
        }

        return location.toString();

    }

    /**
     * @param type
     * @throws AlraNoException
     */
    private void generateMapType(XMLTypeDescriptor type) throws AlraNoException {
        Element complexType;
        Element sequence;

        String typeName = type.getType().getLocalPart();
        Element schema = getContext().getSchema(type);

        String entryTypeName = typeName + "Entry";

        // <xs:complexType name="Map">
        // <xs:sequence>
        // <xs:element name="entry" type="tns:MapEntry" minOccurs="0"
        // maxOccurs="unbounded" />
        // </xs:sequence>
        // </xs:complexType>
        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", typeName}});

        sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);

        // Type references here use the literal prefixes tns and xs, so they resolve only if the
        // schema declares those prefixes.
        createElement(sequence, "element",
                new String[][]{
                    {"name", "entry"},
                    {"type", "tns:" + entryTypeName},
                    {"minOccurs", "0"},
                    {"maxOccurs", "unbounded"},});

        // <xs:complexType name="MapEntry">
        // <xs:sequence>
        // <xs:element name="key" type="xs:anyType" minOccurs="0" maxOccurs="1"
        // nillable="true" />
        // <xs:element name="value" type="xs:anyType" minOccurs="0"
        // maxOccurs="1" nillable="true" />
        // </xs:sequence>
        // </xs:complexType>
        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", entryTypeName}});

        sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);

        createElement(sequence, "element", new String[][]{
                    {"name", "key"},
                    {"type", "xs:anyType"},
                    {"minOccurs", "0"},
                    {"maxOccurs", "1"},
                    {"nillable", "true"},});

        createElement(sequence, "element", new String[][]{
                    {"name", "value"},
                    {"type", "xs:anyType"},
                    {"minOccurs", "0"},
                    {"maxOccurs", "1"},
                    {"nillable", "true"},});
    }

    /**
     * @param type
     * @throws AlraNoException
     */
    private void generateRecordType(XMLTypeDescriptor type) throws AlraNoException {
        Element complexType;
        Element sequence;
        Element schema = getContext().getSchema(type);
        String typeName = type.getType().getLocalPart();

        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", typeName}});

        sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
        createElement(sequence, "any", new String[][]{
                    {"minOccurs", "0"},
                    {"maxOccurs", "unbounded"},
                    {"namespace", "##any"},
                    {"processContents", "lax"},});
    }

    // <xs:simpleType name="">
    // <xs:restriction base="">
    // <xs:enumeration name="" value=""/>
    // </xs:restriction>
    // </xs:simpleType>
    private void generateSimpleType(XMLTypeDescriptor type, Element parent) {
        Element simpleType =
                createElement(parent, "simpleType",
                new String[][]{{"name", type.getType().getLocalPart()}});

        Element restriction =
                createElement(simpleType, "restriction",
                new String[][]{
                    {"base", XMLConstants.XML_SCHEMA_NAMESPACE.getPrefix() + ":"
                                + type.getBaseType().getLocalPart()},});

        List facets = type.getTWClass().getValidator().getFacetElements();

        for (Iterator it = facets.iterator(); it.hasNext();) {
            Element facet = (Element) it.next();
            Element newFacet = null;
            String name = facet.getName();

            // map validator facet names to XSD facet names
            if ("precision".equals(name)) {
                facet.setName("totalDigits");
            } else if ("scale".equals(name)) {
                facet.setName("fractionDigits");
            } else if ("format".equals(name)) {
                // the format facet is left out of the XSD
                continue;
            } else if ("option".equals(name)) {
                // The enumeration carries over only the option's value attribute.
                newFacet = new Element("enumeration", XMLConstants.XML_SCHEMA_NAMESPACE);
                newFacet.setAttribute("value", facet.getAttributeValue("value"));
                facet = newFacet;
            }
            // Every kept facet is moved into the XML Schema namespace before being added.
            facet.setNamespace(XMLConstants.XML_SCHEMA_NAMESPACE);
            restriction.addContent(facet);
        }
    }

    /**
     * Writes a named complexType that allows at most one wildcard element from any namespace.
     */
    private void generateXMLDocumentType(XMLTypeDescriptor type) throws AlraNoException {
        Element complexType;
        Element sequence;

        Element schema = getContext().getSchema(type);
        String typeName = type.getType().getLocalPart();

        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", typeName}});
        sequence = createElement(complexType, "sequence");

        createElement(sequence, "any", new String[][]{
                    {"minOccurs", "0"},
                    {"maxOccurs", "1"},
                    {"namespace", "##any"},
                    {"processContents", "lax"},});
    }

    /**
     * Same shape as the XML document type: at most one wildcard element, with lax validation.
     */
    private void generateXMLElementType(XMLTypeDescriptor type) throws AlraNoException {
        Element complexType;
        Element sequence;

        Element schema = getContext().getSchema(type);
        String typeName = type.getType().getLocalPart();

        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", typeName}});
        sequence = createElement(complexType, "sequence");

        createElement(sequence, "any", new String[][]{
                    {"minOccurs", "0"},
                    {"maxOccurs", "1"},
                    {"namespace", "##any"},
                    {"processContents", "lax"},});
    }

    /**
     * Unlike the document and element types, the wildcard here may repeat without bound.
     */
    private void generateXMLNodeListType(XMLTypeDescriptor type) throws AlraNoException {
        Element complexType;
        Element sequence;

        Element schema = getContext().getSchema(type);
        String typeName = type.getType().getLocalPart();

        complexType =
                createElement(schema, "complexType", new String[][]{
                    {"name", typeName}});
        sequence = createElement(complexType, "sequence");

        createElement(sequence, "any", new String[][]{
                    {"minOccurs", "0"},
                    {"maxOccurs", "unbounded"},
                    {"namespace", "##any"},
                    {"processContents", "lax"},});
    }

    @Override
    public XSDGeneratorContext getContext() {
        return (XSDGeneratorContext) context;
    }

    @Override
    public Namespace getDocumentNS() {
        return GeneratorConstants.XML_SCHEMA_NAMESPACE;
    }

    private boolean isEmpty(String str) {
        // A string made only of whitespace counts as empty.
        return ((str == null) || (str.trim().length() == 0));
    }
}

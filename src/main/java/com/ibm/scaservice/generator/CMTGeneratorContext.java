/*
 * Builds one object-definitions model per generated document, linking that document's components
 * to the POs, parameters and class properties they were made from. populateEntries first walks
 * each WSDL context, then each non-empty XSD document whose PO is a TWClass. Each document starts
 * a list through newModel, whose first entry holds the ObjectDefinitions root; add appends child
 * entries that point to their parent, so every list runs parents before children. WSDL documents
 * are loaded into the shared resource set by the helper. XSD documents are parsed from their JDOM
 * form and added to that set as XSD resources.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.WSDLHelper;
import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionFactory;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaContent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Lays out the correlation (CMT) models of the generated documents. The generated WSDL and XSD
 * documents are loaded as EMF models; each document gets one ObjectDefinitions, and its entries
 * link the components of the document to the POs, parameters and class properties they were made
 * from, parents before children.
 */
public class CMTGeneratorContext {

	/**
	 * One object definition: the component it describes (target) and its source.
	 */
	public static class Entry {
		/**
		 * The entry this one sits under, or null for the root entry that newModel creates.
		 */
		public Entry parent;
		public TWModelObject source;
		public BaseElement cmtElement;
		public EObject target;
		/**
		 * Position of the target among port types, messages or schema element declarations, where
		 * the code numbers them; -1 everywhere else.
		 */
		public int targetIndex = -1;
		String idSuffix;
		/**
		 * Path of the document the target belongs to. add copies it from the parent, so every
		 * entry in one model has the same path.
		 */
		String fileName;

		public String getIDSuffix() {
			return idSuffix;
		}

		/**
		 * The target's EClass as "<package namespace>#<class name>".
		 */
		public String getTargetType() {
			return target.eClass().getEPackage().getNsURI() + "#" + target.eClass().getName();
		}

		/**
		 * The target in its document, relative to the CMT file beside it, such as
		 * "Service.wsdl#//@ePortTypes.0/@eOperations.0".
		 */
		public URI getTargetProxyURI() {
			// Keeps only the part after the last '/', so "out/Service.wsdl" gives "Service.wsdl".
			// A name with no '/' is kept whole, because lastIndexOf returns -1.
			String name = fileName.substring(fileName.lastIndexOf('/') + 1);
			// The name is encoded as a URI segment. The fragment is taken from the target's
			// resource, so the target must already belong to a resource.
			return URI.createURI(URI.encodeSegment(name, false)).appendFragment(target.eResource().getURIFragment(target));
		}
	}

	private final XSDGeneratorContext xsdContext;
	private final List<WSDLGeneratorContext> wsdlContexts;
	/**
	 * Shared by every document handled here: the WSDL helper loads into it, and populateXSD adds
	 * its XSD resources to it.
	 */
	private final ResourceSet resourceSet = new ResourceSetImpl();
	/**
	 * A LinkedHashMap keeps the models in the order populateEntries creates them.
	 */
	private final Map<ObjectDefinitions, List<Entry>> entries = new LinkedHashMap<ObjectDefinitions, List<Entry>>();
	private final Map<ObjectDefinitions, String> fileNames = new LinkedHashMap<ObjectDefinitions, String>();

	public CMTGeneratorContext(XSDGeneratorContext xsdContext, List<WSDLGeneratorContext> wsdlContexts) {
		this.xsdContext = xsdContext;
		// A null list becomes empty, so populateEntries simply skips the WSDL step.
		this.wsdlContexts = wsdlContexts == null ? new ArrayList<WSDLGeneratorContext>() : wsdlContexts;
	}

	public Map<ObjectDefinitions, List<Entry>> getEntries() {
		return entries;
	}

	/**
	 * The file of a CMT model: its document's file with the extension cmt2.
	 */
	public String getFileName(ObjectDefinitions objectDefinitions) {
		return fileNames.get(objectDefinitions);
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	/**
	 * The uid of a model element for a PO: the prefix, '_' and the PO's id in external form.
	 */
	public String generateODUID(String prefix, AbstractPO po) {
		// For example, the prefix "portType" gives "portType_" followed by the external string of
		// the PO's id.
		return prefix + "_" + ID.toExternalString(po.getId());
	}

	public void populateEntries() throws AlraNoException {
		for (WSDLGeneratorContext wsdlContext : wsdlContexts) {
			populateWSDL(wsdlContext);
		}
		// XSD documents are handled only when an XSD context was given, and only those whose PO is
		// a TWClass, because populateXSD casts the PO to TWClass.
		if (xsdContext != null) {
			for (Document document : xsdContext.getNonEmptyDocuments()) {
				if (xsdContext.getPO(document) instanceof TWClass) {
					populateXSD(document);
				}
			}
		}
	}

	private List<Entry> newModel(String fileName, AbstractLibraryPO po, EObject target) {
		ObjectDefinitions objectDefinitions = ObjectDefinitionFactory.eINSTANCE.createObjectDefinitions();
		List<Entry> list = new ArrayList<Entry>();
		entries.put(objectDefinitions, list);
		// Replaces everything after the last '.' with cmt2, so "Service.wsdl" becomes
		// "Service.cmt2". A name with no dot gives lastIndexOf -1, so the result is just "cmt2".
		fileNames.put(objectDefinitions, fileName.substring(0, fileName.lastIndexOf('.') + 1) + "cmt2");
		// The root entry has no parent and a targetIndex of -1. Its cmtElement is the
		// ObjectDefinitions itself, whereas add gives every later entry a fresh ObjectDefinition.
		Entry root = new Entry();
		root.source = po;
		root.cmtElement = objectDefinitions;
		root.target = target;
		root.fileName = fileName;
		list.add(root);
		return list;
	}

	private static Entry add(List<Entry> list, Entry parent, TWModelObject source, EObject target, int targetIndex) {
		Entry entry = new Entry();
		entry.parent = parent;
		entry.source = source;
		entry.cmtElement = ObjectDefinitionFactory.eINSTANCE.createObjectDefinition();
		entry.target = target;
		entry.targetIndex = targetIndex;
		// The entry inherits its parent's file name, which getTargetProxyURI depends on; parent
		// must not be null.
		entry.fileName = parent.fileName;
		list.add(entry);
		return entry;
	}

	/**
	 * The definitions, each port type with its operations, the messages, the inline schema, the
	 * request and response elements (numbered as the messages are) and the parameters in them.
	 */
	private void populateWSDL(WSDLGeneratorContext wsdlContext) throws AlraNoException {
		String fileName = wsdlContext.getFileName();
		WSDLHelper helper = WSDLHelper.loadWSDL(wsdlContext.getDefinitions().getDocument(), fileName, resourceSet);
		// The PO returned for (null, null) serves as the document-level source and must be an
		// AbstractLibraryPO, or the cast fails.
		AbstractLibraryPO po = (AbstractLibraryPO) wsdlContext.getPO(null, null);
		List<Entry> list = newModel(fileName, po, helper.getDefinition());
		// The definitions get a second entry under the root, and every other WSDL entry is placed
		// under this one.
		Entry definition = add(list, list.get(0), po, helper.getDefinition(), -1);
		for (int i = 0; i < helper.getPortTypes().size(); i++) {
			PortType portType = helper.getPortTypes().get(i);
			// Each port type is numbered by its position in the helper's list, and its operations
			// go under it with index -1.
			Entry portTypeEntry = add(list, definition, po, portType, i);
			for (Operation operation : portType.getEOperations()) {
				add(list, portTypeEntry, po, operation, -1);
			}
		}
		for (int i = 0; i < helper.getMessages().size(); i++) {
			Message message = helper.getMessages().get(i);
			add(list, definition, po, message, i);
		}
		XSDSchema schema = helper.getSchema();
		// When there is no inline schema, the model ends after the port types, operations and
		// messages.
		if (schema == null) {
			return;
		}
		add(list, definition, po, schema, -1);
		// The index counts only element declarations and skips all other schema contents. So
		// contents [type T, element A, element B] give A index 0 and B index 1.
		int index = 0;
		for (XSDSchemaContent content : schema.getContents()) {
			if (!(content instanceof XSDElementDeclaration)) {
				continue;
			}
			XSDElementDeclaration wrapper = (XSDElementDeclaration) content;
			Entry wrapperEntry = add(list, definition, po, wrapper, index);
			for (XSDElementDeclaration element : localElements(wrapper.getAnonymousTypeDefinition())) {
				// The second argument is false only for the element with index 1. A local element
				// with no matching parameter gets no entry.
				AbstractPO parameter = wsdlContext.getParameter(element.getName(), index != 1);
				if (parameter != null) {
					add(list, wrapperEntry, parameter, element, -1);
				}
			}
			index++;
		}
	}

	/**
	 * The schema of a class, its type and the elements of the type's properties.
	 */
	private void populateXSD(Document document) throws AlraNoException {
		String fileName = xsdContext.getFileName(document);
		TWClass clazz = (TWClass) xsdContext.getPO(document);
		XMLTypeDescriptor type = xsdContext.getTypeDescriptor(clazz);
		// Serializes the JDOM document to text and parses that text back as an XSD schema model.
		XSDSchema schema = WSDLHelper.loadSchema(new InputSource(new StringReader(new XMLOutputter().outputString(document))));
		// Wrapping the schema in a resource named after the file gives every component a URI
		// fragment, which getTargetProxyURI reads.
		Resource resource = new XSDResourceImpl(URI.createURI(fileName));
		resource.getContents().add(schema);
		resourceSet.getResources().add(resource);
		List<Entry> list = newModel(fileName, clazz, schema);
		Entry schemaEntry = add(list, list.get(0), clazz, schema, -1);
		for (XSDSchemaContent content : schema.getContents()) {
			// Only the type definition whose name equals the local part of the class's XML type is
			// recorded; all other contents are skipped.
			if (!(content instanceof XSDTypeDefinition) || !type.getType().getLocalPart().equals(((XSDTypeDefinition) content).getName())) {
				continue;
			}
			Entry typeEntry = add(list, schemaEntry, clazz, (XSDTypeDefinition) content, -1);
			// A simple type gets its own entry but no children.
			if (content instanceof XSDSimpleTypeDefinition) {
				continue;
			}
			for (XSDElementDeclaration element : localElements((XSDComplexTypeDefinition) content)) {
				for (XMLFieldDescriptor field : type.getFieldDescriptors()) {
					// Each local element is matched by name against the class's element fields. A
					// field with no property adds nothing, and every matching field adds its own
					// entry.
					if (field.isElement() && field.getName().equals(element.getName()) && field.getProperty() != null) {
						add(list, typeEntry, field.getProperty(), element, -1);
					}
				}
			}
		}
	}

	/**
	 * The element declarations of the complex type's sequence, in order.
	 */
	private static List<XSDElementDeclaration> localElements(XSDTypeDefinition type) {
		List<XSDElementDeclaration> result = new ArrayList<XSDElementDeclaration>();
		// Only a complex type whose content is a particle holding a model group yields elements;
		// anything else gives an empty list. Nested groups inside the model group are not
		// descended into.
		if (type instanceof XSDComplexTypeDefinition && ((XSDComplexTypeDefinition) type).getContent() instanceof XSDParticle) {
			XSDParticle particle = (XSDParticle) ((XSDComplexTypeDefinition) type).getContent();
			if (particle.getContent() instanceof XSDModelGroup) {
				for (XSDParticle child : ((XSDModelGroup) particle.getContent()).getContents()) {
					if (child.getContent() instanceof XSDElementDeclaration) {
						result.add((XSDElementDeclaration) child.getContent());
					}
				}
			}
		}
		return result;
	}
}

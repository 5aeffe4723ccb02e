/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Types;
import org.eclipse.wst.wsdl.WSDLFactory;
import org.eclipse.wst.wsdl.WSDLPackage;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;
import org.eclipse.xsd.XSDPackage;

/**
 * Builds and registers the WSDL metadata. The objects keep their feature values in EMF's dynamic
 * settings; the factory gives each class its Java implementation.
 */
public class WSDLPackageImpl extends EPackageImpl implements WSDLPackage {

	/**
	 * init sets these, and the factory compares against them by identity, so it creates objects
	 * only for the classes of the package init built.
	 */
	static EClass definition, types, schemaElement, portType, operation, input, output, message, part;

	private WSDLPackageImpl() {
		super(eNS_URI, new Factory());
	}

	public static synchronized WSDLPackage init() {
		// Later calls return the package already in the registry, so the static classes are not
		// rebuilt and stay the ones the factory checks.
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		if (registered instanceof WSDLPackage) {
			return (WSDLPackage) registered;
		}
		WSDLPackageImpl p = new WSDLPackageImpl();
		p.setName("wsdl");
		p.setNsPrefix("wsdl");
		p.setNsURI(eNS_URI);
		EClassifier qName = XMLTypePackage.Literals.QNAME;
		EClassifier string = EcorePackage.Literals.ESTRING;
		definition = p.newEClass("Definition", Definition.class);
		types = p.newEClass("Types", Types.class);
		schemaElement = p.newEClass("XSDSchemaExtensibilityElement", XSDSchemaExtensibilityElement.class);
		portType = p.newEClass("PortType", PortType.class);
		operation = p.newEClass("Operation", Operation.class);
		input = p.newEClass("Input", Input.class);
		output = p.newEClass("Output", Output.class);
		message = p.newEClass("Message", Message.class);
		part = p.newEClass("Part", Part.class);
		attribute(definition, "qName", qName);
		attribute(definition, "targetNamespace", string);
		reference(definition, "eTypes", types, true, false);
		reference(definition, "eMessages", message, true, true);
		reference(definition, "ePortTypes", portType, true, true);
		reference(types, "eExtensibilityElements", schemaElement, true, true);
		reference(schemaElement, "schema", XSDPackage.Literals.XSD_SCHEMA, true, false);
		// Transient, so EMF resources leave it out when saving.
		reference(schemaElement, "enclosingDefinition", definition, false, false).setTransient(true);
		attribute(portType, "qName", qName);
		reference(portType, "eOperations", operation, true, true);
		attribute(operation, "name", string);
		reference(operation, "eInput", input, true, false);
		reference(operation, "eOutput", output, true, false);
		attribute(input, "name", string);
		reference(input, "eMessage", message, false, false);
		attribute(output, "name", string);
		reference(output, "eMessage", message, false, false);
		attribute(message, "qName", qName);
		reference(message, "eParts", part, true, true);
		attribute(part, "name", string);
		attribute(part, "elementName", qName);
		attribute(part, "typeName", qName);
		reference(part, "elementDeclaration", XSDPackage.Literals.XSD_ELEMENT_DECLARATION, false, false);
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	private EClass newEClass(String name, Class<?> instanceClass) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		getEClassifiers().add(eClass);
		return eClass;
	}

	private static void attribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
	}

	private static EReference reference(EClass owner, String name, EClassifier type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	static class Factory extends EFactoryImpl implements WSDLFactory {

		@Override
		public EObject create(EClass eClass) {
			if (eClass == definition) return new DefinitionImpl(eClass);
			if (eClass == types) return new TypesImpl(eClass);
			if (eClass == schemaElement) return new XSDSchemaExtensibilityElementImpl(eClass);
			if (eClass == portType) return new PortTypeImpl(eClass);
			if (eClass == operation) return new OperationImpl(eClass);
			if (eClass == input) return new InputImpl(eClass);
			if (eClass == output) return new OutputImpl(eClass);
			if (eClass == message) return new MessageImpl(eClass);
			if (eClass == part) return new PartImpl(eClass);
			// This factory knows only these nine classes, while WST's also builds bindings,
			// services, ports, faults and imports; any other class throws, as in EMF-generated
			// factories.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}

		public Definition createDefinition() {
			return (Definition) create(definition);
		}

		public Types createTypes() {
			return (Types) create(types);
		}

		public XSDSchemaExtensibilityElement createXSDSchemaExtensibilityElement() {
			return (XSDSchemaExtensibilityElement) create(schemaElement);
		}

		public PortType createPortType() {
			return (PortType) create(portType);
		}

		public Operation createOperation() {
			return (Operation) create(operation);
		}

		public Input createInput() {
			return (Input) create(input);
		}

		public Output createOutput() {
			return (Output) create(output);
		}

		public Message createMessage() {
			return (Message) create(message);
		}

		public Part createPart() {
			return (Part) create(part);
		}
	}

	static boolean same(QName a, QName b) {
		return a == null ? b == null : a.equals(b);
	}
}

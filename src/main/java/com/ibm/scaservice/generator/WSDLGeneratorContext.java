/*
 * Builds the WSDL definitions element for a service (TWProcess) or a BPD and collects what a
 * writer needs: the input and output parameter types, the schema elements defining them, and the
 * prefix each schema's namespace is referred to by. The constructor does all of this at once: it
 * fixes the port type name and target namespace, creates the root element, then resolves every
 * parameter class through the XSDGeneratorContext, failing if any class has no schema type.
 * Lookups by document or id that are not about this PO are passed to the schema context, so the
 * two contexts answer together for the WSDL and its schemas. The WSDL file name is worked out on
 * first request and cached.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.InvalidNCNameException;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.WSDLAnnotation;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The WSDL document of a service (TWProcess) or a BPD: its definitions element, target
 * namespace, the parameter types and the schemas that define them. The target namespace is the
 * WSDL annotation's, else "http://<project>/<port type name>".
 */
public class WSDLGeneratorContext extends AbstractGeneratorContext {

	private static final Logger logger = Logger.getLogger(WSDLGeneratorContext.class.getName());

	/**
	 * getParameter and getMainArtifact only recognise a TWProcess or a BPDTransferDataHelper here;
	 * for any other kind they find nothing.
	 */
	private final AbstractLibraryPO po;
	private final XSDGeneratorContext xsdContext;
	private final WSDLAnnotation annotation;
	private final Namespace targetNS;
	private final Element definitions;
	/**
	 * Keyed by parameter name, in the iteration order of the map given to the constructor.
	 */
	private final Map<String, XMLTypeDescriptor> inputs = new LinkedHashMap<String, XMLTypeDescriptor>();
	private final Map<String, XMLTypeDescriptor> outputs = new LinkedHashMap<String, XMLTypeDescriptor>();
	/**
	 * One entry per schema; insertion order decides the number in each new "ns" prefix.
	 */
	private final Map<Element, Namespace> importSchemas = new LinkedHashMap<Element, Namespace>();
	/**
	 * Set by the first getFileName call for the PO and reused afterwards.
	 */
	private String fileName;

	public WSDLGeneratorContext(VersioningContext vc, AbstractLibraryPO po, XSDGeneratorContext xsdContext,
			Map<String, TWClass> in, Map<String, TWClass> out, Set<AbstractLibraryPO> renamed, WSDLAnnotation annotation)
			throws AlraNoException {
		super(vc);
		this.po = po;
		this.xsdContext = xsdContext;
		this.annotation = annotation;
		// getFileName reads the renamed ids to decide whether the PO's existing artifact path may
		// be reused.
		setRenamedPOs(renamed);
		String projectName = getProjectName(po);
		String namespace = annotation != null && annotation.getNamespace() != null && annotation.getNamespace().length() > 0
				? annotation.getNamespace() : "http://" + projectName + "/" + getPortTypeNCName();
		targetNS = Namespace.getNamespace(GeneratorConstants.NS_PREFIX, namespace);
		definitions = createRootElement(projectName, targetNS, GeneratorConstants.WSDL_DEFINITIONS,
				GeneratorConstants.WSDL_SCHEMA_NAMESPACE, new Namespace[] { GeneratorConstants.XML_SCHEMA_NAMESPACE });
		definitions.setAttribute(GeneratorConstants.XSD_ATTRIBUTE_NAME, getPortTypeNCName());
		// Inputs are resolved before outputs, so schemas reached through inputs take the lower
		// prefix numbers.
		addTypes(in, inputs);
		addTypes(out, outputs);
	}

	private void addTypes(Map<String, TWClass> classes, Map<String, XMLTypeDescriptor> types) throws AlraNoException {
		for (Map.Entry<String, TWClass> parameter : classes.entrySet()) {
			XMLTypeDescriptor type = xsdContext.getTypeDescriptor(parameter.getValue());
			if (type == null) {
				throw new AlraNoException("No schema type for parameter " + parameter.getKey());
			}
			types.put(parameter.getKey(), type);
			Element schema = xsdContext.getSchema(type);
			// A null schema means the type has no document of its own, so nothing is imported for
			// it.
			if (schema != null && !importSchemas.containsKey(schema)) {
				String uri = getNamespaceURIForType(type);
				Namespace ns = null;
				// Schemas that share a namespace URI always share one Namespace object, so
				// whichever match is kept gives the same prefix.
				for (Namespace known : importSchemas.values()) {
					if (known.getURI().equals(uri)) {
						ns = known;
					}
				}
				if (ns == null) {
					ns = uri.equals(targetNS.getURI()) ? targetNS : Namespace.getNamespace("ns" + (importSchemas.size() + 1), uri);
				}
				importSchemas.put(schema, ns);
			}
		}
	}

	public Element getDefinitions() {
		return definitions;
	}

	public Namespace getTargetNS() {
		return targetNS;
	}

	public Map<String, XMLTypeDescriptor> getInputs() {
		return inputs;
	}

	public Map<String, XMLTypeDescriptor> getOutputs() {
		return outputs;
	}

	/**
	 * The schema of each parameter type, with the namespace it is referred to by.
	 */
	public Map<Element, Namespace> getImportSchemas() {
		return importSchemas;
	}

	/**
	 * Only a document the schema context made for a TWClass can be unbound; any other document
	 * gives false.
	 */
	public boolean isUnboundSchema(Element schema) {
		AbstractLibraryPO schemaPO = xsdContext.getPO(schema.getDocument());
		return schemaPO instanceof TWClass && isUnboundType((TWClass) schemaPO);
	}

	public boolean isListParameter(String name, boolean isInput) throws AlraNoException {
		Object parameter = getParameter(name, isInput);
		if (parameter instanceof TWProcessParameter) {
			return ((TWProcessParameter) parameter).isList();
		}
		// A BPD parameter whose isArrayOf is null counts as not a list, and so does a name with no
		// parameter found.
		return parameter instanceof BpdParameterPO && Boolean.TRUE.equals(((BpdParameterPO) parameter).getIsArrayOf());
	}

	public String getParameterDocumentation(String name, boolean isInput) throws AlraNoException {
		Object parameter = getParameter(name, isInput);
		if (parameter instanceof TWProcessParameter) {
			return ((TWProcessParameter) parameter).getDocumentation();
		}
		// Null when no parameter of that name and direction exists.
		return parameter instanceof BpdParameterPO ? ((BpdParameterPO) parameter).getDocumentation() : null;
	}

	/**
	 * The input or output parameter of the service or BPD with that name, or null.
	 */
	public AbstractPO getParameter(String name, boolean isInput) throws AlraNoException {
		// For a service the direction flag picks input or output parameters, and the first
		// parameter matching both name and direction wins.
		if (po instanceof TWProcess) {
			for (TWProcessParameter parameter : ((TWProcess) po).getProcessParameters()) {
				if (name.equals(parameter.getName()) && (isInput ? parameter.isInputParameter() : parameter.isOutputParameter())) {
					return parameter;
				}
			}
		} else if (po instanceof BPDTransferDataHelper) {
			// For a BPD every pool is searched in order, and the first parameter of that name in
			// the chosen direction is returned.
			List pools = ((BPDTransferDataHelper) po).getDiagram().getPools();
			for (Object pool : pools) {
				List parameters = isInput ? ((BPDPoolImpl) pool).getInputParameters() : ((BPDPoolImpl) pool).getOutputParameters();
				for (Object parameter : parameters) {
					BpdParameterPO parameterPO = ((BPDParameterImpl) parameter).getParameterPO();
					if (name.equals(parameterPO.getName())) {
						return parameterPO;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The port type name: the WSDL annotation's, else the PO's name made an NCName.
	 */
	public String getPortTypeNCName() throws AlraNoException {
		// An empty annotation port type name falls through to the PO's name, as null does.
		if (annotation != null && annotation.getPortTypeName() != null && annotation.getPortTypeName().length() > 0) {
			return annotation.getPortTypeName();
		}
		try {
			return toNCName(po.getName());
		} catch (InvalidNCNameException e) {
			throw new AlraNoException("The name '" + po.getName() + "' gives no valid port type name", e);
		}
	}

	/**
	 * Replaces each character an NCName may not hold with '_', and puts '_' before a first
	 * character that may not start one. A name with no letter or digit at all has no NCName.
	 */
	static String toNCName(String name) throws InvalidNCNameException {
		// The name must hold at least one letter or digit anywhere, so null, "" and "---" all
		// throw.
		if (name == null || !name.matches(".*[\\p{L}\\p{N}].*")) {
			throw new InvalidNCNameException();
		}
		// One spare character leaves room for the leading underscore that may be inserted.
		StringBuilder result = new StringBuilder(name.length() + 1);
		// Characters outside letters, digits, '_', '-' and '.' become '_': "3 Orders/Q1" becomes
		// "3_Orders_Q1".
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean valid = Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
			result.append(valid ? c : '_');
		}
		// The result is never empty here, because the check above guarantees at least one
		// character.
		char first = result.charAt(0);
		// A leading digit, '-' or '.' gets an underscore before it: "3_Orders_Q1" becomes
		// "_3_Orders_Q1" and ".x" becomes "_.x".
		if (!Character.isLetter(first) && first != '_') {
			result.insert(0, '_');
		}
		return result.toString();
	}

	public String getPODocumentation() {
		return po instanceof DescribedPO ? ((DescribedPO) po).getDescription() : null;
	}

	@Override
	public String getFileName(AbstractLibraryPO libraryPO) {
		// Any PO other than this service or BPD is a class whose schema file the schema context
		// names.
		if (libraryPO != po) {
			return xsdContext.getFileName(libraryPO);
		}
		if (fileName == null) {
			// A renamed PO skips its old artifact path; it, and a PO with no artifact path, gets a
			// newly generated WSDL name.
			if (!renamedPoId.contains(po.getId())) {
				fileName = getArtifactPath(po);
			}
			if (fileName == null) {
				fileName = generateNewFileName(po, GeneratorConstants.WSDL_FILE_TYPE);
			}
		}
		return fileName;
	}

	public String getFileName() {
		return getFileName(po);
	}

	@Override
	public AbstractLibraryPO getPO(Document doc) {
		// Compares document identity: only the definitions document maps to this PO.
		return doc == definitions.getDocument() ? po : xsdContext.getPO(doc);
	}

	/**
	 * The service or BPD when id is null or its own; else the schema context's class.
	 */
	@Override
	public AbstractPO getPO(String id, String descriptorName) throws AlraNoException {
		// A null id, or this PO's id in either plain or external form, selects the service or BPD
		// itself.
		if (id == null || id.equals(po.getId().toString()) || id.equals(ID.toExternalString(po.getId()))) {
			return po;
		}
		return xsdContext.getPO(id, descriptorName);
	}

	@Override
	public List<Namespace> getImportedSchemaNS(Element schema) {
		// Returns every namespace the WSDL imports, whatever schema is passed, as a new list the
		// caller may change.
		return new ArrayList<Namespace>(importSchemas.values());
	}

	/**
	 * The WSDL artifact of the service or BPD: the first of its artifact references.
	 */
	@Override
	protected Artifact getMainArtifact(AbstractLibraryPO libraryPO) {
		try {
			ID<POType.Artifact> artifactId = null;
			if (libraryPO instanceof TWProcess) {
				List<ProcessArtifactReference> references = ((TWProcess) libraryPO).getArtifactReferences();
				// Only the first reference is used; a null or empty list means no artifact.
				artifactId = references == null || references.isEmpty() ? null : references.get(0).getArtifactId();
			} else if (libraryPO instanceof BPDTransferDataHelper) {
				List<BPDArtifactReference> references = ((BPDTransferDataHelper) libraryPO).getArtifactReferences();
				artifactId = references == null || references.isEmpty() ? null : references.get(0).getArtifactId();
			}
			if (artifactId == null) {
				return null;
			}
			// The PO's own versioning context is preferred; baseVC is used when the PO has none.
			VersioningContext vc = libraryPO.getVersioningContext() != null ? libraryPO.getVersioningContext() : baseVC;
			return ArtifactFactory.getInstance().findByPrimaryKey(vc, artifactId);
		} catch (AlraNoException e) {
			logger.log(Level.WARNING, "No WSDL artifact for " + libraryPO.getName(), e);
			return null;
		}
	}
}

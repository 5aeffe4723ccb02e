/*
 * Builds the shared state for XML document generation: JDOM documents grouped by project name, a
 * base versioning context, and a set of renamed library objects. Subclasses create root elements
 * through createRootElement, which registers each new document under its project via newDocument,
 * and later read them back with getDocuments or getNonEmptyDocuments. getQualifiedName picks a
 * prefix for a type reference by climbing to the enclosing schema element and matching its
 * imported namespaces against the URI from getNamespaceURIForType, which maps certain
 * system-toolkit classes to one fixed namespace. generateNewFileName builds a file name that does
 * not collide with artifact paths already stored in a contribution, and uses the renamed-object
 * set to decide which contribution to check.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.FileNameUtils;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionFactory;
import com.alvilin.client.persistence.ContributionProperty;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public abstract class AbstractGeneratorContext {

	/**
	 * Property name that marks a contribution as the default library;
	 * getDefaultLibraryContribution matches it only when the property value parses as true.
	 */
	public static final String DEFAULT_LIBRARY = "IS_DEFAULT_LIBRARY";
	private static final Logger logger = Logger.getLogger(WSDLGeneratorContext.class.getName());
	
	/**
	 * Static, so it is shared by all instances; it is filled on the first isUnboundType call for a
	 * system-toolkit class.
	 */
	private static List<String> unBoundClasses = null;
	
	/**
	 * The LinkedHashMap keeps projects in the order each first got a document, and getDocuments()
	 * concatenates them project by project in that order.
	 */
	protected Map<String,List<Document>> project2documents;
	protected Map<String,String> uid2ProjectNames;
	protected VersioningContext baseVC;
	protected Map<ID,String> poId2filenameCache = CollectionsFactory.newHashMap();
	/**
	 * getDocuments and generateNewFileName remove an ID from this set when they use it, so a
	 * rename affects only the first file name generated for that object.
	 */
	protected Set<ID> renamedPoId = CollectionsFactory.newHashSet();
	
	protected AbstractGeneratorContext(VersioningContext vc) {
		project2documents = new LinkedHashMap<String, List<Document>>();
		baseVC = vc;
	}
	
	public void setRenamedPOs( final Set<? extends AbstractLibraryPO> renamedPOs) {
		for ( AbstractLibraryPO abstractLibraryPO : renamedPOs) {
			renamedPoId.add( abstractLibraryPO.getId());
		}
	}
	
	/**
	 * On a cache miss it resolves the project from the object's own versioning context, or from
	 * baseVC when the object has none, and stores the project's short name.
	 */
	public String getProjectName(AbstractLibraryPO po) throws AlraNoException {
		if (uid2ProjectNames==null) {
			uid2ProjectNames = new LinkedHashMap<String, String>(5);
		}
		String projectName = uid2ProjectNames.get(po.getId().toString());
		if (projectName!=null)
			return projectName;
		VersioningContext vc = po.getVersioningContext()!=null?po.getVersioningContext():baseVC;
		Project project = VersioningUtils.getProject(vc);
		projectName = project.getShortName();
		uid2ProjectNames.put(ID.toExternalString(po.getId()),projectName);
		return projectName;
	}
	
	/**
	 * Each call appends a fresh document with no root to the project's list, creating the list on
	 * first use; the caller must set the root element.
	 */
	protected Document newDocument(String projectName) {
		Document doc = new Document();
		List<Document> docs = project2documents.get(projectName);
		if (docs==null){
			docs = new ArrayList<Document>();
			project2documents.put(projectName,docs);
		}
		docs.add(doc);
		return doc;
	}
	
	/**
	 * Returns the list held in the map, so documents added later for this project show up in it;
	 * an unknown project yields the immutable empty list.
	 */
	public List<Document> getDocuments(String projectName) {
		if (!project2documents.containsKey(projectName)) {
			return Collections.EMPTY_LIST;
		}
		return (List<Document>)project2documents.get(projectName);
	}
	
	/**
	 * Builds a new flat list on each call, but returns the immutable empty list when no project
	 * has documents, so callers should not add to the result.
	 */
	public List<Document> getDocuments() {
		if (project2documents.isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		List<Document> docs = new ArrayList<Document>();
		for(Iterator<List<Document>> it= project2documents.values().iterator();it.hasNext();) {
			docs.addAll(it.next());
		}
		return docs;
	}
	
	/**
	 * Keeps only documents whose root element exists and has at least one child, for example
	 * dropping a schema root that received no declarations.
	 */
	public List<Document> getNonEmptyDocuments() {
		List<Document> allDocs = getDocuments();
		List<Document> result = new ArrayList<Document>(allDocs.size());
		
		for (Document doc : allDocs) {
			Element rootElement = doc.getRootElement();
			if ((rootElement != null) && (!rootElement.getChildren().isEmpty())) {
				result.add(doc);
				
			}
		}
		
		
		return result;
	}

	/**
	 * Same as the four-argument form, then declares each extra namespace on the root; the array
	 * itself must not be null.
	 */
	protected Element createRootElement(String projectName, Namespace targetNS, String elementName, Namespace namespace, Namespace [] additionalNS) {
		Element root = createRootElement(projectName, targetNS, elementName, namespace);
		for(Namespace ns: additionalNS) {
			root.addNamespaceDeclaration(ns);
		}
		return root;
	}
	
	protected Element createRootElement(String projectName, Namespace targetNS, String elementName, Namespace namespace) {
		Document document = newDocument(projectName);
		Element root = new Element(elementName,namespace);
		root.setAttribute("targetNamespace", targetNS.getURI());
		root.addNamespaceDeclaration(targetNS);
		document.setRootElement(root);
		return root;
	}
	
	/**
	 * Each pair is read as {name, value} and applied after targetNamespace, so a pair with that
	 * name replaces the target URI attribute.
	 */
	protected Element createRootElement(String projectName, Namespace targetNS, String elementName, Namespace namespace, String [][] attrValuePairs) {
		Document document = newDocument(projectName);
		Element root = new Element(elementName,namespace);
		root.setAttribute("targetNamespace", targetNS.getURI());
		for(String [] pair: attrValuePairs)
			root.setAttribute(pair[0],pair[1]);
		root.addNamespaceDeclaration(targetNS);
		document.setRootElement(root);
		return root;
	}
	
	public abstract String getFileName(AbstractLibraryPO po);
	
	public abstract AbstractLibraryPO getPO(Document doc);
		
	public abstract AbstractPO getPO(String id, String descriptorName) throws AlraNoException;

	/**
	 * Unbound system-toolkit classes all share one fixed namespace URI; every other type uses the
	 * namespace of its own QName.
	 */
	public String getNamespaceURIForType(XMLTypeDescriptor type) throws AlraNoException {
		TWClass clazz = type.getTWClass();
		if(isUnboundType(clazz)) {
			return "http://TWSYS";
		}
		return type.getType().getNamespaceURI();
	}
	
	/**
	 * Returns the namespaces of the schemas imported by the given schema element.
	 * @param schema
	 * @return
	 */
	public abstract List<Namespace> getImportedSchemaNS(Element schema);

	/**
	 * The default implementation returns no locations.
	 * Subclasses may override.
	 * 
	 * @param schema
	 * @return
	 */
	public List<String> getSchemaIncludeLocation(Element schema){
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Example: for local part "Customer" in a namespace imported with prefix "ns2" the result is
	 * "ns2:Customer"; with no matching import it stays "tns:Customer", and built-in schema types
	 * get the XML Schema prefix.
	 */
	public String getQualifiedName(final Element parent, final XMLTypeDescriptor type, final QName qname)  throws AlraNoException {
		String prefix = "tns";
		if(!GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(qname.getNamespaceURI())) {
			String uri = getNamespaceURIForType(type);
			
			Element schema = getSchemaElement(parent);
			
			List<Namespace> ns = getImportedSchemaNS(schema);
			
			// A null namespace list is treated as empty, and the first URI match wins.
			for(int i=0; ns != null && i<ns.size();i++) {
				Namespace namespace = ns.get(i);
				if(uri.equals(namespace.getURI())) {
					prefix = namespace.getPrefix();
					break;
				}
			}
		} else {
			prefix = GeneratorConstants.XML_SCHEMA_NAMESPACE.getPrefix();
		}
		return prefix + ":" + qname.getLocalPart();
	}
	
	/**
	 * Null parent gives null; if the document root is named schema it is returned directly,
	 * otherwise ancestors are climbed until one is named schema, and the topmost ancestor is
	 * returned when none is.
	 */
	protected Element getSchemaElement(Element parent){
		if(parent == null){
			return null;
		}
		String elementName = parent.getDocument().getRootElement().getName();
		if ("schema".equals(elementName)){
			return parent.getDocument().getRootElement();
		}
		elementName = parent.getName();
		while(!"schema".equals(elementName) && parent.getParentElement() != null){
			parent = parent.getParentElement();
			elementName = parent.getName();
		}
		return parent;
	}
	
	/**
	 * Returns the first contribution in baseVC whose properties mark it as the default library, or
	 * null when none does.
	 */
	protected Contribution getDefaultLibraryContribution() throws AlraNoException{
		List<Contribution> contributions = ContributionFactory.getInstance().findAll(baseVC);
		for (Contribution contribution : contributions){
			List<ContributionProperty> contributionProperties = contribution.getProps();
			for (ContributionProperty property : contributionProperties){
				if(DEFAULT_LIBRARY.equals(property.getName()) && Boolean.parseBoolean(property.getPropValue())){
					return contribution;
				}
			}
		}
		return null;
	}
	
	/**
	 * A null contributionId falls back to the default library contribution; if that is also
	 * missing the set is empty. Paths lose a leading slash, so "/Order.xsd" is stored as
	 * "Order.xsd" and compares with generated names.
	 */
	protected Set<String> getArtifactPaths(VersioningContext vc, ID<POType.Contribution> contributionId) throws AlraNoException{
		Set<String> takenPaths = new HashSet<String>();
		
		if (contributionId==null) {
			Contribution contribution = getDefaultLibraryContribution();
			if (contribution != null){
				contributionId = contribution.getId();
			}
		}
		if (contributionId != null){
			List<Artifact> allArtifacts = ArtifactFactory.getInstance().findAllInContribution(vc, contributionId);
			String fileName = null;
			for(Artifact artifact : allArtifacts){
				fileName = artifact.getFullPath();
				if (fileName!=null) {
					if (fileName.startsWith("/"))
						fileName = fileName.substring(1);
					takenPaths.add(fileName);
				}
			}
		}
		return takenPaths;
	}

	/**
	 * Example: for base name Order and extension xsd, with Order.xsd and Order_1.xsd taken, the
	 * loop yields Order_2.xsd. With a null baseVC there is no collision check, and a lookup
	 * failure is logged and the unchecked name returned.
	 */
	protected String generateNewFileName(final AbstractLibraryPO po, final String extension){
		String poName = po.getName();
		String baseName = FileNameUtils.getFilename(poName);
		String newName = baseName +'.'+ extension;
		if (baseVC!=null){
			try {
				ID<POType.Contribution> contributionId = null;
				// Only an object still marked as renamed is checked against its own contribution;
				// removing its ID sends later calls for it to the default library.
				if (renamedPoId.remove(po.getId())) {
					contributionId = getContributionId(po);
				}
				Set<String> fileNames = getArtifactPaths(baseVC, contributionId);
				int counter = 1;
				while (fileNames.contains(newName)) {
					newName = baseName + '_' + counter + '.' + extension;
					counter++;
				}
			} catch (AlraNoException te){
				logger.log(Level.SEVERE,"Cannot find artifact paths for contribution.",te);
			}
		}
		return newName;
	}
	
	/**
	 * Strips a leading slash in the same way as getArtifactPaths; returns null when the subclass
	 * finds no main artifact.
	 */
	protected String getArtifactPath(final AbstractLibraryPO po){
		Artifact artifact = getMainArtifact(po);
		if (artifact != null){
			String fileName = artifact.getFullPath();
			if (fileName.startsWith("/")){
				fileName = fileName.substring(1);
			}
			return fileName;
		}
		
		return null;
	}
	
	protected abstract Artifact getMainArtifact(final AbstractLibraryPO po);
	
	protected ID<POType.Contribution> getContributionId(final AbstractLibraryPO po){
		Artifact artifact = getMainArtifact(po);
		if (artifact != null){
			return artifact.getContributionId();
		}		
		return null;
	}
	
	/**
	 * The system-toolkit check runs before the name list, and matching is by simple class name, so
	 * a class named Map outside the system toolkit is not unbound.
	 */
	static public boolean isUnboundType(TWClass clazz) {
		boolean result = false;
		// Prevents unecessary checking of a more expensive unbound type test
		if (isFromSystemToolkit(clazz)) {
			if (unBoundClasses == null) {
				// Could lookup above by type, but this allows a readability encapsulation.
				unBoundClasses = new ArrayList<String>();
				unBoundClasses.add("ConditionalActivity");
				unBoundClasses.add("IndexedMap");
				unBoundClasses.add("Map");
				unBoundClasses.add("NameValuePair");
				unBoundClasses.add("Record");
				unBoundClasses.add("SLAViolationRecord");
				unBoundClasses.add("SQLDatabaseType");
				unBoundClasses.add("SQLParameter");
				unBoundClasses.add("SQLResult");
				unBoundClasses.add("SQLResultSetColumn");
				unBoundClasses.add("SQLResultSetRow");

				unBoundClasses.add("SQLStatement");
				unBoundClasses.add("TWHolidaySchedule");
				unBoundClasses.add("TWTimePeriod");
				unBoundClasses.add("TWTimeSchedule");
				unBoundClasses.add("TWWorkSchedule");
				unBoundClasses.add("XMLDocument");
				unBoundClasses.add("XMLElement");
				unBoundClasses.add("XMLNodeList");

			}
			if (unBoundClasses.contains(clazz.getName())) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * True only when the class has a versioning context whose project is flagged as system data; a
	 * missing context gives false.
	 */
	static public boolean isFromSystemToolkit(TWClass clazz) {
		boolean result = false;
		if (clazz.getVersioningContext() != null) {
			Project project = VersioningUtils.getProject(clazz.getVersioningContext());
			if (project.isSystemData()) {
				result = true;
			}
		}
		return result;
	}	
	
}

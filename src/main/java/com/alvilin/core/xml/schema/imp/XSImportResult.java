package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Encapsulates result of importing an XML schema document 
 * and changes done to AlraNo model as a result
 * It contains warnings that occurred during import and 
 * set of type mappings TW:XS.
 * 
 * @see XSImporter
 */
public class XSImportResult implements Serializable 
{
	/**
	 * Namespace-to-prefix context. Maps namespace uri to prefix. 
	 */
	private Map<String, String> namespaceContext;	
	/**
	 * When set, this map is the only source for findTWTypeByXSCRef; the type import results are no
	 * longer scanned.
	 */
	private Map<String, TWClass> xscRefTypeMap;
	
	/**
	 * Contains summary about performed type mapping for each processed type.
	 * If collection is null or contains no entries in the collection
	 * then nothing was done by schema import.
	 */
	private Collection<XSTypeImportResult> typeImportResults;

	/**
	 * List of warnings generated during schema import.
	 * If collection is null or contains no entries then 
	 * there was no warning related to this import.
	 */
	private Collection<XSImportWarning> warnings;

    /**
     * List of new TWClasses to be saved.
     */
	private List<TWClass> twClassesToBeSaved;
	
	private XSImporter.ContextForRepeatedImports contextForRepeatedImports;

	/**
	 * Map that stores type names of wrapper TW classes
	 * and their properties' types to classes. Used to check for wrappers of the same type.
	 */
	private Map<String, List<TWClass>> mapOfArrayWrapperTypes;
	
	
	public XSImportResult() {
		super();
	}
	
	/**
	 * Created on first access, so this getter never returns null, even after the map has been set
	 * to null.
	 */
	public Map<String, List<TWClass>> getMapOfArrayWrapperTypes() 
	{
		if (mapOfArrayWrapperTypes == null) {
			mapOfArrayWrapperTypes = new HashMap<String, List<TWClass>>();
		}
		return mapOfArrayWrapperTypes;
	}

	public void setMapOfArrayWrapperTypes(Map<String, List<TWClass>> mapOfArrayWrapperTypes) 
	{
		this.mapOfArrayWrapperTypes = mapOfArrayWrapperTypes;
	}

	/**
	 * @return Namespace-to-prefix context. Maps namespace uri to prefix. 
	 */
	public Map<String, String> getNamespaceContext() {
		return namespaceContext;
	}

	/**
	 * Sets namespace-to-prefix context. Maps namespace uri to prefix. 
	 */
	public void setNamespaceContext(Map<String, String> namespaceBindings) {
		this.namespaceContext = namespaceBindings;
	}

	/**
	 * Returns type results of processing. 
	 * @return {@link Collection<XSTypeImportResult>}.	
	 * If collection is null or contains no entries then
	 * no schema components were processed by that parse.
	 */
	public Collection<XSTypeImportResult> getTypeImportResults() {
		return typeImportResults;
	}

	/**
	 * Returns <code>true</code> if type import results are available.
	 * 
	 * If collection is null or contains no entries then
	 * no schema components were processed with this import spec.
	 */
	public boolean hasTypeImportResults() {
		// A null collection and an empty one are treated the same: both mean no results.
		return (typeImportResults != null && !typeImportResults.isEmpty()); 
	}

	/**
	 * Sets type results of processing
	 */
	public void setTypeImportResults(Collection<XSTypeImportResult> typeImportResults) {
		this.typeImportResults = typeImportResults;
	}

	/**
	 * Returns list of warnings that were generated during processing.	
	 * If collection is null or contains no entries then
	 * no issues detected during this import. 
	 */
	public Collection<XSImportWarning> getWarnings() {
		return warnings;
	}
	
	public Map<String, TWClass> getXSCRefTypeMap() {
		return xscRefTypeMap;
	}

	public void setXSCRefTypeMap(Map<String, TWClass> xscRefTypeMap) {
		this.xscRefTypeMap = xscRefTypeMap;
	}

	/**
	 * Sets warnings that were generated during processing.
	 */
	public void setWarnings(Collection<XSImportWarning> warnings) {
		this.warnings = warnings;
	}
	
	/**
	 * Helper method to find TW class by class name
	 * @return TW class with specified name
	 */
	public TWClass findTWTypeByClassName(String name) {
		
		// Linear scan in which the first match wins. Every result must carry a non-null TW class.
		// The comparison is case-sensitive.
		if( hasTypeImportResults() ) {
			for (XSTypeImportResult result : typeImportResults) {
				
				if( result.getTWClass().getName().equals(name) ) {
					
					return result.getTWClass();
				}
			}
		}
		
		return null;			
	}
	  
	/**
	 * Helper method to find TW class that maps to element name 
	 * in digester parse.
	 * @return TW class that maps in digester parse.
	 */
	public TWClass findTWTypeByElement(QName elementName) throws AlraNoException {
		
		if( hasTypeImportResults() ) {
			for (XSTypeImportResult result : typeImportResults) {
				
				// if specified element we are importing 
				// is referenced from one of the element
				// mapping then resolve it to corresponding 
				// element declaration
				
				XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(result.getTWClass());

				if( typeDesc.getElement().equals(elementName) ){
					
					return result.getTWClass();
				}				
			}
		}
		
		return null;
	}

	/**
	 * Helper method to find TW class that maps to element name 
	 * in digester parse.
	 * @return TW class that maps in digester parse.
	 */
	public TWClass findTWTypeByElement(String elementName) throws AlraNoException {
		
		if( hasTypeImportResults() ) {
			for (XSTypeImportResult result : typeImportResults) {
				
				// if specified element we are importing 
				// is referenced from one of the element
				// mapping then resolve it to corresponding 
				// element declaration
				
				XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(result.getTWClass());
				
				// Only the local part is compared and the namespace is ignored. If "order" exists
				// in two namespaces, whichever result comes first in iteration wins.
				if( typeDesc.getElement().getLocalPart().equals(elementName) ){
					
					return result.getTWClass();
				}				
			}
		}
		
		return null;
	}

	/**
	 * Helper method to find TW class that maps to schema type name 
	 * in digester parse.
	 * @return TW class that maps in digester parse.
	 */
	public TWClass findTWTypeByType(QName typeName) throws AlraNoException {
		
		if( hasTypeImportResults() ) {
			for (XSTypeImportResult result : typeImportResults) {
				
				XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(result.getTWClass());
				
				// QName equality compares namespace URI and local part but not the prefix.
				if( typeDesc.getType().equals(typeName) ){
					
					return result.getTWClass();
				}				
			}
		}
		
		return null;
	}
	
	/**
	 * Helper method to find TW class that maps to global type 
	 * with given XSC ref.
	 * @return TW class that maps in digester parse.
	 */
	public TWClass findTWTypeByXSCRef(String xscRef) throws AlraNoException 
	{
		if( hasTypeImportResults() ) {
			
			// When the map is present, a miss returns null without falling back to the scan. The
			// map is consulted only if type import results exist.
			if(xscRefTypeMap != null)
				return xscRefTypeMap.get(xscRef);
			
			// The scan path calls xscRef.equals, so xscRef must be non-null here.
			for (XSTypeImportResult result : typeImportResults) {
				
				if( xscRef.equals(result.getXSCRef()) ){				
					return result.getTWClass();
				}				
			}
		}
		
		return null;
	}
	
	/**
	 * @return array of TW classes that were created/updated 
	 * during XS import.
	 */
	public TWClass[] getTWTypes() {
		
		List<TWClass> twClasses = new ArrayList<TWClass>();
	
		if( hasTypeImportResults() ) {

			for (XSTypeImportResult result : getTypeImportResults()) {
				
				// System classes are left out of the returned array.
				if( !result.getTWClass().isSystemClass() ){
					
					twClasses.add(result.getTWClass());
				}				
			}
		}
		
		// A new array is built on each call. It is empty, not null, when there are no results.
		return twClasses.toArray(new TWClass[twClasses.size()]);
	}
	
	/**
	 * @return a map whose keys are schema type/element names and values 
	 * are TW classes that were generated during import.
	 */
	public Map<QName, TWClass> getTWTypeMap() {
		
		// Built fresh on each call, so changes to the returned map do not affect this result.
		Map<QName, TWClass> twClassMap = new HashMap<QName, TWClass>();
	
		if( hasTypeImportResults() ) {

			for (XSTypeImportResult result : getTypeImportResults()) {
				
				if( !result.getTWClass().isSystemClass() ){
					
					// Keyed by XS type name. Two non-system results with the same QName, such as
					// an element and a type, collide and the later one replaces the earlier.
					twClassMap.put(result.getXSTypeName(), result.getTWClass());
				}				
			}
		}
		
		return twClassMap;
	}	
	
	/**
	 * Sets a list of new TWClasses to be saved
	 */
	public void setTWClassesToBeSaved(List<TWClass> twClassesToBeSavedArg) {
		this.twClassesToBeSaved = twClassesToBeSavedArg;
	}	
	
	/**
	 * @return list of new TWClasses to be saved
	 */
	public List<TWClass> getTWClassesToBeSaved() {
		return this.twClassesToBeSaved;
	}

	public XSImporter.ContextForRepeatedImports getContextForRepeatedImports()
	{
		return contextForRepeatedImports;
	}

	public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImports)
	{
		this.contextForRepeatedImports = contextForRepeatedImports;
	}
}

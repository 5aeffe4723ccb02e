package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Specifies parameters of XML Schema (XS) Import to AlraNo model.
 * Contains a global namespace context for prefix resolution when generating TW types.
 * Controls how AlraNo names for imported types are chosen thru namespace-specific 
 * inclusion/exclusion lists.
 * Also it encapsulates specification of import for specific global type.
 * 
 * @see XSImporter
 */
public class XSImportSpec implements Serializable 
{
	private boolean previewMode;
	private boolean delaySaving; 
	
	/**
	 * Strict mode unless a caller opts in.
	 */
	private boolean tolerant = false;
	private boolean xscRefEnabled;

	/**
	 * Namespace-to-prefix context. Maps namespace uri to prefix. 
	 * There should be at least one namespace that is associated with target schema document.
	 * For null and empty public namespaces will be replaced with automatically generated values.
	 */
	private Map<String, String> namespaceContext;

	
	/**
	 * Specification of individual XML Schema global types that will be mapped to TW model.
	 * Contains a global namespace context for prefix resolution when generating TW types.
	 * TW names of imported types are explicitly specified thru type import specifications.
	 * Import specifications are applied for schema elements and types components in target schema document.
	 * Required. 
	 */
	private Collection<XSTypeImportSpec> typeImportSpecs;
	
	/**
	 * Namespace-specific exclusion list.
	 */
	private Set<String> excludedNamespaces;
	
	/**
	 * Specification of global types to exclude.
	 * Contains a global namespace context for prefix resolution when generating TW types.
	 * Used to prevent importing of certain global types that
	 * otherwise might get imported by virtue of dependencies, for example
	 * XML 1.0 schema and predefined XML namespace types.
	 */
	private Map<QName, ExclusionRule> excludedElements = new HashMap<QName, ExclusionRule>();
	/**
	 * Both exclusion maps are created eagerly and have no setters, so they are never null.
	 */
	private Map<QName, ExclusionRule> excludedTypes = new HashMap<QName, ExclusionRule>();

	/**
	 * Specifies what should be done when exported component is going to be imported 
	 * to a put component + its content(properties) 
	 */
	public enum ExclusionRule implements Serializable{
		/**
		 * The exclusion rule values are only stored here; how each is applied is decided by
		 * whoever reads them.
		 */
		COMPLETELY,
		/**
		 * Exclude definition if the name matches, but overwrite properties from the 
		 * declaring type.
		 */
		DECLARING_TYPE
	}
	
	private XSImporter.ContextForRepeatedImports contextForRepeatedImports;
	
	/**
	 * When Mixed Content is present in BPM, true if all such schema parts have been ignored
	 * (they may be ignored one by one even if false).
	 */
	private boolean mixedContentIgnored;

	private VersioningContext importContext;

	public VersioningContext getImportContext() {
		return importContext;
	}

	public void setImportContext(VersioningContext importContext) {
		this.importContext = importContext;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}
	
	/**
	 * @return namespace-specific exclusion list.
	 */
	public Set<String> getExcludedNamespaces() {
		return excludedNamespaces;
	}

	/**
	 * Sets namespace-specific exclusion list.
	 */
	public void setExcludedNamespaces(Set<String> excludedNamespaces) {
		this.excludedNamespaces = excludedNamespaces;
	}

	/**
	 * Test namespace uri for explicit exclusion from import.
	 * @return <code>true</code> if namespace is excluded from import, 
	 * <code>false</code> specified namespace will be imported.
	 */
	public boolean isExcludedNamespace(String namespaceURI) {
		// A null exclusion set means no namespace is excluded.
		return (excludedNamespaces != null) ? 
				excludedNamespaces.contains(namespaceURI) : false;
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
	 * @return <code>true</code> if XSC references are enabled
	 */
	public boolean isXSCRefEnabled() {
		return xscRefEnabled;
	}

	/**
	 * @param enabled sets to <code>true</code> if XSC references are enabled
	 */
	public void setXSCRefEnabled(boolean enabled) {
		this.xscRefEnabled = enabled;
	}

	/*
	 * @return Specification of individual XML Schema global types that will be mapped to TW model.
	 * Contains a global namespace context for prefix resolution when generating TW types.
	 * TW names of imported types are explicitly specified thru type import specifications.
	 */
	public Collection<XSTypeImportSpec> getTypeImportSpecs() {
		return typeImportSpecs;
	}

	/**
	 * Sets specification of individual XML Schema global types that will be mapped to TW model.
	 * Contains a global namespace context for prefix resolution when generating TW types.
	 * TW names of imported types are explicitly specified thru type import specifications.
	 */
	public void setTypeImportSpecs(Collection<XSTypeImportSpec> typeImportSpecs) {
		this.typeImportSpecs = typeImportSpecs;
	}
	
	/**
	 * @return Map of excludable types
	 */
	public Map<QName, ExclusionRule> getExcludableTypes() {
		// Returns the live map, so entries added by the caller become part of this spec.
		return excludedTypes;
	}

	/**
	 * Returns Map of excludable elements.
	 */
	public Map<QName, ExclusionRule> getExcludableElements() {
		// Returns the live map; callers register excludable elements by adding to it.
		return excludedElements;
	}

	/**
	 * Test element name for explicit exclusion from import.
	 * @return <code>true</code> if an element is excludable from import, 
	 * <code>false</code> specified element could be imported.
	 * Note: Even if an element is excludable it not necessarily
	 * will be excluded from import.
	 * If an element is referenced directly or thru indirectly by another type
	 * identical to one of the types being imported it will not get excluded. 
	 */
	public boolean isExcludableElement(QName name) {
		// Only the presence of the key counts. A name mapped to a null rule is still excludable.
		return excludedElements.containsKey(name);
	}

	/**
	 * Test type name for explicit exclusion from import.
	 * @return <code>true</code> if the type in question is excluded from import, 
	 * <code>false</code> if specified type is importable.
	 * Note: Even if a type is excludable it not necessarily
	 * will be excluded from import.
	 * If a type is referenced directly or thru indirectly by another type
	 * identical to one of the types being imported it will not get excluded.
	 */
	public boolean isExcludableType(QName name) {
		// As with elements, only the presence of the key matters, not the rule stored for it.
		return excludedTypes.containsKey(name);
	}

	/**
	 * When Mixed Content is present in BPM, true if it should be ignored; clients may accept this as
	 * importability by discovery if this method returns true. Since individual conflicts with the Mixed Content pattern (element declarations
	 * with non-spurious Mixed Content content), may be ignored one by one, a true value does not guarantee that the
	 * whole schema is ignored.
	 */
	public boolean isMixedContentIgnored() {
		return mixedContentIgnored;
	}

	public void setMixedContentIgnored(boolean value) {
		this.mixedContentIgnored = value;
	}

	/**
	 * Both arguments are ignored and the answer is always true. Narrowing the pattern for some
	 * properties requires overriding this method.
	 */
	public boolean recognizeArrayWrapperPattern(QName referencingType, SchemaProperty property){
		// the array wrapper pattern is recognized for every property
		return true;
	}

	public void setDelaySaving(boolean value){
		delaySaving = value;
	}

	public boolean isDelaySaving(){
		return delaySaving;
	}

	public XSImporter.ContextForRepeatedImports getContextForRepeatedImports()
	{
		return contextForRepeatedImports;
	}

	public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImports)
	{
		this.contextForRepeatedImports = contextForRepeatedImports;
	}

	public boolean isTolerant()
	{
		return tolerant;
	}

	public void setTolerant(boolean tolerant)
	{
		this.tolerant = tolerant;
	}
}

/*
 * Holds a report's datasource: three ordered link lists (to IC objects, layouts and services), an
 * XML data tree kept in the script property, and a transient cache of compiled scripts. The add,
 * remove and set overrides wrap the generated superclass methods so that each list's position
 * field stays numbered 0 to n-1 in list order, and each operation fires one property change. The
 * XML tree is parsed lazily from the script by getDataElement, edited in place by the parameter
 * and filter methods, and written back to the script by reportDataChanged. Layout links reach
 * their filter parameters through this object's filterParams element.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.autogen.ReportDatasourceAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.ReportObjectNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ReportDatasource extends ReportDatasourceAutoGen implements
		UniqueNameContext, ReportSubObject {
	
	private static final long serialVersionUID = 4296319121856384974L;
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ReportChart.class.getName();
	
	public ReportDatasource(){
		
	}
	
	/**
	 * Attaches the datasource to its owning report; isUnique later casts this parent to
	 * UniqueNameContext.
	 */
	public ReportDatasource(Report parent){
		super(parent);
	}
	
	/**
	 * Places each link in an array slot equal to its pos, then resolves each slot's reference in
	 * slot order. Positions must therefore be exactly 0 to n-1 with no repeats: a pos of n or more
	 * throws ArrayIndexOutOfBoundsException, and a repeat leaves an empty slot that fails on
	 * getIcRef. With links at pos 2, 0, 1 the result lists the ICs for 0, 1, 2.
	 */
	public List<IC> getAllLinkedIcsInOrder() throws AlraNoException{
		List<IC> ret = new ArrayList<IC>();
		
		List<ReportDatasourceICLink> links = getReportDatasourceICLinks();
		ReportDatasourceICLink[] reportDatasourceICLinks = new ReportDatasourceICLink[links.size()];
		for (ReportDatasourceICLink reportDatasourceICLink : links) {
			reportDatasourceICLinks[reportDatasourceICLink.getPos().intValue()] = reportDatasourceICLink;
		}
				
		
		for (ReportDatasourceICLink reportDatasourceICLink : reportDatasourceICLinks) {
			ret.add( (IC) ICFactory.getInstance().findByPrimaryKey(getVersioningContext(), reportDatasourceICLink.getIcRef()));
		}		
		
		return ret;
	}
	
	/**
	 * Sorts the list returned by the getter by pos, then maps each link to its service reference.
	 * Links at pos 1, 0 come back as the references of the pos-0 link, then the pos-1 link.
	 */
	public List<Reference<POType.TWProcess>> getOrderedServices() throws AlraNoException{
		List<ReportDatasourceServiceLink> links = getReportDatasourceServiceLinks();
    	
		Collections.sort(links, new Comparator<ReportDatasourceServiceLink>()
		{
    		public int compare(ReportDatasourceServiceLink o1, ReportDatasourceServiceLink o2)
    		{
    			return o1.getPos().compareTo(o2.getPos());
    		}
		});
    	
		return CollectionsFactory.transformCollection(links,
				new UnaryFunction<ReportDatasourceServiceLink, Reference<POType.TWProcess>, RuntimeException>()
    		{
    			public Reference<POType.TWProcess> execute(ReportDatasourceServiceLink link)
    			{
    				return link.getServiceRef();
    			}
    		});
	}
	
	/**
	 * Builds the name validator only on the first request for "name" and reuses it after that. It
	 * caps names at 64 characters. Every other property goes to the superclass.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		
		if (propertyName.equals("name")) {
			if (nameValidator == null) {
				nameValidator = new ReportObjectNameValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;		
		}
		
		return super.getPropertyValidator(propertyName);
	}
	
	/**
	 * Get the referenced layout
	 * @return the layout object
	 */
	public Layout getDatasourceLayout() throws AlraNoException {
		// Resolves the layout reference through the layout factory in this object's versioning
		// context; a failed lookup propagates as AlraNoException.
		return (Layout) LayoutFactory.getInstance().findByPrimaryKey(getVersioningContext(), getLayoutRef());
	}

	/**
	 * Cached root of the parsed script XML. It is transient, so it is rebuilt from the script
	 * after deserialization, and once built it is the copy that edits change.
	 */
	private transient Element _data = null;
	/**
	 * A null script, or one that fails to parse (the failure is logged), both produce an empty
	 * datasource element holding only an empty params child. Callers can therefore always expect a
	 * root element.
	 */
	public Element getDataElement(){
		if (_data == null){
			if (getScript() == null){
				_data = new Element("datasource");
				_data.addContent(new Element("params"));
			} else {
				try {
					_data = stringToElementDefault(getScript());					
				} catch (JDOMException | java.io.IOException e) {
					WLELoggerUtils.logError(logger,"exception.no.data", new Object[]{e.getMessage()}, e);
					_data = new Element("datasource");
					_data.addContent(new Element("params"));
				} 
			}
		}
		return _data;
		
	}
    /**
     * Parses the whole string with the default SAX builder and returns the document's root
     * element; parse and read errors go to the caller.
     */
    private Element stringToElementDefault(String xmlString) throws JDOMException, java.io.IOException
    {
        Reader reader = new StringReader( xmlString );
        SAXBuilder builder = XMLBuilderFactory.getDefaultSAXBuilder();
        return builder.build( reader ).getRootElement();
    }
    
    /**
     * A null or all-blank name returns null without touching the tree. Otherwise it returns the
     * filterParams child with that name, or null if there is none.
     */
    public Element getFilterParameters(String filterName){
    	if(filterName==null || filterName.trim().length()==0) return null;
    	
    	Element filterParams = getFilterParamElement();
    	return filterParams.getChild(filterName);    	
    }
    
    
    /**
     * Replace the element for the named filter with the new element.
     * If the old param is null, nothing is removed before the new element is added.
     * @param oldFilterParam xml element representing a filter's parameters
     * @param newFilterParam xml element to replace the filter's element.
     */
    public void changeFilterParameters(Element oldFilterParam, Element newFilterParam){
    	// May create filterParams in the tree. Nothing is written to the script until
    	// reportDataChanged.
    	Element filterParams = getFilterParamElement();
    	
    	// Removing the old element first keeps one element per filter when the new element
    	// replaces or re-adds it.
    	if(oldFilterParam != null){
    		filterParams.removeContent(oldFilterParam);    		
    	}
    	
    	filterParams.addContent(newFilterParam);    	
    }
    
    /**
     * Creates an empty filterParams element under the root on first use, so every caller gets a
     * parent to read or append to.
     */
    private Element getFilterParamElement(){
    	Element ds = getDataElement();
    	Element filterParams = ds.getChild("filterParams");
    	if(filterParams==null) {
    		filterParams = new Element("filterParams");
    		ds.addContent(filterParams);    		
    	}
    	
    	return filterParams;
    }
    
    /**
     * Serializes the cached element directly, so it expects getDataElement to have built the cache
     * first; every edit to the tree must be followed by this call to reach the script.
     */
    public void reportDataChanged(){
    	setScript(XMLUtilities.getXMLAsString(this._data));
    	
    }
	
	/**
	 * Returns a fresh sorted map of each params child's name to its text. Changing the map does
	 * not change the XML. A repeated child name keeps the last text: params with a=1, b=2, a=3
	 * give {a=3, b=2}.
	 */
	public Map<String,String> getParametersMap(){
		Element data = getDataElement();
		Map<String,String> params = new TreeMap<String,String>();
		Element paramsElement = data.getChild("params");
		if (paramsElement != null){
			for (Object o : paramsElement.getChildren()){
				Element child = (Element) o;
				params.put(child.getName(), child.getText());
			}
		}
		return params;
	}
	/**
	 * Replaces all parameters with the map's entries. See setParametersMapInternal for the order
	 * of steps.
	 */
	public void setParametersMap(Map<String,String> params){
		setParametersMapInternal(params.entrySet());
	}
	private void setParametersMapInternal(Collection<Map.Entry<String,String>> entriesCollection){
		// The old map is read before any change so that the event carries the true previous value.
		Map<String,String> oldValue = getParametersMap();
		Element data = getDataElement();
		Element paramsElement = data.getChild("params");
		if(paramsElement == null){
			paramsElement = new Element("params");
			data.addContent(paramsElement);
		}
		// Clears every existing parameter, so keys missing from the new entries are dropped rather
		// than kept.
		paramsElement.removeContent();
		for (Map.Entry<String,String> entry : entriesCollection ){
			// Each key becomes an element name, so a key that is not a legal XML name makes JDOM
			// throw at this step, partway through the rebuild.
			Element child = new Element(entry.getKey());
			child.setText(entry.getValue());
			paramsElement.addContent(child);
		}
		// The event fires before the tree is written back to the script by reportDataChanged.
		firePropertyChange(PROPERTY_PARAMS_MAP, oldValue, getParametersMap());
		reportDataChanged();
	}
    
	/**
	 * Compiled scripts by name, kept only in memory; readObject recreates this map because
	 * transient fields come back null after deserialization.
	 */
	private transient Map<String, Object> compiledScripts = CollectionsFactory.newHashMap();
	public Object getScript(String name)
	{
		return compiledScripts.get(name);
	}
	public void setScript(String name, Object layoutScript)
	{
		compiledScripts.put(name, layoutScript);
	}

	/**
	 * Adds the four link and parameter properties to the superclass's names, so the collection it
	 * returns must accept additions.
	 */
	public Collection<String> getPropertyNames()
	{
		final Collection<String> names = super.getPropertyNames();
		names.add(PROPERTY_DATASOURCE_IC_LINKS);
		names.add(PROPERTY_DATASOURCE_SERVICE_LINKS);
		names.add(PROPERTY_DATASOURCE_LAYOUT_LINKS);
		names.add(PROPERTY_PARAMS_MAP);
		return names;
	}
	
	/**
	 * Each of the four names added in getPropertyNames is answered from its own getter; every
	 * other name goes to the superclass.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if(PROPERTY_DATASOURCE_IC_LINKS.equals(propertyName))
			return getReportDatasourceICLinks();
		else 
        if(PROPERTY_DATASOURCE_LAYOUT_LINKS.equals(propertyName))
            return getReportDatasourceLayoutLinks();
		else
		if(PROPERTY_DATASOURCE_SERVICE_LINKS.equals(propertyName))
			return getReportDatasourceServiceLinks();
		else 
		if(PROPERTY_PARAMS_MAP.equals(propertyName))
			return getParametersMap();
		else
			return super.getPropertyValue(propertyName);
	}
	
	public ReportDatasourceICLink addReportDatasourceICLink()
    {
        // The copy is taken before the add so that the event's old and new values differ.
        List<ReportDatasourceICLink> currentLinks = new ArrayList<ReportDatasourceICLink>(getReportDatasourceICLinks());
        ReportDatasourceICLink result = super.addReportDatasourceICLink();
    	
    	// The new link takes the old size as its position: with links at 0, 1, 2 it gets 3.
    	result.setPos(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, getReportDatasourceICLinks());
        
        return result;
    }

	/**
	 * Same as the no-argument add, but attaches the given link and overwrites any position it
	 * already had.
	 */
	public ReportDatasourceICLink addReportDatasourceICLink(ReportDatasourceICLink link)
    {
        List<ReportDatasourceICLink> currentLinks = new ArrayList<ReportDatasourceICLink>(getReportDatasourceICLinks());

        ReportDatasourceICLink result = super.addReportDatasourceICLink(link);
        result.setPos(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, getReportDatasourceICLinks());
        
        return result;
    }
	
	public void removeReportDatasourceICLink(ReportDatasourceICLink link)
    {
        List<ReportDatasourceICLink> currentLinks = new ArrayList<ReportDatasourceICLink>(getReportDatasourceICLinks());

        // The event below fires before the survivors are renumbered, so listeners may see the old
        // positions.
        super.removeReportDatasourceICLink(link);
        
        List<ReportDatasourceICLink> newLinks = getReportDatasourceICLinks();
    	
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, newLinks);
        
        // Renumbers the survivors in list order: removing the middle of 0, 1, 2 leaves 0, 1.
        int seq=0;

        for (ReportDatasourceICLink thisLink : newLinks){
            thisLink.setPos(BigDecimal.valueOf(seq++));
        }

    }
	
	/**
	 * Uses the superclass methods for each removal and add, so only one event fires for the whole
	 * replacement. Positions follow the order of the given list, whatever positions the links held
	 * before.
	 */
	public void setReportDatasourceICLinks(List<ReportDatasourceICLink> newLinks)
    {
        List<ReportDatasourceICLink> currentLinks = new ArrayList<ReportDatasourceICLink>(getReportDatasourceICLinks());

        for (ReportDatasourceICLink link : currentLinks)
        {
            super.removeReportDatasourceICLink(link);
        }
        
        int seq=0;
        for (ReportDatasourceICLink newLink : newLinks)
        {
        	newLink.setPos(BigDecimal.valueOf(seq++));
            super.addReportDatasourceICLink(newLink);
        }

        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, getReportDatasourceICLinks());
    }
    
	
	/**
	 * Layout links mirror the IC link methods but number their seq field instead of pos.
	 */
	public ReportDatasourceLayoutLink addReportDatasourceLayoutLink()
    {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList<ReportDatasourceLayoutLink>(getReportDatasourceLayoutLinks());
        ReportDatasourceLayoutLink result = super.addReportDatasourceLayoutLink();
    	
    	result.setSeq(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, getReportDatasourceLayoutLinks());
        
        return result;
    }

	public ReportDatasourceLayoutLink addReportDatasourceLayoutLink(ReportDatasourceLayoutLink link)
    {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList<ReportDatasourceLayoutLink>(getReportDatasourceLayoutLinks());

        ReportDatasourceLayoutLink result = super.addReportDatasourceLayoutLink(link);
        result.setSeq(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, getReportDatasourceLayoutLinks());
        
        return result;
    }
	
	/**
	 * Fires before renumbering, then sets seq to 0..n-1 in the order that remains.
	 */
	public void removeReportDatasourceLayoutLink(ReportDatasourceLayoutLink link)
    {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList<ReportDatasourceLayoutLink>(getReportDatasourceLayoutLinks());
            
        super.removeReportDatasourceLayoutLink(link);
        
        List<ReportDatasourceLayoutLink> newLinks = getReportDatasourceLayoutLinks();
    	
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, newLinks);
        
        int seq=0;

        for (ReportDatasourceLayoutLink thisLink : newLinks)
        {
            thisLink.setSeq(BigDecimal.valueOf(seq++));
        }

    }

	
	/**
	 * Clears all layout links, then adds the given ones with seq set by list order, firing one
	 * event.
	 */
	public void setReportDatasourceLayoutLinks(List<ReportDatasourceLayoutLink> newLinks)
    {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList<ReportDatasourceLayoutLink>(getReportDatasourceLayoutLinks());

        for (ReportDatasourceLayoutLink link : currentLinks)
        {
            super.removeReportDatasourceLayoutLink(link);
        }
        
        int seq=0;
        for (ReportDatasourceLayoutLink newLink : newLinks)
        {
        	newLink.setSeq(BigDecimal.valueOf(seq++));
            super.addReportDatasourceLayoutLink(newLink);
        }

        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, getReportDatasourceLayoutLinks());
    }
    

	
	/**
	 * Service links mirror the IC link methods; the pos set here is the key getOrderedServices
	 * sorts by.
	 */
	public ReportDatasourceServiceLink addReportDatasourceServiceLink()
    {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList<ReportDatasourceServiceLink>(getReportDatasourceServiceLinks());
        ReportDatasourceServiceLink result = super.addReportDatasourceServiceLink();
    	
    	result.setPos(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, getReportDatasourceServiceLinks());
        
        return result;
    }

	public ReportDatasourceServiceLink addReportDatasourceServiceLink(ReportDatasourceServiceLink link)
    {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList<ReportDatasourceServiceLink>(getReportDatasourceServiceLinks());

        ReportDatasourceServiceLink result = super.addReportDatasourceServiceLink(link);
        result.setPos(BigDecimal.valueOf(currentLinks.size()));
    					
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, getReportDatasourceServiceLinks());
        
        return result;
    }
	
	/**
	 * Fires before renumbering, then sets pos to 0..n-1 in the order that remains.
	 */
	public void removeReportDatasourceServiceLink(ReportDatasourceServiceLink link)
    {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList<ReportDatasourceServiceLink>(getReportDatasourceServiceLinks());

        super.removeReportDatasourceServiceLink(link);
        
        List<ReportDatasourceServiceLink> newLinks = getReportDatasourceServiceLinks();
    	
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, newLinks);
        
        int seq=0;

        for (ReportDatasourceServiceLink thisLink : newLinks){
            thisLink.setPos(BigDecimal.valueOf(seq++));
        }

    }
	
	/**
	 * Clears all service links, then adds the given ones with pos set by list order, firing one
	 * event.
	 */
	public void setReportDatasourceServiceLinks(List<ReportDatasourceServiceLink> newLinks)
    {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList<ReportDatasourceServiceLink>(getReportDatasourceServiceLinks());

        for (ReportDatasourceServiceLink link : currentLinks)
        {
            super.removeReportDatasourceServiceLink(link);
        }
        
        int seq=0;
        for (ReportDatasourceServiceLink newLink : newLinks)
        {
        	newLink.setPos(BigDecimal.valueOf(seq++));
            super.addReportDatasourceServiceLink(newLink);
        }

        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, getReportDatasourceServiceLinks());
    }

	/**
     * Implementation of UniqueNameContext interface. This implementation defers up to the parent
     */
	public boolean isUnique(String name, Object source, String propertyName)
    {
        // The parent must implement UniqueNameContext, or this cast throws ClassCastException.
        return ((UniqueNameContext)getParent()).isUnique(name, source, propertyName);
    }
    
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		// Restores the non-transient fields first; the transient map is then set to a new, empty
		// map.
		ois.defaultReadObject(); 
		
		compiledScripts = CollectionsFactory.newHashMap();
	}
	
    /**
     * Property names used both for change events and in getPropertyValue.
     */
    public static final String PROPERTY_DATASOURCE_IC_LINKS = "reportDatasourceICLinks";
    public static final String PROPERTY_DATASOURCE_SERVICE_LINKS = "reportDatasourceServiceLinks";
    
    public static final String PROPERTY_DATASOURCE_LAYOUT_LINKS = "reportDatasourceLayoutLinks";
    
    public static final String PROPERTY_PARAMS_MAP = "parametersMap";
    
    
}

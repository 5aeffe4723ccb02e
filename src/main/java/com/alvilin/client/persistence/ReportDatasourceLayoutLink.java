/*
 * Links a report datasource to a layout and reads two things from it: the layout's own XML, and
 * the filter parameters stored in the parent datasource under this link's name. getLayout and
 * getDataElement load and cache the layout XML, which the script and display getters read from.
 * The filter parameter methods read and edit the parent's filterParams element, call the parent's
 * reportDataChanged to save it into the script, and fire a "filterParams" change with parameter
 * lists built before and after the edit.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.ReportDatasourceLayoutLinkAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ReportDatasourceLayoutLink extends ReportDatasourceLayoutLinkAutoGen implements Sequence, AlraNoLibraryLink
{

	private static final long serialVersionUID = 1574880619744372748L;

    /**
     * Logger that uses the WLEPIIMessages bundle; the message keys passed to it are looked up
     * there.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ReportDatasourceLayoutLink.class.getName();
	
	public ReportDatasourceLayoutLink()
    {
    }

    public ReportDatasourceLayoutLink(ReportDatasource parent)
    {
        super(parent);
    }
    
    /**
     * Returns null after logging if the lookup fails. getDataElement then returns null as well.
     */
    public Layout getLayout(){
    	try {
			return (Layout) LayoutFactory.getInstance().findByPrimaryKey(getVersioningContext(),getLayoutRef());
		} catch (AlraNoException e) {
			WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
			return null;
		}
    }
    
    /**
     * Parsed layout XML, cached only after a successful parse. A missing layout or a failed parse
     * returns null without caching, so the next call tries again.
     */
    private transient Element layoutData = null;
    private Element getDataElement(){
    	if (layoutData == null){
    		Layout layout = getLayout();
    		if (layout == null){
    			return null;
    		}
    		try {
				layoutData = XMLUtilities.stringToElement(layout.getLayoutData());
			} catch (JDOMException e) {
				WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
				return null;
			}
    	}
    	return layoutData;
    }
    
    /**
     * Returns the text of the layout's script child. It is null only when the layout XML cannot be
     * loaded; a layout without a script child throws NullPointerException.
     */
    public String getConvertionScript(){
    	Element data = getDataElement();
    	if (data == null){
    		return null;
    	}
    	return ((Element)data.getChild("script")).getText();
    }
    
    /**
     * Returns the text of the layout's display child under the same rules as getConvertionScript.
     * The FINE log also reads that child, so it needs the child to exist too.
     */
    public String getEnduserFilter() {
    	final String METHOD_NAME = "getEnduserFilter";
    	if (getDataElement() == null){
    		return null;
    	}
    	
    	if (logger.isLoggable(Level.FINE)){
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Data element is" +getDataElement()+", "+getDataElement().getChild("display")+", "+getDataElement().getChild("display").getText());
    	}
    	return ((Element)getDataElement().getChild("display")).getText();
    }
    
	/**
	 * Library-link view: this link points at a layout through its layout reference.
	 */
	public Reference getLinkRef() {
		return getLayoutRef();
	}
	
	public POType getLinkType() {
		return POType.Layout;
	}
    
    
    		//all methods below are for the filter param elements.
    public List<ReportFilterParameter> getFilterParams(){
    	final String METHOD_NAME = "getFilterParams";
    	if(logger.isLoggable(Level.FINE))
    	{
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getFilterParams() called for filter " + getName());
    	}
    	
    	// Built anew on each call, so callers can compare two lists taken before and after an
    	// edit. It is empty when the parent has no element for this link's name.
    	List<ReportFilterParameter> filterParams = new java.util.LinkedList<ReportFilterParameter>();
    	
    	Element filterParamsElement = parent.getFilterParameters(getName());
    	
    	if(filterParamsElement!=null){
        	if(logger.isLoggable(Level.FINE)){
        		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,  "filterParamsElement = " + XMLUtilities.getXMLAsString(filterParamsElement));
        	}

    		// Skips text and other non-element content; each element child is wrapped with the
    		// parent datasource as a ReportFilterParameter.
    		for (Object child : filterParamsElement.getChildren()) {
    			if(child instanceof Element) {
    				Element childElement = (Element) child;
    				filterParams.add(new ReportFilterParameter(parent, childElement));
    			}
			}

    	}
    	return filterParams;
    }
    
    
    public void addFilterParam(String name, String value){
    	final String METHOD_NAME = "addFilterParams";
    	if(logger.isLoggable(Level.FINE))
    	{
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ReportDatasourceLayoutLink.addFilterParam called for filter " + getName());
    	}
    	// Taken first: building this list also makes the parent build its cached data tree, which
    	// reportDataChanged needs.
    	List<? extends ReportFilterParameter> oldParams = getFilterParams();
    	Element filterParamsElement = parent.getFilterParameters(getName());
    	if(filterParamsElement==null){
    		// Creates a detached element for a filter that has no parameters yet;
    		// changeFilterParameters attaches it below.
    		filterParamsElement = new Element(getName());
    	}
    	Element filterParamElement = new Element(name);
    	filterParamElement.setText(value);
    	// Appends even when a parameter of this name already exists, so repeated adds of one name
    	// leave duplicate children.
    	filterParamsElement.addContent(filterParamElement);
    	
    	// Passing the same element as both old and new detaches it if it is already attached and
    	// then appends it, which moves it to the end of filterParams.
    	parent.changeFilterParameters(filterParamsElement, filterParamsElement);
    	parent.reportDataChanged();
    	
    	List<? extends ReportFilterParameter> newParams = getFilterParams();
    	
    	firePropertyChange("filterParams", oldParams, newParams);
    }
    
    /**
     * Removes every child with this name. If the filter has no element, nothing changes and no
     * event fires.
     */
    public void removeFilterParam(String name){
    	Element filterParamsElement = parent.getFilterParameters(getName());
    	if(filterParamsElement!=null){
    		List<? extends ReportFilterParameter> oldParams = getFilterParams();
    		filterParamsElement.removeChildren(name);
    		parent.reportDataChanged();
        	List<? extends ReportFilterParameter> newParams = getFilterParams();
            firePropertyChange("filterParams", oldParams, newParams);
    	}
    }

	@Override
	public Object getPropertyValue(String propertyName) {
		// "filterParams" is computed from the parent's XML rather than stored on the link.
		if("filterParams".equals(propertyName))
			return getFilterParams();
		return super.getPropertyValue(propertyName);
	}
    
}

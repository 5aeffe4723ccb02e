package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.LayoutAutoGen;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * <p>
 * Represents a Layout.
 * </p>
 * 
 */
public class Layout extends LayoutAutoGen
		implements UniqueNameContext {
	private static final long serialVersionUID = -2130306970232603101L;
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = Layout.class.getName();

	public static final String CAP_DOCUMENT_TYPE = "cap";
	public static final String COACH_DOCUMENT_TYPE = "coach";
	public static final String SCOREBOARD_DOCUMENT_TYPE = "scoreboard";
	public static final String WEBCOMPONENT_DOCUMENT_TYPE = "webcomponent";
	public static final String ALERT_DOCUMENT_TYPE = "alert";
	public static final String REPORT_DOCUMENT_TYPE = "report";
	public static final String CHART_DOCUMENT_TYPE = "chart";
	public static final String DATASOURCE_DOCUMENT_TYPE = "datasource";
	public static final String REPORT_FILTER_DOCUMENT_TYPE = "filter";

	public static final String SYNTH_PROPERTY_REPORT_COUNT = "reportCount";
	public static final String SYNTH_PROPERTY_ALERT_COUNT = "alertCount";

	// for report filter
	public static final String SYNTH_PROPERTY_FILTER_DISPLAY = "filterDisplay";
	public static final String SYNTH_PROPERTY_FILTER_SCRIPT = "filterScript";

	public boolean isScoreboardLayout() {
		// A null document type is neither a scoreboard nor a report filter.
		return getDocumentType() != null && getDocumentType().equals(SCOREBOARD_DOCUMENT_TYPE);
	}

	public boolean isReportFilter() {
		return getDocumentType() != null && getDocumentType().equals(REPORT_FILTER_DOCUMENT_TYPE);
	}

	/**
	 * Returns an existing parameter with the given name or null.
	 * 
	 * @param name
	 * @return LayoutParam the parameter with the given name or null.
	 */
	private LayoutParam getParam(String name) {
		// The first param with the given name is returned. Names are kept apart through isUnique,
		// which this layout supplies as the UniqueNameContext.
		for (LayoutParam lp : this.getParams()) {
			if (lp.getName().equals(name)) {
				return lp;
			}
		}
		return null;
	}

	/**
	 * Create a new blank LayoutParam and add it to this layout and set an initial unique name
	 */
	@Override
	public LayoutParam addParam() {
		LayoutParam param = new LayoutParam(this);
		// The generated name is checked against this layout's isUnique. New params start as
		// text/html.
		param.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, param, "name", false));
		param.setType(LayoutParam.PARAM_TYPE_TEXT_HTML);
		return addParam(param);
	}

	/**
	 * Returns an integer parameter with the given name, 0 if not found or not parsable.
	 * 
	 * @param name
	 * @return integer parameter with the given name, 0 if not found or not parsable.
	 */
	private Integer getIntegerParam(String name) {
		// A missing param and an unparsable value both give 0. For example, "12" gives 12 and
		// "abc" gives 0.
		LayoutParam param = getParam(name);
		int rc = 0;
		if (param != null) {
			rc = parseInt(param.getValue());
		}
		return rc;
	}

	/**
	 * Sets the value of the integer parameter with the given name. If the parameter does not exist, it is created.
	 * 
	 * @param name
	 * @param value
	 */
	private void setIntegerParam(String name, Integer value) {
		LayoutParam param = getParam(name);
		if (param == null) {
			// The new param first gets a generated unique name from addParam, which is then
			// replaced by the fixed name. The value must not be null, since toString() is called
			// on it.
			param = addParam();
			param.setName(name);
		}
		param.setValue(value.toString());
	}

	/**
	 * @return the reportCount
	 */
	public Integer getReportCount() {
		return getIntegerParam("NumberOfReports");
	}

	/**
	 * @param value
	 *            the reportCount to set
	 */
	public void setReportCount(Integer value) {
		setIntegerParam("NumberOfReports", value);
	}

	/**
	 * @return the alertCount
	 */
	public Integer getAlertCount() {
		return getIntegerParam("NumberOfAlerts");
	}

	/**
	 * @param value
	 *            the alertCount to set
	 */
	public void setAlertCount(Integer value) {
		setIntegerParam("NumberOfAlerts", value);
	}

	/**
	 * Get the root node for a report filter.
	 * 
	 * @return
	 */
	private Element getReportFilterElement() {
		return getRootElement("report-filter");
	}

	// the root element of the layout data xml
	private transient Element layoutDataElement;

	/**
	 * Get the root node of the layout data xml, parsing it or creating a node with the given name if needed.
	 * 
	 * @return
	 */
	private Element getRootElement(String name) {
		// The parsed tree is cached until setLayoutData clears it. The name argument is used only
		// when there is no data or the data cannot be parsed; a parsed root keeps its own name.
		// After a parse failure the error is logged, and the next setter writes the empty element
		// over the unparsable data.
		if (layoutDataElement == null) {
			if (getLayoutData() == null) { // creates the default node if null
				layoutDataElement = new Element(name);
			} else {
				try {
					layoutDataElement = XMLUtilities.stringToElement(this.getLayoutData());
				} catch (JDOMException e) {
					WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
					layoutDataElement = new Element(name);
				}
			}
		}
		return layoutDataElement;
	}

	/**
	 * Return the named child of the root element of layout data for this filter. If no child exists then create one,
	 * attach it, and return it.
	 * 
	 * @param parent
	 *            parent of the element to return
	 * @param name
	 *            of the element to return
	 * @return
	 */
	private Element getElement(Element parent, String name) {
		Element filterScriptElement = parent.getChild(name);
		if (filterScriptElement == null) {
			parent.addContent(filterScriptElement = new Element(name));
		}
		return filterScriptElement;
	}

	/**
	 * Update the layout data xml.
	 * 
	 */

	private void layoutDataElementUpdated() {
		// This goes through setLayoutData, which clears the cache and, for report filters, fires
		// the synthetic property events. The next read parses the new string again.
		setLayoutData(XMLUtilities.getXMLAsString(layoutDataElement));
	}

	/**
	 * @return the report filter
	 */
	public String getFilterScript() {
		Element filterScript = getElement(getReportFilterElement(), "script");
		// The getter may add an empty child to the cached tree without changing the stored
		// layoutData string. Only the setters write the tree back.
		return filterScript.getText();
	}

	/**
	 * @param filterScript
	 *            script to set
	 */
	public void setFilterScript(String filterScript) {
		getElement(getReportFilterElement(), "script").setText(filterScript);
		layoutDataElementUpdated();
	}

	/**
	 * @return the report display
	 */
	public String getFilterDisplay() {
		return getElement(getReportFilterElement(), "display").getText();
	}

	/**
	 * @param filterDisplay
	 *            filter display
	 */
	public void setFilterDisplay(String filterDisplay) {
		getElement(getReportFilterElement(), "display").setText(filterDisplay);
		layoutDataElementUpdated();
	}

	/**
	 * Returns the synthetic properties for this layout based on the document type.
	 */
	@Override
	public Collection<String> getPropertyNames() {
		Collection<String> rc = super.getPropertyNames();
		if (isScoreboardLayout()) {
			rc.add(SYNTH_PROPERTY_REPORT_COUNT);
			rc.add(SYNTH_PROPERTY_ALERT_COUNT);
		}

		// report filters have layout data in xml the following are the
		// synthetic properties for
		// that xml.
		if (isReportFilter()) {
			rc.add(SYNTH_PROPERTY_FILTER_SCRIPT);
			rc.add(SYNTH_PROPERTY_FILTER_DISPLAY);
		}
		return rc;
	}

	/**
	 * Returns the property with the given name. Recognizes synth properties.
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		if (isScoreboardLayout()) {
			// Synthetic property names are answered only for the matching document type. Otherwise
			// they fall through to super.
			if (propertyName.equals(SYNTH_PROPERTY_REPORT_COUNT)) {
				return getReportCount();
			} else if (propertyName.equals(SYNTH_PROPERTY_ALERT_COUNT)) {
				return getAlertCount();
			}
		}
		// implement synthetic properties for report filters
		if (isReportFilter()) {
			if (propertyName.equals(SYNTH_PROPERTY_FILTER_SCRIPT)) {
				return getFilterScript();
			} else if (propertyName.equals(SYNTH_PROPERTY_FILTER_DISPLAY)) {
				return getFilterDisplay();
			}
		}
		return super.getPropertyValue(propertyName);
	}

	private int parseInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Remove all of the parameters in this layout
	 */
	public void removeAllParams() {
		List<LayoutParam> params = getParams();
		if (params.isEmpty()) {
			return;
		}
		// The loop runs over a copy, so remove() can change getParams() without disturbing the
		// iteration.
		List<LayoutParam> paramsClone = new ArrayList<LayoutParam>(params);
		for (LayoutParam aParamsClone : paramsClone) {
			aParamsClone.remove();
		}
	}

	// transient Map name -> compiled script object
	private transient Map<String, Object> compiledScripts = CollectionsFactory.newHashMap();

	public Object getLayoutScript(String key) {
		// Compiled scripts are transient. They are not serialized and are empty after
		// deserialization.
		return compiledScripts.get(key);
	}

	public void setLayoutScript(String key, Object layoutScript) {
		compiledScripts.put(key, layoutScript);
	}

	/**
	 * Whenever the layout data changes, clear the layout data element so that we reload the xml document.
	 * 
	 **/
	@Override
	public void setLayoutData(String newValue) {
		String oldValue = this.layoutData;
		if (isReportFilter()) {
			// The old synthetic values are read from the old layoutData, parsed again after the
			// cache is cleared. When there was no old data, both old values are null.
			layoutDataElement = null;
			String oldFilterScript = oldValue == null ? null : getFilterScript();
			String oldFilterDisplay = oldValue == null ? null : getFilterDisplay();
			this.layoutData = newValue;
			// Clearing the cache makes the following getters parse the new layoutData.
			layoutDataElement = null;
			super.firePropertyChange(SYNTH_PROPERTY_FILTER_SCRIPT, oldFilterScript, getFilterScript());
			super.firePropertyChange(SYNTH_PROPERTY_FILTER_DISPLAY, oldFilterDisplay, getFilterDisplay());
		} else {
			this.layoutData = newValue;
		}
		firePropertyChange("layoutData", oldValue, newValue);
	}

	/**
	 * Make sure that parameter names are unique
	 * 
	 * @param name
	 *            name to test (trimmed)
	 * @param source
	 *            object that is requesting the name
	 * @param propertyName
	 *            name field
	 * @return true if not used, false if already used
	 */
	@Override
	public boolean isUnique(String name, Object source, String propertyName) {
		for (LayoutParam param : this.getParams()) {
			// The requesting param itself is skipped, so keeping its current name counts as
			// unique. Params with null names never clash, and propertyName is ignored.
			if (param != source && param.getName() != null && param.getName().equals(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reinitializes the transient compiledScripts map, which would be null after deserialization.
	 **/
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// The cached layout data element is also transient, so it starts out null and is rebuilt
		// on first use.
		compiledScripts = CollectionsFactory.newHashMap();
	}

}

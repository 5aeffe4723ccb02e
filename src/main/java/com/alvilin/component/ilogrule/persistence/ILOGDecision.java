/*
 * Models a decision component whose stored form is one XML definition string, kept in step with
 * in-memory lists of rules and parameters and an optional locale. Data flows both ways:
 * setDefinition parses the XML into the lists, and updateDefinition rebuilds the XML from the
 * lists and stores it without parsing it again. Edits made through addRule, moveUp,
 * removeParameter and similar methods change only the lists, so updateDefinition must run before
 * the stored definition reflects them. The decision registers itself as a property listener on its
 * rules and parameters, and list edits plus certain listened-to property changes mark the record
 * as modified.
 */
package com.alvilin.component.ilogrule.persistence;

import com.alvilin.client.persistence.ILOGParameter;
import com.alvilin.client.persistence.ILOGRule;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.ilogrule.persistence.autogen.ILOGDecisionAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ILOGDecision extends ILOGDecisionAutoGen implements PropertyChangeListener {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String CLASS_NAME = ILOGDecision.class.getName();

	public static final String END_STATE_ID = "Out";

	/**
	 * Resolved once, when the class is initialized, from the configured ILOGDecision component's
	 * EndStateName parameter; getEndStates pairs it with END_STATE_ID.
	 */
	public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon()
			.getProcessItemComponents().getComponentByName("ILOGDecision")
			.getParameterValue("EndStateName");

	public static final String PROPERTY_RULES = "rules";

	public static final String PROPERTY_PARAMETERS = "parameters";

	public static final String PROPERTY_LOCALE = "locale";

	/**
	 * Cached parse of the definition, filled lazily by getDefinitionAsElement or directly by
	 * updateDefinition; being transient, it is null after deserialization and is rebuilt from the
	 * definition string on the next call.
	 */
	private transient Element rootElement;

	private List<ILOGRule> rules = new ArrayList<ILOGRule>();

	private List<ILOGParameter> parameters = new ArrayList<ILOGParameter>();

	/**
	 * Null means the definition carries no locale element; updateDefinition writes one only when
	 * this is set.
	 */
	private Locale locale = null;

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		Locale old = this.locale;
		this.locale = locale;
		firePropertyChange(PROPERTY_LOCALE, old, locale);
	}

	@Override
	public void setDefinition(String newValue) {
		setDefinition(newValue, true);
	}

	/**
	 * With changeDetails true and a non-null definition, the lists and locale are replaced by what
	 * the XML holds; with false only the string is stored, which updateDefinition and cloning rely
	 * on so their prepared lists are not cleared.
	 */
	public void setDefinition(String newValue, boolean changeDetails) {
		super.setDefinition(newValue);

		if (changeDetails && getDefinition() != null) {
			try {
				// Clearing first makes the parse a full replacement rather than a merge with rules
				// from an earlier definition.
				getRules().clear();
				getParameters().clear();
				// Parse the new definition instead of a previously cached one
				rootElement = null;
				Element element = getDefinitionAsElement();

				// Extract the rules
				List<Element> ruleElements = element.getChildren("rule");
				for (Element ruleElement : ruleElements) {
					ILOGRule rule = ILOGRule.valueOf(ruleElement);
					// Rules equal to one already taken are dropped, so a definition with two equal
					// rule elements yields one entry.
					if (!getRules().contains(rule)) {
						getRules().add(rule);
					}
				}
				// Sort the rules
				Collections.sort(getRules());

				// Extract the parameters
				List<Element> parameterElements = element.getChildren("parameter");
				for (Element paramElement : parameterElements) {
					ILOGParameter parameter = ILOGParameter.valueOf(paramElement);
					if (!getParameters().contains(parameter)) {
						getParameters().add(parameter);
					}
				}

				// Extract the locale property
				if (element.getChild("locale") != null) {
					String strLocale = element.getChild("locale").getText();
					// Set on the field directly, so no locale property change is fired here and
					// the change is not flagged the way setLocale would flag it.
					locale = UtilityAllCore.parseLocale(strLocale);
				}
				else {
					locale = null;
				}
			}
			catch (Exception e) {
				WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
				// Any parse or conversion failure is logged and rethrown unchecked, after the
				// lists were already cleared, so they may be empty or partly filled.
				throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
			}
		}
	}

	/**
	 * Update the ILOG decision xml element.
	 */
	public void updateDefinition() {
		try {
			// Set everything in definition
			rootElement = new Element("iLogDecision");
			// Rules are renamed by position before serializing, so the third rule in the list is
			// written as "rule 3" whatever name it had before.
			for (int i = 0; i < rules.size(); i++) {
				ILOGRule rule = rules.get(i);
				// Need to set rule name
				rule.setName("rule " + (i + 1));
				Element ruleElement = rule.toXML();
				rootElement.addContent(ruleElement);
			}

			for (ILOGParameter parameter : parameters) {
				Element paramElement = parameter.toXML();
				rootElement.addContent(paramElement);
			}

			// Locale
			if (locale != null) {
				String strLocale = locale.toString();
				rootElement.addContent(newElement("locale", strLocale));
			}

			String def = XMLUtilities.getXMLAsString(rootElement, true, true, true);
			// Passing false keeps the lists and the rootElement just built; the cache then already
			// matches the new string and is not parsed again.
			setDefinition(def, false);
		}
		catch (AlraNoException e) {
			WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	/**
	 * Applies the same positional naming as updateDefinition without rebuilding the XML, for
	 * example after a move, when the stored definition is not wanted yet.
	 */
	public void computeNameOfRules() {
		for (int i = 0; i < rules.size(); i++) {
			ILOGRule rule = rules.get(i);
			// Need to set rule name
			rule.setName("rule " + (i + 1));
		}
	}

	/**
	 * @see com.alvilin.component.common.persistence.TWComponentPO#cloneTWComponentPO()
	 */
	@Override
	public TWComponentPO cloneTWComponentPO() throws AlraNoException {
		// The clone receives copies of the lists, so adding, removing or moving its rules does not
		// change this decision. The definition is set without reparsing so the copied lists are not cleared.
		ILOGDecision cloning = new ILOGDecision();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setRules(new ArrayList<ILOGRule>(getRules()));
		cloning.setParameters(new ArrayList<ILOGParameter>(getParameters()));
		cloning.setLocale(getLocale());
		cloning.setDefinition(getDefinition(), false);
		// The clone gets a fresh GUID but copies the version id and last-modified data, and is
		// marked as a new record so it is stored rather than updated.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

	/**
	 * @see com.alvilin.component.common.persistence.TWComponentPO#getEndStates()
	 */
	@Override
	public List<EndState> getEndStates() throws AlraNoException {
		return Arrays.asList(new EndState(END_STATE_ID, END_STATE_LABEL));
	}

	/**
	 * @see com.alvilin.component.common.persistence.TWComponentPO#requiredFieldsFilled()
	 */
	@Override
	public boolean requiredFieldsFilled() {
		// Reports false without checking any field.
		return false;
	}

	/**
	 * Gets the rules of the decision.
	 */
	public List<ILOGRule> getRules() {
		// Every call registers this decision as a listener on each rule, so rules added to the
		// list by parsing or setRules also report changes to propertyChange.
		for (ILOGRule rule : rules) {
			rule.addPropertyChangeListener(this);
		}
		return rules;
	}

	/**
	 * Sets the rules of the decision.
	 */
	public void setRules(List<ILOGRule> newValue) {
		List<ILOGRule> oldValue = rules;
		rules = newValue;
		firePropertyChange(PROPERTY_RULES, oldValue, newValue);
	}

	public List<ILOGParameter> getParameters() {
		for (ILOGParameter parameter : parameters) {
			parameter.addPropertyChangeListener(this);
		}
		return parameters;
	}

	public void setParameters(List<ILOGParameter> newValue) {
		List<ILOGParameter> oldValue = parameters;
		parameters = newValue;
		firePropertyChange(PROPERTY_PARAMETERS, oldValue, newValue);
	}

	/**
	 * Parses the definition string only when no cached element exists; a null definition cannot be
	 * parsed here, since the StringReader needs a string.
	 */
	public Element getDefinitionAsElement() throws Exception {
		final String METHOD_NAME = "getDefinitionAsElement";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
					"getDefinitionAsElement() , definition = " + getDefinition());
		}
		if (rootElement == null) {
			StringReader reader = new StringReader(getDefinition());
			SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
			rootElement = builder.build(reader).getRootElement();
		}
		return rootElement;
	}

	public void addRule(ILOGRule rule) {
		if (!rules.contains(rule)) {
			rule.addPropertyChangeListener(this);
			rules.add(rule);
			markBeanDirty();
		}
	}

	public void addRule(int index, ILOGRule rule) {
		// A negative index adds nothing; an index past the end is clamped, so with three rules an
		// index of 7 appends at position 3.
		if (index < 0) {
			return;
		}
		if (index > rules.size()) {
			index = rules.size();
		}
		if (!rules.contains(rule)) {
			rule.addPropertyChangeListener(this);
			rules.add(index, rule);
			markBeanDirty();
		}
	}

	public void moveUp(ILOGRule rule) {
		// With rules [A, B, C], moving C up finds it at 2, removes it to get [A, B] and inserts it
		// at 1, giving [A, C, B]; the first rule stays put.
		if (rules.contains(rule)) {
			int currentPos = rules.lastIndexOf(rule);
			// The rule is not the first one
			if (currentPos > 0) {
				rules.remove(rule);
				rules.add(currentPos - 1, rule);
				markBeanDirty();
			}
		}
	}

	public void moveDown(ILOGRule rule) {
		// With rules [A, B, C], moving A down finds it at 0, removes it to get [B, C] and inserts
		// it at 1, giving [B, A, C]; the last rule stays put.
		if (rules.contains(rule)) {
			int currentPos = rules.lastIndexOf(rule);
			// The rule is not the last one
			if (currentPos < rules.size() - 1) {
				rules.remove(rule);
				rules.add(currentPos + 1, rule);
				markBeanDirty();
			}
		}
	}

	public void removeRule(ILOGRule rule) {
		// The record is marked modified even when the rule was not in the list.
		rule.removePropertyChangeListener(this);
		rules.remove(rule);
		markBeanDirty();
	}

	public void addParameter(ILOGParameter parameter) {
		if (!parameters.contains(parameter)) {
			parameter.addPropertyChangeListener(this);
			parameters.add(parameter);
			markBeanDirty();
		}
	}

	public void removeParameter(ILOGParameter parameter) {
		parameter.removePropertyChangeListener(this);
		parameters.remove(parameter);
		markBeanDirty();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only these four property names count as edits; any other event from a rule or parameter
		// leaves the record state untouched.
		if (event.getPropertyName().equals("ruleText")
				|| event.getPropertyName().equals(PROPERTY_LOCALE)
				|| event.getPropertyName().equals("direction")
				|| event.getPropertyName().equals("variableName")) {
			markBeanDirty();
		}
	}

	private void markBeanDirty() {
		// Both rule and parameter edits are flagged under the rules property; there is no separate
		// flag for parameters.
		setRecordState(RECORD_STATE_MODIFIED);
		setPropertyModified(PROPERTY_RULES, true);
	}

	private Element newElement(String name, String value) {
		Element element = new Element(name);
		element.setText(value);
		return element;
	}
}

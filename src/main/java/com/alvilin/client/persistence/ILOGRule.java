package com.alvilin.client.persistence;

import com.gartaro.langutil.StringUtilities;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;

import java.util.Collection;
import java.util.Locale;

import org.jdom.Element;

/**
 * A ILOG rule in a ILOG decision component.
 */
public class ILOGRule extends TWModelObjectImpl implements Comparable<ILOGRule> {

    private static final long serialVersionUID = 3232846087977816580L;

    // property names.
    public static final String PROP_RULETEXT = "ruleText";
    public static final String PROP_LOCALE = "locale";
    public static final String PROP_NAME = "name";
    
    /**
     * The XML parser will handle and keep the line feeds, but will also treat the carriage returns as end of line, and
     * it thus replaces it with a simple "\n".
     * 
     * In order to not lose the carriage returns, we thus need to replace them with character references.
     */
    private static final String EOL_CHAR = "&#xD;&#xA;";

    /**
     * The CDATA markers are stored as plain element text, not as a real CDATA section. On reading
     * they come back as literal characters, which is how loadFromElement recognises text written
     * by toXML.
     */
    private static final String CDATA_TAG_BEGIN = "<![CDATA[";

    private static final String CDATA_TAG_END = "]]>";

    // rules are ordered by name
    private String name;
    
    private String ruleText;

    private Locale locale;

    public String getRuleText() {
        return ruleText;
    }

    public void setRuleText(String ruleText) {
        final String old = this.ruleText;
        this.ruleText = ruleText;
        firePropertyChange(PROP_RULETEXT, old, ruleText);
    }

    public Locale getLocale() {
        // This never returns null. An unset locale reads as the JVM default at the time of the
        // call.
        if (locale == null) {
            return Locale.getDefault();
        }
        return locale;
    }

    public void setLocale(Locale locale) {
        final Locale old = this.locale;
        this.locale = locale;
        firePropertyChange(PROP_LOCALE, old, locale);
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        final String old = this.name;
        this.name = name;
        firePropertyChange(PROP_NAME, old, name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.persistence.common.TWModelObjectImpl#
     * getPropertyNames()
     */
    @Override
    public Collection<String> getPropertyNames() {
        final Collection<String> propertyNames = super.getPropertyNames();
        propertyNames.add(PROP_RULETEXT);
        propertyNames.add(PROP_LOCALE);
        return propertyNames;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.persistence.common.TWModelObjectImpl#
     * getPropertyValue(java.lang.String)
     */
    @Override
    public Object getPropertyValue(final String propertyName) {
        if (PROP_RULETEXT.equals(propertyName)) {
            return getRuleText();
        } else if (PROP_LOCALE.equals(propertyName)) {
            return getLocale();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Reads the contents of an XML representation of a ILOGRule directly into fields in this object, without firing
     * property change events.
     * 
     * @param element the element containing the data for the ILOGRule.
     */
    protected void loadFromElement(final Element element) {
        // all fields are optional
        if (element.getChild(PROP_RULETEXT) != null) {
            ruleText = element.getChild(PROP_RULETEXT).getText();
            // Only text that begins with the CDATA marker is unwrapped and has its EOL_CHAR
            // references turned back into "\r\n"; other text is kept verbatim. The unwrap drops as
            // many trailing characters as CDATA_TAG_END has, so the text is expected to end with
            // that marker.
            if (ruleText != null && ruleText.startsWith(CDATA_TAG_BEGIN)) {
                ruleText = ruleText.substring(CDATA_TAG_BEGIN.length(), ruleText.length() - CDATA_TAG_END.length());
                ruleText = StringUtilities.replaceString(ruleText, EOL_CHAR, "\r\n", true);
            }
        }
        if (element.getChild(PROP_LOCALE) != null) {
            final  String strLocale = element.getChild(PROP_LOCALE).getText();
            locale = UtilityAllCore.parseLocale(strLocale);
        } else {
            // A missing locale element stores the default locale in the field, so a reloaded rule
            // never has a null locale.
            locale = Locale.getDefault();
        }
        if (element.getChild(PROP_NAME) != null) {
            name = element.getChild(PROP_NAME).getText();
        }
    }

    /**
     * Converts the ILOGRule into an XML element for storage.
     * 
     * @return the element that was created
     * @throws AlraNoException
     */
    public Element toXML() throws AlraNoException {
        final Element result = new Element("rule");
        result.addContent(newElement(PROP_NAME, name));
        // Order matters: "\r\n" must be replaced before lone "\r" and "\n", or one CRLF would turn
        // into two EOL_CHARs. EOL_CHAR has no raw CR or LF, so later passes leave it alone.
        // Example: "a\nb\rc\r\nd" is written as "a&#xD;&#xA;b&#xD;&#xA;c&#xD;&#xA;d" and reloads
        // as "a\r\nb\r\nc\r\nd". Every line ending becomes CRLF after a round trip.
        String tmpRuleText = StringUtilities.replaceString(ruleText, "\r\n", EOL_CHAR, true);
        tmpRuleText = StringUtilities.replaceString(tmpRuleText, "\r", EOL_CHAR, true);
        tmpRuleText = StringUtilities.replaceString(tmpRuleText, "\n", EOL_CHAR, true);
        result.addContent(newElement(PROP_RULETEXT, CDATA_TAG_BEGIN + tmpRuleText + CDATA_TAG_END));
        String strLocale = null;
        // fall back to the default locale when none is set
        if (locale == null) {
            // A null locale is written as the current default, for example "en_US". Reloading
            // therefore fixes that locale on the rule.
            strLocale = Locale.getDefault().toString();
        } else {
            strLocale = locale.toString();
        }
        result.addContent(newElement(PROP_LOCALE, strLocale));
        return result;
    }

    /**
     * Creates a new element.
     * 
     * @param name the name of the Element.
     * @param value the value of the Element.
     * @return the newly created Element.
     */
    private Element newElement(final String name, final String value) {
        final Element element = new Element(name);
        element.setText(value);
        return element;
    }

    public static ILOGRule valueOf(final Element element) throws AlraNoException {
        try {
            final ILOGRule result = new ILOGRule();
            result.loadFromElement(element);
            return result;
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Tracks whether the event switch was on before firing the event, and sets correct state before and after
     * completion so it remains unchanged.
     * 
     * @param propName the name of the property that changed.
     * @param oldValue the old value of the property.
     * @param newValue the new value of the property.
     */
    @Override
    protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue) {
        final boolean eventSwitch_isOn = EventSwitch.isOn();
        try {
            if (!eventSwitch_isOn) {
                EventSwitch.on();
            }
            super.firePropertyChange(propName, oldValue, newValue);
        } finally {
            if (!eventSwitch_isOn) {
                EventSwitch.off();
            }
        }
    }

    @Override
    public int compareTo(ILOGRule o) {
        // A null argument sorts before this rule, and a rule with a null name sorts before one
        // with a name. Two null names compare equal. Otherwise the comparison is case-sensitive
        // String order, so "Alpha" < "alpha".
        if(o == null) {
            return 1;
        }
        if(this.getName() == null && o.getName()!=null) {
            return -1;
        }
        if(this.getName() != null && o.getName()==null) {
            return 1;
        }
        if(this.getName() == null && o.getName()==null) {
            return 0;
        }
        return this.getName().compareTo(o.getName());
    }

}

/*
 * Restricts a value to a fixed set of option values while keeping the inherited pattern facet.
 * Option facets are stored here and every other facet is passed to PatternValidator. validate,
 * getFacetElements and toConfigData all read the same ordered map, so options are written out in
 * the order they were added.
 */
package com.alvilin.core.validation;

import com.alvilin.core.Option;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Validates a choice among options. Each <i>option</i> facet adds a value with its display label;
 * a valid value is one of the option values.
 */
public class SelectionValidator extends PatternValidator {

  /** Option values to display labels, in the order added. */
  protected final Map<String, String> options = new LinkedHashMap<String, String>();

  protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException {
    if (id == Validator.FACET_OPTION) {
      // A repeated option value replaces its label but keeps its first position in the map.
      options.put(value, display);
      return true;
    }
    return super.internalAddFacet(id, value, display);
  }

  public boolean validate(String value) {
    // Both checks must pass: the pattern check, which passes when no pattern is set, and
    // membership among the option values, which is case-sensitive.
    return super.validate(value) && options.containsKey(value);
  }

  public Object convert(String value) throws ValidatorException {
    if (!validate(value)) {
      throw new ValidatorException("Value not a valid selection");
    }
    return value;
  }

  public String getBaseName() {
    return StringValidator.getStringBaseName();
  }

  public List getFacetElements() {
    List es = super.getFacetElements();
    for (Map.Entry<String, String> option : options.entrySet()) {
      // Each option becomes an enumeration element, and the label attribute is left out when the
      // option has no display text.
      Element e = new Element("enumeration");
      e.setAttribute("value", option.getKey());
      if (option.getValue() != null) {
        e.setAttribute("label", option.getValue());
      }
      es.add(e);
    }
    return es;
  }

  public ValidatorConfigData toConfigData() {
    ValidatorConfigData config = new ValidatorConfigData(5);
    setConfigPattern(config);
    for (Map.Entry<String, String> option : options.entrySet()) {
      config.getOptions().add(new Option(option.getKey(), option.getValue()));
    }
    return config;
  }
}

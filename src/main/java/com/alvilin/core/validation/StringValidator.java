/*
 * Validates text against length facets on top of the inherited pattern facet. internalAddFacet
 * parses and stores the three length limits and passes other facets up to PatternValidator.
 * validate checks the pattern, then each limit that is set. getFacetElements and toConfigData
 * write back only the limits that are set.
 */
package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.List;

import org.jdom.Element;

/**
 * Validates text. The <i>length</i> facet fixes the number of characters; <i>maxLength</i> and
 * <i>minLength</i> bound it. Null counts as empty text.
 */
public class StringValidator extends PatternValidator {

  /** -1 means unset. */
  protected int length = -1;

  protected int maxLength = -1;

  protected int minLength = -1;

  public static String getStringBaseName() {
    return "String";
  }

  protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException {
    if (id == Validator.FACET_LENGTH || id == Validator.FACET_MAX_LENGTH || id == Validator.FACET_MIN_LENGTH) {
      int n;
      try {
        // Text such as "ten" throws. A negative number is accepted, but every check below treats
        // any negative value as unset.
        n = Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
        throw new ValidatorException("Value supplied for " + id.getId() + " not an integer");
      }
      if (id == Validator.FACET_LENGTH) {
        length = n;
      } else if (id == Validator.FACET_MAX_LENGTH) {
        maxLength = n;
      } else {
        minLength = n;
      }
      return true;
    }
    return super.internalAddFacet(id, value, display);
  }

  public boolean validate(String value) {
    // Null counts as length 0, so with minLength 1 a null value fails. With length 3, "abc" passes
    // and "ab" fails.
    int n = value == null ? 0 : value.length();
    // The limits are not checked against each other, so length 5 together with maxLength 3 rejects
    // every value.
    return super.validate(value) && (length < 0 || n == length) && (maxLength < 0 || n <= maxLength)
        && (minLength < 0 || n >= minLength);
  }

  public Object convert(String value) throws ValidatorException {
    if (!validate(value)) {
      throw new ValidatorException("Value not a valid String");
    }
    return value;
  }

  public String getBaseName() {
    return getStringBaseName();
  }

  public List getFacetElements() {
    List es = super.getFacetElements();
    addFacetElement(es, Validator.FACET_LENGTH, length);
    addFacetElement(es, Validator.FACET_MAX_LENGTH, maxLength);
    addFacetElement(es, Validator.FACET_MIN_LENGTH, minLength);
    return es;
  }

  private static void addFacetElement(List es, Validator.FacetId id, int value) {
    // Only limits of 0 or more produce an element, which is named by the facet id.
    if (value >= 0) {
      Element e = new Element(id.getId());
      e.setAttribute("value", Integer.toString(value));
      es.add(e);
    }
  }

  public ValidatorConfigData toConfigData() {
    ValidatorConfigData config = new ValidatorConfigData(0);
    setConfigPattern(config);
    // A fixed length takes precedence, so max and min are left out of the config when length is
    // set. When only one bound is set, the other is written as -1.
    if (length >= 0) {
      config.setLengthType(1);
      config.setFixedLength(length);
    } else if (maxLength >= 0 || minLength >= 0) {
      config.setLengthType(2);
      config.setMaxLength(maxLength);
      config.setMinLength(minLength);
    }
    return config;
  }
}

package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jdom.Element;

/**
 * Base of the validators that accept the <i>pattern</i> facet: a regular expression the whole
 * value must match. Null is matched as empty text.
 */
public abstract class PatternValidator extends Validator {

  /** The pattern facet, or null when none is set. */
  protected String pattern = null;

  private Pattern compiled = null;

  protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException {
    if (id == Validator.FACET_PATTERN) {
      try {
        compiled = Pattern.compile(value);
      } catch (PatternSyntaxException e) {
        throw new ValidatorException("Value supplied for pattern not a regular expression", e);
      }
      pattern = value;
      return true;
    }
    return super.internalAddFacet(id, value, display);
  }

  public boolean validate(String value) {
    return compiled == null || compiled.matcher(value == null ? "" : value).matches();
  }

  public List getFacetElements() {
    List es = super.getFacetElements();
    if (pattern != null) {
      Element e = new Element(Validator.FACET_PATTERN.getId());
      e.setAttribute("value", pattern);
      es.add(e);
    }
    return es;
  }

  /** Writes the pattern facet into the configuration. */
  protected void setConfigPattern(ValidatorConfigData config) {
    if (pattern != null) {
      config.setIsPattern(true);
      config.setPattern(pattern);
    }
  }
}

package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Base class for all data validator objects.
 * 
 * Note that a Validator can access configuration data from the validator config. References through this class use
 * the underlying data object.
 * 
 * The intent is that the validator is something instantiated but not changable (to the extent possible); the config data
 * object is something edited and persisted.
 */
public abstract class Validator implements Serializable {

  /**
   * handle to debug info
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  /**
   * Class name
   */
  private final static String CLASS_NAME = Validator.class.getName();

  /**
   * Id for the particular facet
   */
  public static class FacetId {
    /**
     * Registered key for one validation facet; instances exist only as the FACET_ constants below,
     * since the constructor is private.
     */
    private String id = null;

    /**
     * Constructor
     */
    private FacetId(String id) {
      this.id = id;
      // Each FacetId registers itself under its id so getFacetId can find it by name. This runs
      // while the FACET_ constants are initialised, so facetIds must stay declared above them; if
      // it were moved below, the map would still be null here and class loading would fail. A
      // second FacetId with the same id would replace the first in the map.
      facetIds.put(id, this);
    }

    /**
     * Return the id
     * 
     * @return
     */
    public String getId() {
      return id;
    }
  }

  /**
   * File version string
   */
  public static String fileVersion = "#%#Id#%#";

  /**
   * all the facets
   */
  private static HashMap facetIds = new HashMap();

  /**
   * get the facet id for the facet name
   * 
   * @param id
   * @return
   */
  public static FacetId getFacetId(String id) {
    // Returns null for an unregistered name, so callers looking up by name must check the result,
    // as addFacet(String, ...) does.
    return (FacetId) facetIds.get(id);
  }

  /**
   * Facet that specifies the number of units of length
   */
  public static final FacetId FACET_LENGTH = new FacetId("length");

  /**
   * Facet that specifies the maximum number of units of length
   */
  public static final FacetId FACET_MAX_LENGTH = new FacetId("maxLength");

  /**
   * Facet that specifies the minimum number of units of length
   */
  public static final FacetId FACET_MIN_LENGTH = new FacetId("minLength");

  /**
   * Facet that specifies a pattern
   */
  public static final FacetId FACET_PATTERN = new FacetId("pattern");

  /**
   * Facet that specifies the upper bound for numeric values inclusive
   */
  public static final FacetId FACET_MAX_INCLUSIVE = new FacetId("maxInclusive");

  /**
   * Facet that specifies the upper bound for numeric values exclusive
   */
  public static final FacetId FACET_MAX_EXCLUSIVE = new FacetId("maxExclusive");

  /**
   * Facet that specifies the lower bound for numeric values inclusive
   */
  public static final FacetId FACET_MIN_INCLUSIVE = new FacetId("minInclusive");

  /**
   * Facet that specifies the lower bound for numeric values exclusive
   */
  public static final FacetId FACET_MIN_EXCLUSIVE = new FacetId("minExclusive");

  /**
   * Facet that specifies the number of fractional digits for numeric values
   */
  public static final FacetId FACET_SCALE = new FacetId("scale");

  /**
   * Facet that specifies the number of significant digits for decimal digits
   */
  public static final FacetId FACET_PRECISION = new FacetId("precision");

  /**
   * Facet that specifies the date or number format
   */
  public static final FacetId FACET_FORMAT = new FacetId("format");

  /**
   * Facet that specifies a selection option (for SelectionValidator)
   */
  public static final FacetId FACET_OPTION = new FacetId("option");

  /**
   * the name for this data type
   */
  private String name = null;

  /**
   * error message
   */
  private String errorMessage = null;

  /**
   * The name becomes the simpleType name attribute in toXML().
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Add a validation facet for the validator by facet name
   * 
   * @param facetName
   * @param value
   * @param display
   * @throws ValidatorException
   */
  public void addFacet(String facetName, String value, String display) throws ValidatorException {
    // Unknown names are rejected here instead of passing a null FacetId on to the subclass hook.
    FacetId facetId = getFacetId(facetName);
    if (facetId == null) {
      throw new ValidatorException("No FacetId for facetName " + facetName);
    }
    addFacet(facetId, value, display);
  }

  /**
   * Add a validation facet for the validator
   * 
   * @param id
   * @param value
   * @param display
   * @throws ValidatorException
   */
  public void addFacet(FacetId id, String value, String display) throws ValidatorException {
    // A false return means the subclass does not support this facet. It is turned into an
    // exception so a constraint is never dropped without notice.
    if (!internalAddFacet(id, value, display)) {
      throw new ValidatorException("Can not use " + id.getId());
    }
  }

  /**
   * Subclass hook which actually adds a validation facet
   * 
   * @param id
   * @param value
   * @param display
   * @return
   */
  protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
    // The default rejects every facet, so a subclass that does not override this makes every
    // addFacet call throw.
    return false;
  }

  /**
   * Validate the text passed in This is the default validation which simply returns true always.
   * 
   * @param value
   * @return
   */
  public boolean validate(String value) {
    // The default accepts any value, including null.
    return true;
  }

  /**
   * Return the error message for validation.
   * 
   * @return
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Set the errormessage for validation
   * 
   * @param errorMessage
   */
  public void setErrorMessage(String errorMessage) {
    String METHOD_NAME = "setErrorMessage";
    if (logger.isLoggable(Level.FINE)) {
      // The message is built only when FINE is enabled.
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setErrorMessage(" + errorMessage + ")");
    }
    this.errorMessage = errorMessage;
  }

  /**
   * Process the string based on the selected Validator and return the proper value. This is used e.g. in web pages or
   * other forms where a string value is given but the actual value may not be a string.
   * 
   * @param value
   * @throws ValidatorException
   */
  public abstract Object convert(String value) throws ValidatorException;

  /**
   * Return the value as a string (may do conversion, depending on the actual data) Typically, this is a string function
   * but may also do conversion for numeric or date/time types. Override this method if you format the string in any way
   * shape or form. Do not override this method if you want the default string conversion, especially for dates and
   * numbers.
   * 
   * Important: Objects should override this method to return the string representation of the underlying business
   * object. For instance, an object of type UniqueId should format itself as dddddddd-dddd-dddd-dddd-dddddddddddd for
   * maximal portability.
   * 
   * @param value
   * @return
   */
  public String formatAsString(String value) throws ValidatorException {
    // Identity pass-through, including for null.
    return value;
  }

  /**
   * Get the javascript code required for validating this object against this validator. You should make the assumption
   * that this string buffer is being added to an HTML document that allows scripts to be defined. You may augment this
   * string buffer with functions but not with executable code.
   * 
   * Note that any code that is generated should be able to be invoked multiple times; for instance, if your GUI has a
   * form with multiple fields in it. If the results of the field aggregated over the entire form, your code should
   * merely reset all state information before doing the aggregation; that is, don't use the same variables to
   * accumulate over the whole form (such as a count of errors) but instead clear/initialize the accumulation at the
   * beginning of the executable code region.
   * 
   * The javascript code functions that contain the actual validation logic (plus any support functions) should start
   * with "validate" and reformat functions should start with "reformat".
   * 
   * @return
   */
  public StringBuffer getValidateJavaScript() {
    // Both script getters return empty buffers by default; 512 is only the initial capacity.
    return new StringBuffer(512);
  }

  /**
   * Get the javascript code required for reformatting the string so that it is in proper format to be parsed by
   * <code>convert()</code> on the server side.
   * 
   * @see com.alvilin.core.validation.Validator#getValidateJavaScript()
   */
  public StringBuffer getReformatJavaScript() {
    return new StringBuffer(512);
  }

  /**
   * Append any javascript that would check if the text is in the correct type format (if needed). Subclasses do not
   * have to override this method if the type does not require type checking.
   * 
   * @param code
   */
  protected void appendTypeCheckJavaScript(StringBuffer code) {
  }

  /**
   * Converts this object into a form useful for JDOM.
   */
  public Element toXML() {
    // Builds schema > simpleType(name) > restriction(base = getBaseName()) > one child per facet
    // element, in the order getFacetElements() returns them.
    Element schema = new Element("schema");
    Element simpleType = new Element("simpleType");
    simpleType.setAttribute("name", name);
    schema.addContent(simpleType);

    Element restriction = new Element("restriction");
    restriction.setAttribute("base", getBaseName());
    simpleType.addContent(restriction);

    // Elements are attached as returned, so they must not already have a parent; JDOM refuses to
    // add an element that is attached elsewhere.
    List facets = getFacetElements();
    Iterator it = facets.iterator();
    while (it.hasNext()) {
      restriction.addContent((Element) it.next());
    }

    return schema;
  }

  /**
   * Return the name of the base type of this validator, e.g. "xsd:string".
   * 
   * @return
   */
  public abstract String getBaseName();

  /**
   * Create a list of facets specific to this simple type.
   * 
   * @return
   */
  public List getFacetElements() {
    // Returns a new empty list on each call; subclasses that hold facets return their own
    // elements.
    return new ArrayList();
  }

  /**
   * Convert to an untyped configuration object (typically for persisting).
   * 
   * @return
   */
  public abstract ValidatorConfigData toConfigData();

}

package com.alvilin.core;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Describes how a TWObject property maps to a SOAP element or attribute.
 */
@Persisted
public class TWObjectSOAPPropertyDescriptor implements Serializable {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = TWObjectSOAPPropertyDescriptor.class.getName();
	
  /**
   * Must stay fixed so that descriptors already serialized can still be read.
   */
  private static final long serialVersionUID = 1564839841252071152L;
  
  private String propName;
  private String typeNamespace;
  private String typeLocalPart;
  /**
   * true maps the property to an XML attribute, false to an element.
   */
  private boolean isAttribute;
  /**
	 * @return the propertyNS
	 */
	public String getPropertyNS() {
		return propertyNS;
	}

  /**
   * Holds the namespace argument of the constructor.
   */
  private String propertyNS;

  /**
   * Package scoped constructor
   * 
   * @param propertyName Property name
   * @param namespace Namespace for property name
   * @param typeNamespace Type namespace for this property
   * @param typeLocalPart Type local part for this property
   * @param isAttribute If the property is attribute (vs. element)
   */
  TWObjectSOAPPropertyDescriptor(String propertyName,
                                 String namespace,
                                 String typeNamespace,
                                 String typeLocalPart,
                                 boolean isAttribute) {
    // The namespace argument is stored as propertyNS, which getPropertyNS() returns.
    this.propName = propertyName;
    this.propertyNS = namespace;
    this.typeNamespace = typeNamespace;
    this.typeLocalPart = typeLocalPart;
    this.isAttribute = isAttribute;
  }
  /**
   * @return Returns the propName.
   */
  public String getPropName() {
    return propName;
  }
  
  /**
   * @return Returns the typeNamespace.
   */
  public String getTypeNamespace() {
    return typeNamespace;
  }
  /**
   * @return Returns the typeLocalPart.
   */
  public String getTypeLocalPart() {
    return typeLocalPart;
  }
  /**
   * @return Returns the isAttribute.
   */
  public boolean isAttribute() {
    return isAttribute;
  }
}

/*
 * Persistent ICM case connector whose settings are stored as an XML string in the definition
 * property. The constructor seeds that string from a default CaseManagerConnectorConfiguration.
 * getDefinitionAsElement parses the string once and keeps the root element, and getConnectorConfig
 * converts that element once and keeps the result. Neither cached value is reset by a later
 * setDefinition call.
 */
package com.alvilin.component.icmconnector.persistence;

import com.alvilin.client.persistence.CaseManagerConnectorConfiguration;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.icmconnector.persistence.autogen.ICMCaseConnectorAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ICMCaseConnector extends ICMCaseConnectorAutoGen {

  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = ICMCaseConnector.class.getName();

  public static final String END_STATE_ID = "Out";
  /**
   * Read once when the class is initialized, so the configuration must be loadable at that point,
   * and later configuration changes are not seen.
   */
  public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon()
      .getProcessItemComponents().getComponentByName("ICMCaseConnector").getParameterValue("EndStateName");

  public ICMCaseConnector() {
    super();
    try {
      CaseManagerConnectorConfiguration config = new CaseManagerConnectorConfiguration();
      Element configElement = config.toXML();
      // Renames the root so the stored definition always has "config" as its root element.
      configElement.setName("config");
      String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
      this.setDefinition(def);
    } catch (AlraNoException e) {
      WLELoggerUtils.logError(logger, "exception.no.data",
          new Object[] { e.getMessage() }, e);
      // Rethrown unchecked so that callers such as the factory's createTWComponentPO, which
      // declares no checked exceptions, can still construct the object.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }

  }

  /**
   * The new instance's default definition is replaced with this one. It gets a fresh GUID and the
   * NEW record state, and it does not copy the connector id.
   */
  @Override
  public TWComponentPO cloneTWComponentPO() throws AlraNoException {
    ICMCaseConnector cloning = new ICMCaseConnector();
    cloning.setVersioningContext(getVersioningContext());
    cloning.setDefinition(this.definition);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

  @Override
  public List<EndState> getEndStates() throws AlraNoException {
    // One end state, "Out", labeled with the configured EndStateName.
    return Arrays.asList(new EndState(END_STATE_ID, END_STATE_LABEL));
  }

  @Override
  public boolean requiredFieldsFilled() {
    // Returns false whatever the definition holds.
    return false;
  }

  @Override
  public void assignDefaultValues(String processItemName) throws AlraNoException {
    super.assignDefaultValues(processItemName);

  }

  /**
   * Transient, so it is null after deserialization and is rebuilt on the next call.
   */
  private transient CaseManagerConnectorConfiguration connectorConfig;

  public CaseManagerConnectorConfiguration getConnectorConfig() throws AlraNoException {
    if (this.connectorConfig == null) {
      try {
        Element element = getDefinitionAsElement();
        this.connectorConfig = (CaseManagerConnectorConfiguration) CaseManagerConnectorConfiguration
            .valueOf(element);
      } catch (Exception e) {
        // Any parse or conversion failure surfaces as AlraNoException.
        throw AlraNoException.asAlraNoException(e);
      }
    }
    return this.connectorConfig;
  }

  private transient org.jdom.Element connectorDefinition;

  public org.jdom.Element getDefinitionAsElement() throws Exception {
    final String METHOD_NAME = "getDefinitionAsElement";
    // The check keeps the definition string from being concatenated unless FINE logging is
    // enabled.
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = "
          + getDefinition());
    }
    // Parses only on the first call and returns the same element afterwards.
    if (this.connectorDefinition == null) {
      StringReader reader = new StringReader(getDefinition());
      SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
      this.connectorDefinition = builder.build(reader).getRootElement();
    }
    return this.connectorDefinition;
  }

}

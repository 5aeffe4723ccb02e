/*
 * Wraps a stored connector definition, an XML string held by the generated base, and derives facts
 * from it lazily: the parsed root element, the internal-reflection flag, the connector2 flag, the
 * connector class name and the ConnectorConfiguration. Each derived value is cached in a transient
 * field and computed on first use. setDefinition clears some of these caches so they are rebuilt
 * from the new text. isConnector2 and getConnectorConfiguration both rely on
 * isInternalReflectionConnector, which reads getDefinitionAsElement, while updateDefinition turns
 * the configuration back into definition text.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.autogen.ConnectorAutoGen;
import com.alvilin.core.ClassLoaderUtils;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.InternalAlraNoReflectionConnector;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Extends ConnectorAutoGen to also keep the definition of the bean in memory as an Element.
 */
public class ConnectorDef extends ConnectorAutoGen {
    private static final long serialVersionUID = -3757053970992280067L;

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ConnectorDef.class.getName();

    public static final BigDecimal CONNECTOR_TYPE_UNKNOWN = BigDecimal.valueOf(0);
    public static final BigDecimal CONNECTOR_TYPE_REFLECTION = BigDecimal.valueOf(1);
    public static final BigDecimal CONNECTOR_TYPE_SOAP = BigDecimal.valueOf(2);
    /**
     * Shared by all instances, this maps a class name to the Boolean answer from the server
     * delegate, so each class name is asked about only once while its entry is held; it is only
     * touched under the class lock in isClassConnector2.
     */
    private static HashMap connectorTypes = new HashMap();

    public ConnectorDef() {
        super();
    }

    /**
     * transient
     */
    private transient ConnectorConfiguration connectorConfiguration;
    /**
     * The cached fields here are transient, so a deserialized object starts with them null and
     * rebuilds them from the definition text.
     */
    private transient String connector2ClassName;
    private transient Element connectorDefinition;
    private transient Boolean isInternalReflectionConnector = null;
    private transient Boolean connector2 = null;
    
    
    /**
     * Returns null when there is no definition text or the connector is an internal reflection
     * connector; otherwise it parses the configuration once and caches it. The <config> child is
     * used if present, which is the shape createDefinitionElement writes, else the root element
     * itself. Non-connector2 definitions get an unchecked RuntimeException rather than
     * AlraNoException.
     */
    public ConnectorConfiguration getConnectorConfiguration() throws AlraNoException {
        if (getDefinition() == null)
            return null;
        if (isInternalReflectionConnector())
            return null;
        if (connectorConfiguration == null) {
            if (!isConnector2())
                throw new RuntimeException("getConnectorConfiguration() is not available for this Connector");
            try {
                Element element = getDefinitionAsElement();
                if (element.getChild("config") != null)
                    connectorConfiguration = ConnectorConfiguration.valueOf(element.getChild("config"));
                else
                    connectorConfiguration = ConnectorConfiguration.valueOf(element);

            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return connectorConfiguration;
    }

    /**
     * Synchronized on the class because connectorTypes is static; a miss asks the server delegate
     * and stores the answer, false included, so negative results are cached too.
     */
    private static synchronized boolean isClassConnector2(String className) throws AlraNoException {
        Boolean isConnector2 = (Boolean) connectorTypes.get(className);
        if (isConnector2 == null) {
            isConnector2 = ClientServicesDelegateFactory.getInstance().newInstance().isClassConnector2(className);
            connectorTypes.put(className, isConnector2);

        }
        return isConnector2.booleanValue();
    }

    /**
     * True only when the type attribute names one of the two reflection connector types and the
     * class in javaClassName loads and is InternalAlraNoReflectionConnector or a subtype. A class
     * that fails to load is logged and counts as false, while other failures such as unparsable
     * XML are wrapped as AlraNoException. An already built configuration gives false without
     * parsing.
     */
    private boolean privateIsInternalReflectionConnector() throws AlraNoException {
        if (connectorConfiguration != null)
            return false;
        if (getDefinition() == null)
            return false;
        try {
            Element definition = getDefinitionAsElement();
            if ("alrano.connector.ReflectionConnector".equals(definition.getAttributeValue("type"))
                    || "alrano.connector.ReflectionConnector2".equals(definition.getAttributeValue("type"))) {
                String className = definition.getChild("javaClassName").getText();
                Class c;
                try {
                    c = ClassLoaderUtils.forNameIncludeThreadContext(className);
                } catch (Throwable e) {
                    WLELoggerUtils.logError(logger, "process_server.src_clnt.cant.load.class.reason", new Object[] { className, e }, e);
                    return false;
                }
                return InternalAlraNoReflectionConnector.class.isAssignableFrom(c);
            }
            return false;
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * The Boolean's null state separates not-yet-computed from false.
     */
    public synchronized boolean isInternalReflectionConnector() throws AlraNoException {
        if (isInternalReflectionConnector == null)
            isInternalReflectionConnector = privateIsInternalReflectionConnector() ? Boolean.TRUE : Boolean.FALSE;
        return isInternalReflectionConnector.booleanValue();
    }

    public String getInternalReflectionClass() throws AlraNoException {
        try {
            return getDefinitionAsElement().getChild("javaClassName").getText();
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public String getInternalReflectionMethod() throws AlraNoException {
        try {
            return getDefinitionAsElement().getChild("methodName").getText();
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Counts as connector2 when a configuration is already built, there is no definition, or it is
     * an internal reflection connector; only otherwise does it ask isClassConnector2 about the
     * type attribute. Both branches cache the answer.
     */
    public synchronized boolean isConnector2() throws AlraNoException {
        if (connector2 == null) {
            if (connectorConfiguration != null || getDefinition() == null || isInternalReflectionConnector()) {
                connector2 = Boolean.TRUE;
                return true;
            } else {
                try {
                    String className = getDefinitionAsElement().getAttributeValue("type");
                    connector2 = isClassConnector2(className) ? Boolean.TRUE : Boolean.FALSE;
                    return connector2.booleanValue();
                } catch (Exception e) {
                    throw AlraNoException.asAlraNoException(e);
                }
            }
        } else {
            return connector2.booleanValue();
        }
    }

    /**
     * Internal reflection connectors map to a fixed connector class name, and every other
     * definition uses its type attribute.
     */
    public String getConnector2ClassName() throws AlraNoException {
        if (connector2ClassName == null) {
            try {
                if (isInternalReflectionConnector()) {
                    connector2ClassName = "alrano.connector.InternalReflectionConnector";
                } else {
                    connector2ClassName = getDefinitionAsElement().getAttributeValue("type");
                }
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return connector2ClassName;
    }

    /**
     * Parses the definition text with the shared SAX builder on the first call and keeps the root
     * element until setDefinition clears it. Callers check getDefinition() for null first, because
     * a StringReader cannot wrap null.
     */
    public synchronized Element getDefinitionAsElement() throws Exception {
        final String METHOD_NAME = "getDefinitionAsElement";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitionAsElement(), definition = " + getDefinition());
        if (connectorDefinition == null) {
            StringReader reader = new StringReader(getDefinition());
            SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
            Document xmlDoc = builder.build(reader);
            connectorDefinition = xmlDoc.getRootElement();
        }
        return connectorDefinition;
    }

    /**
     * Builds <connector type description version="2.0"> with the configuration's XML renamed to
     * config as its only child, which is the layout getConnectorConfiguration reads back. The
     * class name fills both type and description.
     */
    public Element createDefinitionElement(String connectorJavaClass, ConnectorConfiguration connectorConfiguration) throws AlraNoException {
        Element result = new Element("connector");
        result.setAttribute("type", connectorJavaClass);
        result.setAttribute("description", connectorJavaClass);
        result.setAttribute("version", "2.0");
        Element configElement = connectorConfiguration.toXML();
        configElement.setName("config");
        result.addContent(configElement);
        return result;
    }

    /**
     * Regenerates the text as a SOAP connector from the current configuration. It writes through
     * super.setDefinition, so the override below does not run and the cached element and flags
     * stay as they were.
     */
    public synchronized void updateDefinition() throws AlraNoException {
        super.setDefinition(XMLUtilities.getXMLAsString(createDefinitionElement(TWConstants.SOAP_CONNECTOR_CLASSNAME, getConnectorConfiguration())));
    }

    /**
     * Replacing the text clears the parsed element, the class name and the reflection flag, so
     * they are derived again on next use.
     */
    public synchronized void setDefinition(String newValue) {
        super.setDefinition(newValue);
        connector2ClassName = null;
        connectorDefinition = null;
        isInternalReflectionConnector = null;
    }

}

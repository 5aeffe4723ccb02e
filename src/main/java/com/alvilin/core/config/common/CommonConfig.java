package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The common section of the settings. */
public class CommonConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public CommonConfig(Element element)
    {
        super(element);
    }

    /** The system property that, when set, replaces the settings' alrano-webapp-prefix. */
    public static final String ALRANO_WEBAPP_PREFIX_PROPERTY = "com.alvilin.alranoWebappPrefix";

    /** The URL of the /alrano web application: the system property if set, else the settings' value. */
    public String getAlranoWebappPrefix()
    {
        return System.getProperty(ALRANO_WEBAPP_PREFIX_PROPERTY, attribute("alrano-webapp-prefix"));
    }

    public boolean isCaseInsensitiveSecurityCache()
    {
        return Boolean.parseBoolean(attribute("case-insensitive-security-cache"));
    }

    /** The JMS credentials, or null when the settings give none. */
    public JmsAuthConfig getJmsAuth()
    {
        Element e = child("jms-auth");
        return e == null ? null : new JmsAuthConfig(e);
    }

    public WebservicesConfig getWebservices()
    {
        return new WebservicesConfig(child("webservices"));
    }

    public JavascriptEngineConfig getJavascriptEngine()
    {
        return new JavascriptEngineConfig(child("javascript-engine"));
    }

    public STSupportedObjectsConfig getStSupportedObjects()
    {
        return new STSupportedObjectsConfig(child("st-supported-objects"));
    }

    public ProcessItemComponentsConfig getProcessItemComponents()
    {
        return new ProcessItemComponentsConfig(child("process-item-components"));
    }
}

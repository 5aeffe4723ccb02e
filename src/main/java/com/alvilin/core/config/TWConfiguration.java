/*
 * Loads the settings XML from the classpath the first time getInstance is called, parses it
 * without validation and wraps the root element. Later calls return that same object. Each section
 * getter wraps the matching child element in a new config object on every call, so sections are
 * not cached. A missing section gives an object over an empty element, and all its attributes read
 * as null.
 */
package com.alvilin.core.config;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import com.alvilin.core.config.authoring.AuthoringEnvironmentConfig;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.config.eventmanager.EventManagerConfig;
import com.alvilin.core.config.server.ServerConfig;

/**
 * The program's settings, read once from the file TWConfiguration.xml on the classpath
 * (shipped in src/main/resources). Its sections are common, server, event-manager and
 * authoring-environment.
 */
public class TWConfiguration extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public static final String SETTINGS_RESOURCE = "/TWConfiguration.xml";

    private static TWConfiguration instance;

    public TWConfiguration(Element root)
    {
        super(root);
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once. If the file is missing
     * or fails to parse, instance stays null and the next call tries again.
     */
    public static synchronized TWConfiguration getInstance()
    {
        if (instance == null) {
            try {
                InputStream in = TWConfiguration.class.getResourceAsStream(SETTINGS_RESOURCE);
                if (in == null) {
                    throw new IllegalStateException("Settings file not found on the classpath: " + SETTINGS_RESOURCE);
                }
                try {
                    Document doc = new SAXBuilder(false).build(in);
                    instance = new TWConfiguration(doc.getRootElement());
                } finally {
                    // Closes the stream even when building the document throws.
                    in.close();
                }
            } catch (RuntimeException e) {
                // Rethrown unchanged so the missing-file IllegalStateException is not wrapped
                // twice. Only checked exceptions from building or closing are wrapped below.
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the settings " + SETTINGS_RESOURCE, e);
            }
        }
        return instance;
    }

    /** The name of this environment, as the root's environment-name attribute gives it. */
    public String getEnvironmentName()
    {
        return attribute("environment-name");
    }

    public CommonConfig getCommon()
    {
        return new CommonConfig(child("common"));
    }

    public ServerConfig getServer()
    {
        return new ServerConfig(child("server"));
    }

    public EventManagerConfig getEventManager()
    {
        return new EventManagerConfig(child("event-manager"));
    }

    public AuthoringEnvironmentConfig getAuthoringEnvironment()
    {
        return new AuthoringEnvironmentConfig(child("authoring-environment"));
    }
}

/*
 * Reads the images-prefix attribute of the authoring-environment element. The getter returns null
 * when the section or the attribute is absent.
 */
package com.alvilin.core.config.authoring;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The authoring-environment section of the settings. */
public class AuthoringEnvironmentConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public AuthoringEnvironmentConfig(Element element)
    {
        super(element);
    }

    public String getImagesPrefix()
    {
        return attribute("images-prefix");
    }
}

package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The user and password the JMS connections are made with. */
public class JmsAuthConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public JmsAuthConfig(Element element)
    {
        super(element);
    }

    /** When set, the password is given in plain text; otherwise it is encrypted. */
    public String getJmsUserAuthAlias()
    {
        return attribute("jms-user-auth-alias");
    }

    public String getUser()
    {
        return attribute("user");
    }

    public String getPassword()
    {
        return attribute("password");
    }
}

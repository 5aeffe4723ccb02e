/*
 * Reads the attributes of the password-security element as raw strings. Numeric values such as
 * iterations and lengths are not parsed here, so callers must convert them and handle null.
 */
package com.alvilin.core.config.server;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** How stored passwords are digested: the digest, its iterations and the salt length. */
public class PasswordSecurity extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public PasswordSecurity(Element element)
    {
        super(element);
    }

    public String getDigestName()
    {
        return attribute("digest-name");
    }

    public String getNumberOfIterations()
    {
        return attribute("number-of-iterations");
    }

    public String getSaltLength()
    {
        return attribute("salt-length");
    }

    public String getNumberOfStoredOldPasswords()
    {
        return attribute("number-of-stored-old-passwords");
    }
}

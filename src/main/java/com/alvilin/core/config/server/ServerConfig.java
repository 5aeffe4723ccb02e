/*
 * Reads the server element. The password-security and xml-catalog-manager children are wrapped in
 * new config objects on each call, and the offline-install-group children become a string array.
 */
package com.alvilin.core.config.server;

import java.util.List;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;
import com.alvilin.core.config.common.XmlCatalogManagerConfig;

/** The server section of the settings. */
public class ServerConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public ServerConfig(Element element)
    {
        super(element);
    }

    public PasswordSecurity getPasswordSecurity()
    {
        return new PasswordSecurity(child("password-security"));
    }

    public XmlCatalogManagerConfig getXmlCatalogManager()
    {
        return new XmlCatalogManagerConfig(child("xml-catalog-manager"));
    }

    /** The groups allowed to install snapshots offline, one offline-install-group element each. */
    public String[] getOfflineInstallGroup()
    {
        List<Element> groups = children("offline-install-group");
        String[] result = new String[groups.size()];
        for (int i = 0; i < result.length; i++) {
            // getText returns the element text untrimmed, so whitespace around a group name is
            // kept. There is one entry for each child in document order, and an empty array when
            // there are none.
            result[i] = groups.get(i).getText();
        }
        return result;
    }
}

package com.alvilin.expimp;

/**
 * An object listed by the manifest of a package being imported.
 */
public interface RootXMLObject {

    /**
     * @return the kind of the object
     */
    public Enum<?> getType();

    public String getXmlId();

    /**
     * @return the folder path, with '/' between folders, or null for the top level
     */
    public String getAuthorFolder();

    public String getName();
}

/*
 * Contribution persistence object that exposes its stored properties as a typed name-to-value map.
 * It caps its name at 64 characters while keeping the full value as the filename, and overlay
 * keeps this true after import.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ContributionAutoGen;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class Contribution extends ContributionAutoGen {
    public Contribution() {
    }

    /**
     * Each property's string value is converted by the type its type code names; if two properties
     * share a name, whichever is iterated last wins.
     */
    public Map<String, Object> getProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        Set<ContributionProperty> props = new HashSet<ContributionProperty>(getProps());
        for (ContributionProperty cprop : props) {
            String name = cprop.getName();
            String value = cprop.getPropValue();
            ContributionPropertyType type = ContributionPropertyType.fromTypeCode(cprop.getPropTypeCode());
            properties.put(name, type.getTypedValueFromString(value));
        }
        return properties;
    }

    private static final int MAX_NAME_LEN = 64;

    /**
     * Ensures that the name of the Contribution doesn't exceed 64 characters.
     */
    public void setTruncatedName(String value) {
        // The filename always gets the full value, so a 70-character value keeps all 70 in the
        // filename while the name becomes its first 64 characters.
        setFilename(value);
        if (value == null)
            setName(null);
        else if (value.length() > MAX_NAME_LEN)
            setName(value.substring(0, MAX_NAME_LEN));
        else
            setName(value);
    }
    
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);
        // Re-applies the cap after import. The imported filename is kept when present.
        String filename = getFilename();
        // This call also overwrites the filename with the name, which is why the filename was
        // saved first.
        setTruncatedName(getName());
        if (filename != null)
            setFilename(filename);
    }
}

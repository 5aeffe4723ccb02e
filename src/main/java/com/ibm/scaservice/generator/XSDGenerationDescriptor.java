/*
 * Holds the settings for generating the schema of one class: the class, the usage key that selects
 * its document entry, whether the type is generated as an array, and an optional global element
 * name, versioning context and destination namespace.
 */
package com.ibm.scaservice.generator;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

public class XSDGenerationDescriptor {

    /**
     * When null, getUsageUUID falls back to the class id.
     */
    private String usageUUID;
    private TWClass twClass;
    private boolean generateArray;
    private String elementName;
    private VersioningContext vcForElement;
    private String elementNS;

    public XSDGenerationDescriptor(TWClass twClass) {
        // Without a usage UUID or element name, the key falls back to the class id and no wrapper
        // element is needed.
        this(twClass, null, false, null, null);
    }

    public XSDGenerationDescriptor(TWClass twClass, String usageUUID, boolean generateArray, String globalElementName, VersioningContext vcForElement) {
        this.twClass = twClass;
        this.usageUUID = usageUUID;
        this.generateArray = generateArray;
        this.elementName = globalElementName;
        this.vcForElement = vcForElement;
    }

    public void setClassDef(TWClass twClass) {
        this.twClass = twClass;
    }

    public TWClass getClassDef() {
        return twClass;
    }

    public void setUsageUUID(String usageUUID) {
        this.usageUUID = usageUUID;
    }

    /**
     * Falling back to the class id requires twClass to be non-null.
     */
    public String getUsageUUID() {
        if (usageUUID != null) {
            return usageUUID;
        }
        return twClass.getId().toString();
    }

    public void setGenerateArray(boolean generateArray) {
        this.generateArray = generateArray;
    }

    public boolean isGenerateArray() {
        return generateArray;
    }

    public void setGlobalElementName(String globalElementName) {
        this.elementName = globalElementName;
    }

    public String getGlobalElementName() {
        return elementName;
    }

    public void setVersioningContextForElement(VersioningContext vcForElement) {
        this.vcForElement = vcForElement;
    }

    public VersioningContext getVersioningContextForElement() {
        return vcForElement;
    }

    public boolean isWrapperElementNeeded() {
        // An empty name still counts as needing a wrapper; only null does not.
        return elementName != null;
    }

    public void setDestinationNS(String ns) {
        elementNS = ns;
    }

    public String getDestinationNS() {
        return elementNS;
    }
}

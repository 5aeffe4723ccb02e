package com.ibm.rules.sdk.builder;

/*
 * Small working replacement for the rules SDK's schema handle: a schema source, whether it is only
 * imported, and the resolver for the schemas it refers to.
 */

import ilog.rules.xml.util.IlrXsdLocationResolver;

import org.xml.sax.InputSource;

public class XmlSchema {
    final InputSource source;
    boolean importMode;
    IlrXsdLocationResolver locationResolver;

    public XmlSchema(InputSource source) {
        this.source = source;
    }

    public void setImportMode(boolean importMode) {
        this.importMode = importMode;
    }

    public void setLocationResolver(IlrXsdLocationResolver locationResolver) {
        this.locationResolver = locationResolver;
    }
}

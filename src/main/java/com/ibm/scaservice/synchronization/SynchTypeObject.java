package com.ibm.scaservice.synchronization;

import javax.xml.namespace.QName;

/**
 * Identifies an XSD type by its QName, stored as given with no null check.
 */
public class SynchTypeObject extends SynchXSDObject {
    protected QName _qname;

    public SynchTypeObject(QName qname) {
        // save the type's qName to use it later
        _qname = qname;
    }

    public QName getQName() {
        return _qname;
    }
}

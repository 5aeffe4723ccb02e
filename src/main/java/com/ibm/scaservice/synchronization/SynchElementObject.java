package com.ibm.scaservice.synchronization;

import javax.xml.namespace.QName;

/**
 * synchObject for Elements of XSD
 */

public class SynchElementObject extends SynchXSDObject {
    protected QName _qname;

    /**
     * Identifies an XSD element by its QName, stored as given with no null check.
     */
    public SynchElementObject(QName qname) {
        // save the element's qName to use it later
        _qname = qname;
    }

    public QName getQName() {
        return _qname;
    }
}

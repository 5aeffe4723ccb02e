/*
 * Identifies a WSDL operation by its port type QName and operation name, both fixed at
 * construction; getType from SynchObject returns this runtime class.
 */
package com.ibm.scaservice.synchronization;

import javax.xml.namespace.QName;

public class SynchOperationObject extends SynchObject {
    protected QName _portTypeQName;
    protected String _operationName;

    public SynchOperationObject(QName portTypeQName, String operationName) {
        _portTypeQName = portTypeQName;
        _operationName = operationName;
    }

    public QName getPortTypeQName() {
        return _portTypeQName;
    }

    public String getOperationName() {
        return _operationName;
    }
}

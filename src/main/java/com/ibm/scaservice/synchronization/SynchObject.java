package com.ibm.scaservice.synchronization;

/**
 * Identifies an XSD Type, an XSD Element or an Operation.
 */

public abstract class SynchObject {

    // Returns the runtime class of this object, e.g.
    // SynchTypeObject, SynchElementObject, SynchOperationObject
    public Object getType() {
        // Returns the concrete subclass, so two instances of the same subclass report equal types.
        return this.getClass();
    }
}

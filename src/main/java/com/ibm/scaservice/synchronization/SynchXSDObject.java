package com.ibm.scaservice.synchronization;

import com.alvilin.core.xml.schema.xs.scd.SCD;

public class SynchXSDObject extends SynchObject {

    /**
     * Null until setSCD is called; callers treat a null SCD as "no inner path to follow".
     */
    protected SCD _scd;

    /**
     * Set the SCD object associated with this XSD.
     */
    public void setSCD(SCD scd) {
        _scd = scd;
    }

    /**
     * Get the SCD object associated with this XSD.
     */
    public SCD getSCD() {
        return _scd;
    }
}

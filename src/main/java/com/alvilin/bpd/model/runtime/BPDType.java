/*
 * Names three BPD kinds, each carrying a numeric id that valueOf(int) maps back by scanning
 * values().
 */
package com.alvilin.bpd.model.runtime;

public enum BPDType
{
    TopLevel  (1),
    Embedded  (2),
    Event     (3);
    
    private int id;
    
    private BPDType(int id) {
        this.id = id;
    }
    
    public int getId() {
        return this.id;
    }
    
    public static BPDType valueOf(int id) {
        for (BPDType value : values()) {
            if (value.id == id)
                return value;
        }
        // Ids other than 1, 2 or 3 throw here rather than returning null.
        throw new IllegalArgumentException("Unknown BPD type: " + id);
    }
}

/*
 * Immutable, serializable query holding one process type code as a boxed Integer, so null can be
 * passed and is stored as is.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects the services of a type.
 */
public class FindByTWProcessTypeFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final Integer processType;

    public FindByTWProcessTypeFilter(Integer processType) {
        this.processType = processType;
    }

    public Integer getProcessType() {
        return processType;
    }
}

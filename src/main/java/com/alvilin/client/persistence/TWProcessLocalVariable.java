package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;

/**
 * A named value of a service: one of its parameters or variables.
 */
public abstract class TWProcessLocalVariable extends AbstractPO {
    private static final long serialVersionUID = 1L;

    public abstract String getName();

    public abstract Boolean getIsArrayOf();

    public abstract TWProcess getParent();
}

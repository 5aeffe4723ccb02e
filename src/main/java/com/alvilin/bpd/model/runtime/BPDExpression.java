package com.alvilin.bpd.model.runtime;

/**
 * A JavaScript expression held by the model.
 */
public interface BPDExpression extends BPDObject
{
    public String getExpression();

    public void setExpression(String expression);
}

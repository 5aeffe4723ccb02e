package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDExpression;

/**
 * View interface of an expression.
 */
public interface BPDViewExpression extends BPDViewObject, BPDExpression
{
}

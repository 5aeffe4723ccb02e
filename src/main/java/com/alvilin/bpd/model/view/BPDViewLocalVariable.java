/*
 * Pool variable view that also exposes the variable's class as a Reference typed to TWClass.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * View interface of a pool variable.
 */
public interface BPDViewLocalVariable extends BPDViewObject, BPDLocalVariable
{
    public Reference<POType.TWClass> getClassId();
}

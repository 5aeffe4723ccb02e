package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A parameter of a callable (a sub-process or service): its id, name, class and whether it is a
 * list.
 */
public interface TWCallableParameter<PT extends POType<PT>>
{
    ID<PT> getId();

    String getName();

    Reference<POType.TWClass> getClassRef();

    boolean isList();

    String getDescription();

    String getDefaultValue();
}

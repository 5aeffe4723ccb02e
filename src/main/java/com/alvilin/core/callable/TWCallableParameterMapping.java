package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * The mapping of one parameter of a callable: which parameter, under which name and class.
 */
public interface TWCallableParameterMapping<PT extends POType<PT>>
{
    ID<PT> getParameterId();

    void setParameterId(ID<PT> parameterId);

    Reference<POType.TWClass> getTWClassRef();

    void setTWClassRef(Reference<POType.TWClass> classRef);

    String getName();

    void setName(String name);

    boolean isList();

    /** The value given to the parameter (an expression or variable). */
    String getValue();

    void setValue(String value);

    /** Removes the mapping from its owner. */
    void remove();
}

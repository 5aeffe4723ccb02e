package com.alvilin.core.callable;

import java.util.Collection;
import java.util.List;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;

/**
 * The parameter mappings of a reference to a callable (T) with input (I) and output (O)
 * parameters.
 */
public interface TWCallableMapping<T extends POType<T>, I extends POType<I>, O extends POType<O>>
{
    Reference<T> getCallableRef();

    void setCallableRef(Reference<T> callableRef);

    List<TWCallableInputParameterMapping<I>> getInputParameterMappings();

    List<TWCallableOutputParameterMapping<O>> getOutputParameterMappings();

    TWCallableInputParameterMapping<I> createInputParameterMapping(TWCallableInputParameter<I> parameter, Reference<POType.TWClass> classRef);

    TWCallableOutputParameterMapping<O> createOutputParameterMapping(TWCallableOutputParameter<O> parameter, Reference<POType.TWClass> classRef);

    /** Brings the mappings in line with the current parameters of the callable. */
    void refreshMappings();

    void validate(Collection<ValidationError> validationErrors);
}

/*
 * Base for callable mappings, giving lookup and validation over the input and output mapping lists
 * that subclasses expose, measured against a stored callable element. Lookups first match a
 * mapping by parameter id. The forms that take a context then fall back to matching by name, or by
 * name plus resolved class and list flag. validate checks each parameter of the current callable
 * against its mapping, records problems as warnings, then defers to the superclass.
 */
package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collection;

public abstract class TWCallableMappingImpl<T extends POType<T>, I extends POType<I>, O extends POType<O>>
        extends TWModelObjectImpl
        implements TWCallableMapping<T, I, O>
{
    /**
     * Message ids are the class name plus a suffix, for example
     * com.alvilin.core.callable.TWCallableMappingImpl.PARAMETER_NO_VALUE.
     */
    public static final String MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT =
            TWCallableMappingImpl.class.getName() + ".MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT";

    public static final String MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH =
            TWCallableMappingImpl.class.getName() + ".MAPPING_PARAMETER_ID_MISMATCH";
    public static final String MESSAGE_ID_PARAMETER_NO_VALUE =
            TWCallableMappingImpl.class.getName() + ".PARAMETER_NO_VALUE";
    protected TWCallableElement<T, I, O> callableElement;

    /**
     * Without a callable nothing is checked here. Input parameters get a warning on an id mismatch
     * or on a missing mapping without a default. Output parameters get one only on an id mismatch.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        if(getCallable() != null)
        {
            // Input parameter mappings validation

            ThunderdomeMarker.todo("THU-1159");
            TWCallableElement<T, I, O> callable = getCallable();
            if (callable != null)
            {
                for (TWCallableInputParameter<I> parameter : callable.getInputParameters())
                {
                    TWCallableInputParameterMapping<I> mapping = findInputParameterMapping(parameter);
                    validateInputParameter(mapping, parameter, validationErrors);
                }

                // Output parameters mappings validation

                for (TWCallableOutputParameter<O> parameter : callable.getOutputParameters())
                {
                    TWCallableOutputParameterMapping<O> mapping = findOutputParameterMapping(parameter);
                    validateOutputParameter(mapping, parameter, validationErrors);
                }
            }
        }

        super.validate(validationErrors);
    }

//* Accesssory methods*******************************************************************

    protected TWCallableElement<T, I, O> getCallable()
    {
        return this.callableElement;
    }

//* Mapping lookup methods*******************************************************************

    public TWCallableInputParameterMapping<I> findInputParameterMapping(TWCallableInputParameter<I> parameter)
    {
        return findParameterMapping(parameter, getInputParameterMappings());
    }

    public TWCallableOutputParameterMapping<O> findOutputParameterMapping(TWCallableOutputParameter<O> parameter)
    {
        return findParameterMapping(parameter, getOutputParameterMappings());
    }

    /**
     * Id-only lookup, used by validate. There is no name fallback, so a mapping whose parameter id
     * no longer matches counts as absent.
     */
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>>
            M findParameterMapping(P parameter, Collection<M> parameterMappings)
    {
        M mapping = null;
        if (parameterMappings != null)
        {
            // First look for an existing mapping with this parameter
            mapping = findParameterMappingById(parameter.getId(), parameterMappings);

       }

        return mapping;
    }

    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>>
    M findParameterMapping(VersioningContext context, P parameter, Collection<M> parameterMappings)
    {
        return findParameterMapping(context, parameter, parameterMappings, false);
    }

    /**
     * Name matching is tried only when no id matches and the parameter's class ref resolves in the
     * stored callableElement's context, so callableElement must be set first, as refreshMappings
     * does. Example: with viaClone true, a mapping named amount matches parameter amount whatever
     * its class; with false, it also needs the same class id and list flag.
     */
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>>
    M findParameterMapping(VersioningContext context, P parameter, Collection<M> parameterMappings, boolean viaClone)
    {
        M mapping = null;
        if (parameterMappings != null)
        {
            // First look for an existing mapping with this parameter
            mapping = findParameterMappingById(parameter.getId(), parameterMappings);
            if (mapping ==  null)
            {
                ResolvedID<POType.TWClass> parameterClassRid =
                        Reference.resolveQuietly(callableElement.getVersioningContext(), parameter.getClassRef());
                if (parameterClassRid != null)
                {
                    if (viaClone)
                    {
                        // match by name only
                        mapping = findParameterMappingByName(context, parameter.getName(), parameterMappings);
                    } else
                    {
                        // match by both name and type
                        mapping = findParameterMappingByNameAndType(context, parameter.getName(), parameterClassRid.getId(), parameter.isList(), parameterMappings);
                    }
               }
            }
        }

        return mapping;
    }

    /**
     * The first match in collection order wins, and mappings whose class ref does not resolve in
     * context never match. Example: a list parameter amount of class C matches only a mapping
     * named amount whose ref resolves to C and whose isList is true.
     */
    protected <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingByNameAndType(VersioningContext context, String name, ID<POType.TWClass> classId, boolean list, Collection<M> parameterMappings)
    {
        if (parameterMappings != null)
        {
            for (M mapping : parameterMappings)
            {
                ResolvedID<POType.TWClass> mappingClassRid = Reference.resolveQuietly(context, mapping.getTWClassRef());
                if ((mappingClassRid != null)
                        && name.equals(mapping.getName())
                        && classId.equals(mappingClassRid.getId())
                        && (list == mapping.isList()))
                {
                    return mapping;
                }
            }
        }
        return null;
    }


    /**
     * The mapping's class ref must still resolve, although the class itself is not compared.
     */
    protected <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingByName(VersioningContext context, String name, Collection<M> parameterMappings)
    {
        if (parameterMappings != null)
        {
            for (M mapping : parameterMappings)
            {
                ResolvedID<POType.TWClass> mappingClassRid = Reference.resolveQuietly(context, mapping.getTWClassRef());
                if ((mappingClassRid != null)
                        && name.equals(mapping.getName()))
                {
                    return mapping;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first mapping with an equal parameter id, or null when the
     * collection is null or nothing matches.
     */
    public <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingById(ID<PT> parameterId, Collection<M> parameterMappings)
    {
        if (parameterMappings != null)
        {
            for (M mapping : parameterMappings)
            {
                if (parameterId.equals(mapping.getParameterId()))
                {
                    return mapping;
                }
            }
        }

        return null;
    }

//* Validation methods*******************************************************************

    protected <PT extends POType<PT>, P extends TWCallableInputParameter<PT>, M extends TWCallableInputParameterMapping<PT>>
    boolean validateInputParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
    {
        boolean valid = validateParameter(mapping, parameter, validationErrors);

        // A missing mapping is accepted when the parameter has a default. Otherwise a warning is
        // attached to this object's inputParameterMappings property and the result is false.
        if (mapping == null && !parameter.isHasDefault())
        {
            // Flagged as a warning only
            ValidationError.addWarning(validationErrors, this, "inputParameterMappings", MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT,
                VEMessages.getMessage("com.alvilin.core.callable.TWCallableMappingImpl.no.input_mapping.found", new Object[]{parameter.getName()})
            );
            valid = false;
        }

        return valid;
    }

    protected <PT extends POType<PT>, P extends TWCallableOutputParameter<PT>, M extends TWCallableOutputParameterMapping<PT>>
            void validateOutputParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
    {
        validateParameter(mapping, parameter, validationErrors);
    }

    /**
     * A null mapping passes here; whether a mapping is absent is judged only by the input-specific
     * check. A mismatch puts a warning on the mapping's parameterId property and returns false.
     */
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>>
            boolean validateParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
    {
        if (mapping != null)
        {
            // Validate parameter ref. Do not use setters.
            if (!parameter.getId().equals(mapping.getParameterId()))
            {
                ValidationError.addWarning(validationErrors, mapping, "parameterId", MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH,
                        VEMessages.getMessage("com.alvilin.core.callable.TWCallableMappingImpl.parameter_ref.not.match"));
                return false;
            }
        }
        return true;
    }
}

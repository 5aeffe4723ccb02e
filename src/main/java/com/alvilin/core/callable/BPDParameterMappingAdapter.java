/*
 * Wraps an activity parameter mapping from a process diagram so that it can be used as a callable
 * input or output parameter mapping. The four factory methods each put the given mapping and
 * parent into an Input or Output wrapper. The wrappers keep no copy of the data: every getter and
 * setter reads or writes the activity mapping itself. Removal is the one path that goes through
 * the parent given at creation.
 */
package com.alvilin.core.callable;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Shows a process diagram's activity parameter mapping as a callable parameter mapping. The
 * wrapper reads and writes the activity mapping itself; removing it asks the parent to remove
 * the activity mapping.
 */
public final class BPDParameterMappingAdapter
{
    private BPDParameterMappingAdapter()
    {
    }

    /** Wraps a mapping just made for the parameter (the caller has copied the parameter into it). */
    public static <P extends POType<P>> TWCallableInputParameterMapping<P> createInputParameterMapping(
            BPDActivityParameterMapping mapping, TWCallableInputParameter<P> parameter, BPDParameterMappingParent<P> parent)
    {
        return new Input<P>(mapping, parent);
    }

    public static <P extends POType<P>> TWCallableOutputParameterMapping<P> createOutputParameterMapping(
            BPDActivityParameterMapping mapping, TWCallableOutputParameter<P> parameter, BPDParameterMappingParent<P> parent)
    {
        return new Output<P>(mapping, parent);
    }

    /**
     * Wraps an activity mapping that already exists. The resulting wrapper is built the same way
     * as the one createInputParameterMapping returns.
     */
    public static <P extends POType<P>> TWCallableInputParameterMapping<P> adaptInputParameterMapping(
            BPDActivityParameterMapping mapping, BPDParameterMappingParent<P> parent)
    {
        return new Input<P>(mapping, parent);
    }

    public static <P extends POType<P>> TWCallableOutputParameterMapping<P> adaptOutputParameterMapping(
            BPDActivityParameterMapping mapping, BPDParameterMappingParent<P> parent)
    {
        return new Output<P>(mapping, parent);
    }

    /**
     * Accessors shared by both directions. Each one delegates straight to the wrapped mapping, so
     * two wrappers around the same mapping see each other's changes at once.
     */
    private abstract static class Base<P extends POType<P>> implements TWCallableParameterMapping<P>
    {
        protected final BPDActivityParameterMapping mapping;
        protected final BPDParameterMappingParent<P> parent;

        Base(BPDActivityParameterMapping mapping, BPDParameterMappingParent<P> parent)
        {
            this.mapping = mapping;
            this.parent = parent;
        }

        public BpmnObjectId getBpmnId()
        {
            return mapping.getBpmnId();
        }

        /**
         * The mapping's parameter id is taken as an id of kind P without a check, so P must match
         * the kind of parameter the mapping belongs to.
         */
        @SuppressWarnings("unchecked")
        public ID<P> getParameterId()
        {
            return mapping.getParameterId();
        }

        public void setParameterId(ID<P> parameterId)
        {
            mapping.setParameterId(parameterId);
        }

        /**
         * The callable's class reference is kept in the mapping's class id field.
         */
        public Reference<POType.TWClass> getTWClassRef()
        {
            return mapping.getClassId();
        }

        public void setTWClassRef(Reference<POType.TWClass> classRef)
        {
            mapping.setClassId(classRef);
        }

        public String getName()
        {
            return mapping.getName();
        }

        public void setName(String name)
        {
            mapping.setName(name);
        }

        /**
         * Reads the mapping's array flag. The setter lives in Input and Output because each
         * mapping interface declares its own setList.
         */
        public boolean isList()
        {
            return mapping.isArray();
        }

        public String getValue()
        {
            return mapping.getValue();
        }

        public void setValue(String value)
        {
            mapping.setValue(value);
        }
    }

    public static class Input<P extends POType<P>> extends Base<P> implements TWCallableInputParameterMapping<P>
    {
        Input(BPDActivityParameterMapping mapping, BPDParameterMappingParent<P> parent)
        {
            super(mapping, parent);
        }

        public void setList(boolean list)
        {
            mapping.setArray(list);
        }

        /**
         * When this is true, the input parameter's default is used instead of the mapping's value.
         */
        public boolean isUseDefault()
        {
            return mapping.isUseDefault();
        }

        public void setUseDefault(boolean useDefault)
        {
            mapping.setUseDefault(useDefault);
        }

        /**
         * Passing this as an Input selects the parent's Input overload. The wrapper still holds
         * its mapping after the parent removes it.
         */
        public void remove()
        {
            parent.removeBPDParameterMapping(this);
        }
    }

    public static class Output<P extends POType<P>> extends Base<P> implements TWCallableOutputParameterMapping<P>
    {
        Output(BPDActivityParameterMapping mapping, BPDParameterMappingParent<P> parent)
        {
            super(mapping, parent);
        }

        public void setList(boolean list)
        {
            mapping.setArray(list);
        }

        /**
         * Passing this as an Output selects the parent's Output overload of
         * removeBPDParameterMapping.
         */
        public void remove()
        {
            parent.removeBPDParameterMapping(this);
        }
    }
}

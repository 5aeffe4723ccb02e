/*
 * Checks how TWCallableMappingAdapter re-matches mappings once a caller points it at an external
 * activity. A mapping that matches a parameter by id or by name is kept, and a name match gets its
 * id changed to the parameter's. Any other mapping is removed. Validation then warns about inputs
 * without a default that have no mapping. The nested Mapping and Adapter keep mappings in one
 * plain list, so the test can add or drop mappings and watch how the base class reacts.
 */
package com.alvilin.core.callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.delegate.common.ExternalActivityElement.ExternalActivityParameterElement;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.TestRepository;

public class TWCallableMappingAdapterTest
{
    /**
     * Parameter direction values passed to the element constructor, so one helper can build both
     * inputs and outputs.
     */
    private static final BigDecimal IN = ExternalActivityParameter.TYPE_INPUT;
    private static final BigDecimal OUT = ExternalActivityParameter.TYPE_OUTPUT;

    /** A mapping as a caller of an external activity keeps it. */
    static class Mapping implements TWCallableInputParameterMapping<POType.ExternalActivityParameter>,
        TWCallableOutputParameterMapping<POType.ExternalActivityParameter>
    {
        /**
         * Plain fields that the adapter reads and rewrites; removed turns true only when the
         * adapter calls remove.
         */
        ID<POType.ExternalActivityParameter> parameterId;
        Reference<POType.TWClass> classRef;
        String name;
        String value;
        boolean removed;

        Mapping(ID<POType.ExternalActivityParameter> parameterId, String name, Reference<POType.TWClass> classRef)
        {
            this.parameterId = parameterId;
            this.name = name;
            this.classRef = classRef;
        }

        public ID<POType.ExternalActivityParameter> getParameterId() { return parameterId; }
        public void setParameterId(ID<POType.ExternalActivityParameter> id) { parameterId = id; }
        public Reference<POType.TWClass> getTWClassRef() { return classRef; }
        public void setTWClassRef(Reference<POType.TWClass> ref) { classRef = ref; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        /**
         * The list and default flags are fixed at false and their setters ignore input, so they
         * play no part in matching here.
         */
        public boolean isList() { return false; }
        public void setList(boolean list) { }
        public boolean isUseDefault() { return false; }
        public void setUseDefault(boolean useDefault) { }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public void remove() { removed = true; }
    }

    /**
     * The input and output maps both come from the same list. The split into inputs and outputs
     * that the test sees is therefore made by the base class from the activity's parameters.
     */
    static class Adapter extends TWCallableMappingAdapter<POType.ExternalActivity, POType.ExternalActivityParameter>
    {
        final VersioningContext context;
        Reference<POType.ExternalActivity> callableRef;
        final List<Mapping> all = new ArrayList<Mapping>();

        Adapter(VersioningContext context)
        {
            this.context = context;
        }

        /**
         * Rebuilt on each call and keyed by parameter id; if two mappings share an id, the later
         * one in the list wins.
         */
        private Map<ID<POType.ExternalActivityParameter>, Mapping> map()
        {
            Map<ID<POType.ExternalActivityParameter>, Mapping> map = new HashMap<ID<POType.ExternalActivityParameter>, Mapping>();
            for (Mapping m : all) map.put(m.getParameterId(), m);
            return map;
        }

        public Map<ID<POType.ExternalActivityParameter>, Mapping> getInputMappingsMap() { return map(); }
        public Map<ID<POType.ExternalActivityParameter>, Mapping> getOutputMappingsMap() { return map(); }
        /**
         * Does nothing, because the maps are rebuilt from the list on every read.
         */
        public void populateParameterMappingsMaps() { }
        public VersioningContext getVersioningContext() { return context; }
        public Reference<POType.ExternalActivity> getCallableRef() { return callableRef; }
        public void setCallableRef(Reference<POType.ExternalActivity> ref) { callableRef = ref; }
        /**
         * Both factories make the same Mapping type, copying the parameter's id and name.
         */
        public TWCallableInputParameterMapping<POType.ExternalActivityParameter> createInputParameterMapping(
            TWCallableInputParameter<POType.ExternalActivityParameter> p, Reference<POType.TWClass> c) { return new Mapping(p.getId(), p.getName(), c); }
        public TWCallableOutputParameterMapping<POType.ExternalActivityParameter> createOutputParameterMapping(
            TWCallableOutputParameter<POType.ExternalActivityParameter> p, Reference<POType.TWClass> c) { return new Mapping(p.getId(), p.getName(), c); }
    }

    /**
     * Builds a String-typed parameter with a fresh id; hasDefault decides whether validation lets
     * it stay unmapped.
     */
    private static ExternalActivityParameterElement param(VersioningContext vc, String name, BigDecimal type, boolean hasDefault)
    {
        return new ExternalActivityParameterElement(vc, name, null, type, TWUUID.newID(POType.ExternalActivityParameter),
            ReferenceHelper.getClassByName(vc, "String"), hasDefault, false, null);
    }

    @Test
    public void mappingsFollowTheParametersAndValidationReportsMissingOnes() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        ExternalActivityParameterElement in = param(vc, "in", IN, false);
        ExternalActivityParameterElement optional = param(vc, "optional", IN, true);
        ExternalActivityParameterElement out = param(vc, "out", OUT, false);
        ExternalActivityElement activity = new ExternalActivityElement(vc, TWUUID.newID(POType.ExternalActivity), null, null,
            "Activity", null, null, Arrays.asList(in, optional, out), null, null, null);

        Adapter adapter = new Adapter(vc);
        // Three cases: byId shares the input's id, byName has a new id but the output's name, and
        // stale matches neither id nor name.
        Mapping byId = new Mapping(in.getId(), "in", in.getClassRef());
        Mapping byName = new Mapping(TWUUID.newID(POType.ExternalActivityParameter), "out", out.getClassRef());
        Mapping stale = new Mapping(TWUUID.newID(POType.ExternalActivityParameter), "gone", out.getClassRef());
        adapter.all.addAll(Arrays.asList(byId, byName, stale));

        // Pointing the adapter at the activity re-matches the mappings. byId stays an input,
        // byName becomes the output mapping with its id changed to out's, and stale gets remove
        // called.
        adapter.setCallableRefByUser(Reference.getLocalReference(activity.getId()), activity);
        assertEquals(Arrays.asList(byId), adapter.getInputParameterMappings());
        assertEquals(Arrays.asList(byName), adapter.getOutputParameterMappings());
        assertEquals(out.getId(), byName.getParameterId());
        assertTrue(stale.removed);

        List<ValidationError> errors = new ArrayList<ValidationError>();
        adapter.validate(errors);
        // No warnings: in and out are mapped, and optional has a default.
        assertTrue(errors.isEmpty());

        // Dropping byId leaves in, which has no default, unmapped once reflectCurrentState runs;
        // optional is still excused by its default.
        adapter.all.remove(byId);
        adapter.reflectCurrentState(activity);
        adapter.validate(errors);
        // The list was empty before this call, so exactly one warning is added, the one for in.
        assertEquals(1, errors.size());
        assertEquals(TWCallableMappingImpl.MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT, errors.get(0).getMessageId());
        assertEquals(ValidationError.SEVERITY_WARNING, errors.get(0).getSeverity());
    }
}

/*
 * Models the decision service that a gateway calls, binding one process to it and keeping input
 * and output parameter mappings as inherited arrays that are rebuilt whole on every change. During
 * restore, the visit methods open temporary lists, let the inherited visit fill them through the
 * createForRestore hooks, then turn them into the arrays. Callable-mapping calls go to a lazily
 * created inner adapter that reads and writes those same arrays, and the attached process
 * reference doubles as the callable reference. Export, overlay, validation and dependency updates
 * all act on that same reference and those same two arrays.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.ThunderdomeMarker;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BPDGatewayDecisionServiceImpl extends BPDGatewayDecisionServiceImplAG implements TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>, BPDParameterMappingParent<POType.ProcessParameter>
{
    /**
     * Element name that getElementName reports for this object.
     */
    public static final String ELEMENT_NAME = "GatewayDecisionService";
    /**
     * Holds restored input mappings only while visitInputActivityParameterMapping runs and is null
     * at all other times, so createForRestoreInputActivityParameterMapping must only be called
     * inside that visit.
     */
    private transient List<BPDActivityParameterMapping> inputActivityParameterMappingList;
    /**
     * Output counterpart of the input list above, with the same lifetime rule, used by
     * visitOutputActivityParameterMapping.
     */
    private transient List<BPDActivityParameterMapping> outputActivityParameterMappingList;
    /**
     * Created on first use by getCallableMapping; transient, and reset by clone because the inner
     * adapter is bound to the instance that created it.
     */
    private transient GatewayMappingAdapter callableMapping;

    public BPDGatewayDecisionServiceImpl(BPDObjectIdImpl id, BPDGatewayImpl impl) {
        super(id, impl);
    }

    /**
     * Linear scan of the inherited input array by BPMN id, returning the first match or null.
     * Every element is cast to BPDActivityParameterMappingImpl.
     */
    protected BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id) {
        for(BPDActivityParameterMapping anInputActivityParameterMapping : inputActivityParameterMapping) {
            BPDActivityParameterMappingImpl o = (BPDActivityParameterMappingImpl) anInputActivityParameterMapping;
            if(o.getBpmnId().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Removes the first mapping whose BPMN id matches by building a shorter array. If nothing
     * matches, the array is left as it is and the setter is not called. Example: three mappings
     * with a match at i=1 give size 2, copy element 0, then copy old element 2 into slot 1 (size-i
     * = 1).
     */
    protected void removeInputActivityParameterMapping(BpmnObjectId id) {
        BPDActivityParameterMapping[] oldMappings = inputActivityParameterMapping;
        int size = oldMappings.length;
        for(int i = 0 ; i < size ; i++) {
            if(oldMappings[i].getBpmnId().equals(id)) {
                // Size is decremented before use, so from here on size is the new length.
                BPDActivityParameterMapping[] newMappings = (BPDActivityParameterMapping[]) Array.newInstance(BPDActivityParameterMapping.class, --size);
                if(i!=0) {
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                }
                // When the match was the last element, i equals the new size and there is no tail
                // to copy.
                if(i!=size) {
                    System.arraycopy(oldMappings, i+1, newMappings, i, size-i);
                }
                // The array is replaced through the setter rather than changed in place; break
                // stops after the first match.
                setInputActivityParameterMapping(newMappings);
                break;
            }
        }
    }

    /**
     * Each restored input element becomes a mapping owned by the gateway, flagged as input and
     * collected in the temporary list that the visit method turns into an array.
     */
    protected BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element e) throws BpmnException {
        BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(id, getGateway());
        mapping.setInput(true);
        inputActivityParameterMappingList.add(mapping);
        return mapping;
    }

    /**
     * Order matters here: the list must exist before the inherited visit restores children, and it
     * is cleared only after the array is set. Restoring therefore replaces any earlier input
     * mappings as a whole.
     */
    protected void visitInputActivityParameterMapping(Element parent, BPDVisitor visitor) throws BpmnException {
        inputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
        super.visitInputActivityParameterMapping(parent, visitor);
        BPDActivityParameterMapping[] newInputActivityParameterMapping = new BPDActivityParameterMapping[inputActivityParameterMappingList.size()];
        inputActivityParameterMappingList.toArray(newInputActivityParameterMapping);
        setInputActivityParameterMapping(newInputActivityParameterMapping);
        inputActivityParameterMappingList = null;
    }

    /**
     * Same linear scan as the input lookup, applied to the output array.
     */
    @Override
    protected BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id)
    {
        for(BPDActivityParameterMapping anOutputActivityParameterMapping : outputActivityParameterMapping) {
            BPDActivityParameterMappingImpl o = (BPDActivityParameterMappingImpl) anOutputActivityParameterMapping;
            if(o.getBpmnId().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Same shrink-by-copy removal as the input version, applied to the output array.
     */
    @Override
    protected void removeOutputActivityParameterMapping(BpmnObjectId id)
    {
        BPDActivityParameterMapping[] oldMappings = outputActivityParameterMapping;
        int size = oldMappings.length;
        for(int i = 0 ; i < size ; i++) {
            if(oldMappings[i].getBpmnId().equals(id)) {
                BPDActivityParameterMapping[] newMappings = (BPDActivityParameterMapping[]) Array.newInstance(BPDActivityParameterMapping.class, --size);
                if(i!=0) {
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                }
                if(i!=size) {
                    System.arraycopy(oldMappings, i+1, newMappings, i, size-i);
                }
                setOutputActivityParameterMapping(newMappings);
                break;
            }
        }
    }

    /**
     * Output counterpart of the input restore hook; the mapping is flagged as not input.
     */
    @Override
    protected BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl id, Element e) throws BpmnException
    {
        BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(id, getGateway());
        mapping.setInput(false);
        outputActivityParameterMappingList.add(mapping);
        return mapping;
    }

    /**
     * Same list-then-array sequence as the input visit, for output mappings.
     */
    @Override
    protected void visitOutputActivityParameterMapping(Element parent, BPDVisitor visitor) throws BpmnException {
        outputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
        super.visitOutputActivityParameterMapping(parent, visitor);
        setOutputActivityParameterMapping(outputActivityParameterMappingList.toArray(new BPDActivityParameterMapping[outputActivityParameterMappingList.size()]));
        outputActivityParameterMappingList = null;
    }

    /**
     * Each mapping in the clone's arrays is pointed back at the clone. The adapter is cleared
     * because an inner class instance stays bound to its original outer object, so a copied
     * adapter would act on the source's arrays.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BPDGatewayDecisionServiceImpl clone = (BPDGatewayDecisionServiceImpl)super.clone();
        for ( int i = 0; i < clone.inputActivityParameterMapping.length; ++i )
            ((BPDActivityParameterMappingImpl)clone.inputActivityParameterMapping[i]).setActivity(clone);
        for ( int i = 0; i < clone.outputActivityParameterMapping.length; ++i )
            ((BPDActivityParameterMappingImpl)clone.outputActivityParameterMapping[i]).setActivity(clone);
        clone.callableMapping = null;

        return clone;
    }

    /**
     * Returns true on every path. An equal reference is left untouched. A null cast result, or a
     * missing versioning context, is stored directly. Otherwise, if the process can be found, the
     * adapter applies the reference as an import; if it cannot, the raw reference is stored.
     */
    protected boolean updateDependencyAttachedActivityId(Reference<POType.TWProcess> id)
    {
        if (id != null && id.equals(getAttachedActivityId()))
            return true;

        Reference<POType.TWProcess> activityRef = POType.TWProcess.cast(id);
        if (activityRef == null || getVersioningContext() == null)
        {
            setAttachedActivityId(activityRef);
            return true;
        }

        TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(getVersioningContext(), activityRef);
        if (attachedProcess != null)
            getCallableMapping().setCallableRefByImport(activityRef, attachedProcess, getVersioningContext());
        else
            setAttachedActivityId(activityRef);

        return true;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return getGateway().getDiagram();
    }

    /**
     * Builds an input mapping with a fresh diagram id, copies the parameter's fields through
     * updateParameterMapping, and appends it by rebuilding the whole input array. useDefault
     * follows the parameter's default flag.
     */
    private BPDActivityParameterMapping createParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(parameter.isHasDefault());

        List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(inputActivityParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, parameter, classRef);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        setInputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    /**
     * Output version of the method above; it appends to the output array and leaves useDefault at
     * whatever the new mapping starts with.
     */
    private BPDActivityParameterMapping createParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);

        List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(outputActivityParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, parameter, classRef);
        setOutputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    /**
     * The direction comes from the parameter's type, so an input parameter yields an input mapping
     * and anything else yields an output one.
     */
    private void updateParameterMapping(BPDActivityParameterMapping parameterMapping, TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
        parameterMapping.setParameterId(parameter.getId());
        parameterMapping.setArray(parameter.isList());
        parameterMapping.setInput(parameter instanceof TWCallableInputParameter);
        parameterMapping.setName(parameter.getName());
        parameterMapping.setClassId(classRef);
    }

    /**
     * The old value is read before assignment, and the new one is read back through the getter, so
     * listeners see exactly what getAttachedActivityId reports.
     */
    public void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId)
    {
        Reference<POType.TWProcess> oldValue = getAttachedActivityId();
        this.attachedActivityId = attachedActivityId;
        firePropertyChange("attachedActivityId", oldValue, getAttachedActivityId());
    }

    /**
     * Only allowed on an object with no mappings yet; any existing input or output mapping causes
     * an UnsupportedOperationException. Each source mapping is copied with a fresh id and this
     * object as owner, keeping the input and output order.
     */
    public void copyParameterMappings( BPDGatewayDecisionServiceImpl impl )
    {
        if(inputActivityParameterMapping.length>0 ||
            outputActivityParameterMapping.length>0)
        {
            throw new UnsupportedOperationException( );
        }
        List<BPDActivityParameterMapping> mappingList = CollectionsFactory.newArrayList();
        for( BPDActivityParameterMapping mapping : impl.getInputActivityParameterMapping() )
        {
            BPDActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add( parameterMapping );
        }
        setInputActivityParameterMapping( mappingList.toArray(new BPDActivityParameterMapping[mappingList.size()]));
        // Safe to clear and reuse, because toArray already filled a separate array that now
        // belongs to the input mappings.
        mappingList.clear();
        for( BPDActivityParameterMapping mapping : impl.getOutputActivityParameterMapping() )
        {
            BPDActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add( parameterMapping );
        }
        setOutputActivityParameterMapping( mappingList.toArray(new BPDActivityParameterMapping[mappingList.size()]));

    }

    /**
     * Copies every shown field, including the mapped value. The copy gets a new diagram id, so the
     * source mapping's BPMN id is not shared.
     */
    private BPDActivityParameterMapping copyMapping( BPDActivityParameterMapping mapping )
    {
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(mapping.isUseDefault());
        parameterMapping.setParameterId(mapping.getParameterId());
        parameterMapping.setArray(mapping.isArray());
        parameterMapping.setInput(mapping.isInput());
        parameterMapping.setName(mapping.getName());
        parameterMapping.setClassId(mapping.getClassId());
        parameterMapping.setValue(mapping.getValue());
        return parameterMapping;
    }

    /**
     * Mappings are matched by BPMN id, not by parameter id.
     */
    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<POType.ProcessParameter> mapping)
    {
        removeInputActivityParameterMapping(mapping.getBpmnId());
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<POType.ProcessParameter> mapping)
    {
        removeOutputActivityParameterMapping(mapping.getBpmnId());
    }

    /**
     * The callable reference and the attached process reference are the same field; getCallableRef
     * reads it back.
     */
    public void setCallableRef(Reference<POType.TWProcess> callableRef)
    {
        setAttachedActivityId(callableRef);
    }

    /**
     * Process-specific checks run only when a process is attached: first the resolution check adds
     * reachability errors, then the adapter validates the mappings.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate( validationErrors );
        if( getAttachedActivityId() != null )
        {
            reflectCurrentState( validationErrors );
            getCallableMapping().validate( validationErrors );
        }

    }

    /**
     * Looks up the tree element lookup in the global registry by its constant key and casts it to
     * the expected type.
     */
    private ContextAndTypeTreeElementsLookup getTreeElementLookup()
    {
        return (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }

    /**
     * Bridges the generic callable mapping logic to this gateway. Reference access goes back to
     * the outer object, new mappings are appended to the outer arrays, and the mapping maps are
     * rebuilt from those arrays on each call.
     */
    private class GatewayMappingAdapter extends TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter>
    {
        public void populateParameterMappingsMaps()
        {
            //this is intentional, we handle the parameter mapping by hand
        }

        public VersioningContext getVersioningContext()
        {
            return BPDGatewayDecisionServiceImpl.this.getVersioningContext();
        }

        public Reference<POType.TWProcess> getCallableRef()
        {
            return BPDGatewayDecisionServiceImpl.this.getCallableRef();
        }

        public void setCallableRef( Reference<POType.TWProcess> callableRef )
        {
            BPDGatewayDecisionServiceImpl.this.setCallableRef(callableRef);
        }

        /**
         * The raw mapping is added to the outer input array first, then wrapped for the callable
         * API with the outer object as its parent.
         */
        public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping( TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
            BPDActivityParameterMapping parameterMapping = BPDGatewayDecisionServiceImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter, BPDGatewayDecisionServiceImpl.this);
        }

        public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping( TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
            BPDActivityParameterMapping parameterMapping = BPDGatewayDecisionServiceImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createOutputParameterMapping(parameterMapping, parameter, BPDGatewayDecisionServiceImpl.this);
        }

        /**
         * Rebuilt on every call and keyed by parameter id, so if two mappings share a parameter
         * id, the later one in the array wins. A null array yields an empty map.
         */
        public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap()
        {
            Map<ID<POType.ProcessParameter>, TWCallableOutputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
            if( BPDGatewayDecisionServiceImpl.this.getOutputActivityParameterMapping() != null )
            {
                for( BPDActivityParameterMapping parameterMapping : BPDGatewayDecisionServiceImpl.this.getOutputActivityParameterMapping() )
                {
                    map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptOutputParameterMapping(parameterMapping, BPDGatewayDecisionServiceImpl.this));
                }
            }
            return map;
        }

        public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap()
        {
            Map<ID<POType.ProcessParameter>, TWCallableInputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
            if( BPDGatewayDecisionServiceImpl.this.getInputActivityParameterMapping() != null )
            {
                for( BPDActivityParameterMapping parameterMapping : BPDGatewayDecisionServiceImpl.this.getInputActivityParameterMapping() )
                {
                    map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping, BPDGatewayDecisionServiceImpl.this));
                }
            }
            return map;
        }
    }

    /**
     * Lazy creation; clone resets the field, so a clone gets its own adapter on first use.
     */
    private GatewayMappingAdapter getCallableMapping()
    {
        if( callableMapping == null )
        {
            callableMapping = new BPDGatewayDecisionServiceImpl.GatewayMappingAdapter();
        }
        return callableMapping;
    }

    /**
     * Does nothing without a versioning context. A broken reference adds an "unreachable" error
     * and leaves rid null. If the reference resolves but the process is missing from the lookup
     * for that context, the same error is added. Only a found process is passed to the adapter to
     * sync the mappings.
     */
    private void reflectCurrentState(Collection<ValidationError> validationErrors)
    {
        ThunderdomeMarker.todoNeedsIssue("we can't validate without a VC, do we need to fix it such that there's always a VC on the PO by the time we get here?");
        if( getVersioningContext() != null )
        {
            ResolvedID<POType.TWProcess> rid = null;
            try
            {
                rid = Reference.resolve(getVersioningContext(), getAttachedActivityId());
            }
            catch (BrokenReferenceException e)
            {
                ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                        VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
            }
            if( rid != null )
            {
                // The lookup key is the pair of the resolved versioning context and the process
                // type, and the result is cast to a map from id to tree element.
                Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(new Pair(rid.getVersioningContext(), POType.TWProcess));
                TWTreeProcessElement callableElement = null;
                if (processElements != null)
                {
                    callableElement = (TWTreeProcessElement)processElements.get(rid.getId());
                }

                if (callableElement != null)
                {
                    getCallableMapping().reflectCurrentState(callableElement);
                }
                else
                {
                    ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                                                      VEMessages.getMessage(
                                                              "com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
                }
            }
        }
    }

    /**
     * The public callable-mapping methods from here on hand their work to the shared adapter.
     */
    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        getCallableMapping().reflectCurrentState( callableElement );
    }

    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        getCallableMapping().refreshMappings(callableElement);
    }

    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef, TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
    {
        getCallableMapping().setCallableRefByUser( callableRef, newElement );
    }

    public void refreshMappings()
    {
        getCallableMapping().refreshMappings();
    }

    public Reference<POType.TWProcess> getCallableRef()
    {
        return getAttachedActivityId();
    }

    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
    {
        return getCallableMapping().getInputParameterMappings();
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings)
    {
        getCallableMapping().setInputParameterMappings( inputParameterMappings );
    }

    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
    {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings)
    {
        getCallableMapping().setOutputParameterMappings(outputParameterMappings);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter)
    {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter)
    {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> param, Reference<POType.TWClass> rootClass)
    {
        return getCallableMapping().createInputParameterMapping(param, rootClass);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> param, Reference<POType.TWClass> rootClass)
    {
        return getCallableMapping().createOutputParameterMapping(param, rootClass);
    }

    /**
     * Writes the inherited content first, then exports the child elements; BpmnException is
     * rethrown as ExportImportException.
     */
    public void export(Element node, ExportImportContext context)
                throws ExportImportException
    {
        super.export(node, context);
        BPDExportVisitor v = new BPDExportVisitor(node, context);
        try
        {
            visitChildren(v);
        }
        catch(BpmnException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * After the inherited overlay and the child import (where any exception is wrapped), the
     * attached process is set the same way updateDependencyAttachedActivityId does it. The import
     * context's versioning context is used, and the raw reference is stored when the process
     * cannot be found.
     */
    public void overlay(Element node, ExportImportContext context)
                throws ExportImportException
    {
        super.overlay(node, context);
        BPDImportVisitor v = new BPDImportVisitor(node, context);
        try
        {
            visitChildren(node, v);
        }
        catch(Exception ex)
        {
            throw ExportImportException.asExportImportException(ex);
        }

        if ( node.getChild("attachedActivityId") != null )
        {
            Reference<POType.TWProcess> attachedProcRef = ExportImportUtil.getReference(POType.TWProcess,
                                                                                        node.getChild("attachedActivityId") );
            TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement( context.getVersioningContext(), attachedProcRef );
            if (attachedProcess != null)
                getCallableMapping().setCallableRefByImport(attachedProcRef, attachedProcess, context.getVersioningContext());
            else
                setAttachedActivityId( attachedProcRef );
        }
    }

    /**
     * Uses non-short-circuit |=, so the input mappings, the output mappings and the superclass are
     * always all updated. The result is true if any of them reports a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        BPDActivityParameterMapping[] parameterMappings = getInputActivityParameterMapping();
        boolean result = updateMappingExternalDependencies(dependencyUpdates, parameterMappings);

        parameterMappings = getOutputActivityParameterMapping();
        result |= updateMappingExternalDependencies(dependencyUpdates, parameterMappings);
        result |= super.updateExternalDependencies(dependencyUpdates);

        return result;
    }

    /**
     * A null array counts as no change; otherwise every mapping is updated, and true is returned
     * if at least one changed.
     */
    private boolean updateMappingExternalDependencies(Map<Reference, Reference> dependencyUpdates, BPDActivityParameterMapping[] parameterMappings)
    {
        boolean result = false;
        if( parameterMappings != null )
        {
            for( BPDActivityParameterMapping mapping : parameterMappings )
            {
                result |= mapping.updateExternalDependencies(dependencyUpdates);
            }
        }
        return result;
    }
}

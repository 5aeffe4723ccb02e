/*
 * Holds a process diagram's pools, flows, groups and simulation scenarios, plus a few diagram-wide
 * settings, and reads its identity, versioning context, type and parent from the transient
 * BPDTransferDataHelper that the factory attaches after loading. Lookups by id all go through the
 * inherited getObjectById, which scans a list for the first equal id. Tree-wide work (dependency
 * search and update, validation) runs a Walker visitor through accept, which calls each once for
 * every model object it reaches, starting with the diagram itself. XML export writes the scalar
 * settings as child elements; import restores only the settings present and matches child elements
 * to existing objects by id, creating the ones missing.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnGroup;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.validators.BPDEmbeddedDiagramValidator;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.BpdParameterPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A process diagram: pools (the first, or the one set as default, is the default pool), flows,
 * groups and simulation scenarios. Its identity, versioning context, type and parent come from
 * the persisted object (BPDTransferDataHelper) it belongs to.
 */
public class BPDBusinessProcessDiagramImpl extends BPDObjectImpl implements BPDBusinessProcessDiagram, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Returned by getElementName and also used as the property name of the root when walk starts
     * the tree walk.
     */
    public static final String ELEMENT_NAME = "BusinessProcessDiagram";

    /**
     * Transient, so after Java deserialization it is null until setBusinessProcessDiagramPo runs
     * again; until then getId, getParentBpdId and getVersioningContext return null and getBPDType
     * reports TopLevel.
     */
    private transient BPDTransferDataHelper businessProcessDiagramPo;
    /**
     * These four lists are returned as they are by their getters, so changes a caller makes to a
     * returned list change the diagram itself.
     */
    private List<BPDPoolImpl> pools = new ArrayList<BPDPoolImpl>();
    private List<BPDFlowImpl> flows = new ArrayList<BPDFlowImpl>();
    private List<BPDGroupImpl> groups = new ArrayList<BPDGroupImpl>();
    private List<BPDSimulationScenarioImpl> simulationScenarios = new ArrayList<BPDSimulationScenarioImpl>();
    /**
     * Stored as an id, not a pool reference, and resolved on each getDefaultPool call; when it is
     * null or names no pool in the list, the first pool is used instead.
     */
    private BpmnObjectId defaultPoolId;
    /**
     * Resolved through getSimulationScenario on each call; a null id resolves to null because
     * getObjectById returns null for a null id.
     */
    private BpmnObjectId currentSimulationScenarioId;
    private String parentFlowObjectId;
    private String instanceNameExpression;
    /**
     * These three flags are tri-state: null means never set, and a null flag is left out of the
     * XML by addText.
     */
    private Boolean isTrackingEnabled;
    private Boolean isSpcEnabled;
    private Boolean isCriticalPathEnabled;
    /**
     * Created together with the diagram, with the diagram passed as its owner.
     */
    private BPDOfficeIntegrationImpl officeIntegration = new BPDOfficeIntegrationImpl(this);
    /**
     * Transient and created lazily by getEmbeddedParentInfoProvider, so it is rebuilt on first use
     * after deserialization.
     */
    private transient BPDEmbeddedParentInfoProvider embeddedParentInfoProvider;

    public BPDBusinessProcessDiagramImpl(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    /**
     * Returning itself makes the diagram its own owner for any code that asks a model object for
     * its diagram.
     */
    public BpmnBusinessProcessDiagram getDiagram()
    {
        return this;
    }

    public String getDisplayName()
    {
        return getName();
    }

    public BPDTransferDataHelper getBusinessProcessDiagramPo()
    {
        return businessProcessDiagramPo;
    }

    public void setBusinessProcessDiagramPo(BPDTransferDataHelper po)
    {
        this.businessProcessDiagramPo = po;
    }

    public VersioningContext getVersioningContext()
    {
        // This override is required: the base version calls getVersioningContext on getDiagram(),
        // which is this object, so without it the call would recurse forever.
        return businessProcessDiagramPo == null ? null : businessProcessDiagramPo.getVersioningContext();
    }

    public ID<POType.BPD> getId()
    {
        return businessProcessDiagramPo == null ? null : businessProcessDiagramPo.getId();
    }

    public BPDType getBPDType()
    {
        // With no persisted object the diagram counts as top-level, which also makes
        // getRootDiagram stop at once.
        return businessProcessDiagramPo == null ? BPDType.TopLevel : businessProcessDiagramPo.getBPDType();
    }

    public ID<POType.BPD> getParentBpdId()
    {
        return businessProcessDiagramPo == null ? null : businessProcessDiagramPo.getParentBpdId();
    }

    /**
     * Object id of the activity of the parent diagram that holds this embedded diagram.
     */
    public String getParentFlowObjectId()
    {
        return parentFlowObjectId;
    }

    /**
     * Climbs the parent ids up to a top-level diagram.
     *
     * @throws AlraNoRuntimeException when a parent cannot be loaded
     */
    public BPDBusinessProcessDiagramImpl getRootDiagram()
    {
        // Example: an embedded diagram E whose parent is a top-level P; the first pass loads P
        // through the factory using E's context, the second check sees TopLevel and P is returned.
        BPDBusinessProcessDiagramImpl current = this;
        while (current.getBPDType() != BPDType.TopLevel && current.getParentBpdId() != null)
        {
            BPDBusinessProcessDiagramImpl parent;
            try
            {
                // Each parent is loaded with the versioning context of the diagram below it, and
                // the factory also joins that parent's pool parameters.
                parent = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(current.getVersioningContext(), current.getParentBpdId());
            }
            catch (AlraNoException e)
            {
                // The checked load failure is rethrown unchecked, so callers need not declare it.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            // A parent id that resolves to nothing fails the whole climb instead of returning the
            // last diagram reached.
            if (parent == null)
                throw new AlraNoRuntimeException("Parent diagram " + current.getParentBpdId() + " not found");
            current = parent;
        }
        return current;
    }

    public BPDEmbeddedParentInfoProvider getEmbeddedParentInfoProvider()
    {
        if (embeddedParentInfoProvider == null)
            embeddedParentInfoProvider = new BPDDefaultParentInfoProvider(this);
        return embeddedParentInfoProvider;
    }

    public List getPools()
    {
        return pools;
    }

    /**
     * Joins each pool parameter that carries only its bpdParameterId to the BpdParameterPO saved
     * for the BPD with the given id.
     */
    public void joinParameterPOs(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException
    {
        // A diagram without a persisted id has no saved parameters, so nothing is loaded.
        if (bpdId == null)
            return;
        // All parameter POs of the BPD are loaded once and then matched in memory against every
        // pool parameter.
        List<BpdParameterPO> parameterPOs = BpdParameterPOFactory.getInstance().findByBpdId(context, bpdId);
        for (BPDPoolImpl pool : pools)
        {
            // Copies the input list before adding the outputs, so the pool's own parameter lists
            // are not modified.
            List parameters = new ArrayList(pool.getInputParameters());
            parameters.addAll(pool.getOutputParameters());
            for (Object o : parameters)
            {
                // Every parameter of a pool must be a BPDParameterImpl; any other type fails here
                // with a ClassCastException.
                BPDParameterImpl parameter = (BPDParameterImpl) o;
                for (BpdParameterPO parameterPO : parameterPOs)
                {
                    // A parameter that already has its PO is left alone; if two POs carry the same
                    // id, the first one in the loaded list is the one joined.
                    if (parameter.getParameterPO() == null && parameterPO.getId().equals(parameter.getBpdParameterID()))
                        parameter.setParameterPO(parameterPO);
                }
            }
        }
    }

    public BPDPoolImpl createPool()
    {
        // The new pool takes a fresh id and goes to the end of the list; it becomes the default
        // only through setDefaultPool, or by being first when no default id resolves.
        BPDPoolImpl pool = new BPDPoolImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        pools.add(pool);
        return pool;
    }

    public BPDPool getDefaultPool()
    {
        BPDPoolImpl pool = (BPDPoolImpl) getObjectById(pools, defaultPoolId);
        // Example: with pools [A, B] and a null default id, A is returned; with B's id set, B;
        // with no pools at all, null.
        return pool != null || pools.isEmpty() ? pool : pools.get(0);
    }

    public void setDefaultPool(BPDPool pool) throws BpmnException
    {
        // Membership uses the list's equals check; a pool from another diagram is rejected with
        // the key as the exception message.
        if (!pools.contains(pool))
            throw new BpmnException("POOL_NOT_IN_DIAGRAM");
        // The old value is read before the id changes, so the event carries the previous default,
        // which may be the first-pool fallback.
        BPDPool oldValue = getDefaultPool();
        defaultPoolId = pool.getBpmnId();
        firePropertyChange("defaultPool", oldValue, pool);
    }

    public List<BPDFlowObject> getAllFlowObjects()
    {
        // A new list is built on each call in pool, then lane, then flow object order, so callers
        // may change it freely, but each id lookup that uses it rescans the whole diagram.
        List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
        for (BPDPoolImpl pool : pools)
            for (BPDLaneImpl lane : pool.getLanes())
                result.addAll(lane.getFlowObjects());
        return result;
    }

    public List getHierarchyFlowObjects()
    {
        // Goes through the lazily created provider, which by default is a
        // BPDDefaultParentInfoProvider for this diagram.
        return getEmbeddedParentInfoProvider().getBPDTreeFlowObjects();
    }

    public BpmnFlowObject findFlowObjectById(BpmnObjectId id)
    {
        return (BpmnFlowObject) getObjectById(getAllFlowObjects(), id);
    }

    public BPDLaneImpl findLaneWithId(BpmnObjectId id)
    {
        // Only lanes are searched, pool by pool, and the first lane with an equal id wins.
        for (BPDPoolImpl pool : pools)
        {
            Object lane = getObjectById(pool.getLanes(), id);
            if (lane != null)
                return (BPDLaneImpl) lane;
        }
        return null;
    }

    public List getFlows()
    {
        return flows;
    }

    public BpmnFlow getFlow(BpmnObjectId bpmnId)
    {
        return (BpmnFlow) getObjectById(flows, bpmnId);
    }

    /**
     * Joins the flow object of port p1 to the flow object of port p2. The id is the new flow's
     * object id; null takes a new one.
     */
    public BpmnFlow createFlow(String sequenceFlowId, BPDPort p1, BPDPort p2) throws BPDComponentException, BpmnException
    {
        // Both ports are checked before anything is built, so no flow is added when one is
        // missing.
        if (p1 == null || p2 == null)
            throw new BpmnException("FLOW_NEEDS_TWO_PORTS");
        // A given id string is wrapped as it is; null gets a fresh id from the factory.
        BPDFlowImpl flow = new BPDFlowImpl(sequenceFlowId == null ? BPDBusinessProcessDiagramFactory.getInstance().getNextId() : new BPDObjectIdImpl(sequenceFlowId), this);
        // The flow keeps the ids of the ports' flow objects, not the ports, and is added to the
        // list only after this returns, so a failure here leaves the flow list unchanged.
        flow.setEnds(p1.getFlowObject().getBpmnId(), p2.getFlowObject().getBpmnId());
        flows.add(flow);
        return flow;
    }

    public BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId bpmnId)
    {
        // Flow objects are searched first, so when a flow object and a flow share an id, the flow
        // object is returned.
        BpmnObject result = findFlowObjectById(bpmnId);
        return result != null ? result : getFlow(bpmnId);
    }

    /**
     * The flow objects that the outgoing flows of the given ones lead to.
     */
    public Collection findPostSet(Collection flowObjects)
    {
        List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
        // Each input must be a BpmnObject with a non-null id; every flow is scanned once per
        // input.
        for (Object o : flowObjects)
        {
            BpmnObjectId id = ((BpmnObject) o).getBpmnId();
            for (BPDFlowImpl flow : flows)
            {
                if (id.equals(flow.getSourceId()))
                {
                    BPDFlowObject target = flow.getTarget();
                    // Null targets are skipped and duplicates dropped by equals, in order of first
                    // discovery: with flows X to Y, X to Z and W to Y, inputs [X, W] give [Y, Z].
                    if (target != null && !result.contains(target))
                        result.add(target);
                }
            }
        }
        return result;
    }

    private List<BPDFlowObject> findEvents(int eventType, Integer actionType)
    {
        List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
        for (BPDFlowObject flowObject : getAllFlowObjects())
        {
            if (flowObject.getComponent() instanceof BPDEventImpl)
            {
                BPDEventImpl event = (BPDEventImpl) flowObject.getComponent();
                List actions = event.getEventActions();
                // Only the first event action decides the type, and an event with no actions
                // counts as having none; a start event with actions [message, timer] counts as a
                // message event only.
                Integer type = actions.isEmpty() ? Integer.valueOf(BpmnEventAction.NONE_EVENT_ACTION_TYPE) : ((BPDEventAction) actions.get(0)).getActionType();
                // A null actionType matches any action type; otherwise both the event type and the
                // action type must match.
                if (event.getEventType().intValue() == eventType && (actionType == null || actionType.equals(type)))
                    result.add(flowObject);
            }
        }
        return result;
    }

    /**
     * The first start event without a trigger, or null.
     */
    public BPDFlowObject findTheEmptyStartEvent() throws AlraNoException
    {
        List<BPDFlowObject> events = findEvents(BPDEventImpl.START_EVENT, BpmnEventAction.NONE_EVENT_ACTION_TYPE);
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * This model keeps no InfoPath forms on start events, so none are found.
     */
    public Collection findInfoPathFormStartEvents() throws AlraNoException
    {
        return new ArrayList();
    }

    public BPDFlowObject findInfoPathFormStartEvent(Reference<POType.InfoPathForm> formId) throws AlraNoException
    {
        return null;
    }

    public List<BPDFlowObject> findInjectionEvents()
    {
        List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
        // Covers every integer from START_EVENT through END_EVENT inclusive, so results come
        // grouped by event type and then in diagram order.
        for (int eventType = BPDEventImpl.START_EVENT; eventType <= BPDEventImpl.END_EVENT; eventType++)
            result.addAll(findEvents(eventType, BpmnEventAction.INJECTION_EVENT_ACTION_TYPE));
        return result;
    }

    public List<BPDFlowObject> findEventSubProcesses()
    {
        List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
        for (BPDFlowObject flowObject : getAllFlowObjects())
        {
            // The constant is boxed and compared with equals, so an activity whose task type is
            // null is skipped instead of throwing.
            if (flowObject.getComponent() instanceof BPDActivityImpl
                && Integer.valueOf(BPDActivityImpl.TASK_TYPE_EVENT_EMBEDDED).equals(((BPDActivityImpl) flowObject.getComponent()).getBpmnTaskType()))
                result.add(flowObject);
        }
        return result;
    }

    /**
     * Start events that a message triggers.
     */
    public List<BPDFlowObject> findTriggerableStartEvents() throws AlraNoException
    {
        return findEvents(BPDEventImpl.START_EVENT, BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE);
    }

    public String getInstanceNameExpression()
    {
        return instanceNameExpression;
    }

    public void setInstanceNameExpression(String instanceNameExpression) throws BpmnException
    {
        String oldValue = this.instanceNameExpression;
        this.instanceNameExpression = instanceNameExpression;
        firePropertyChange("instanceNameExpression", oldValue, instanceNameExpression);
    }

    public BPDSimulationScenario getCurrentSimulationScenario()
    {
        return getSimulationScenario(currentSimulationScenarioId);
    }

    public void setCurrentSimulationScenario(BPDSimulationScenarioImpl currentSimulationScenario) throws BpmnException
    {
        // Setting a scenario not yet in the list also adds it; the argument must not be null,
        // since its id is read below.
        if (!simulationScenarios.contains(currentSimulationScenario))
            simulationScenarios.add(currentSimulationScenario);
        // The old value is read before the id changes so that the event carries the previous
        // scenario.
        BPDSimulationScenario oldValue = getCurrentSimulationScenario();
        currentSimulationScenarioId = currentSimulationScenario.getBpmnId();
        firePropertyChange("currentSimulationScenario", oldValue, currentSimulationScenario);
    }

    public List getSimulationScenarios()
    {
        return simulationScenarios;
    }

    public BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId scenarioBpmnId)
    {
        return (BPDSimulationScenarioImpl) getObjectById(simulationScenarios, scenarioBpmnId);
    }

    public Boolean getIsTrackingEnabled()
    {
        return isTrackingEnabled;
    }

    public void setIsTrackingEnabled(boolean value)
    {
        // The setters take a primitive, so a flag can be set but never reset to null; the old
        // value of a first set may be null.
        Boolean oldValue = isTrackingEnabled;
        isTrackingEnabled = Boolean.valueOf(value);
        firePropertyChange("isTrackingEnabled", oldValue, isTrackingEnabled);
    }

    public Boolean getIsSpcEnabled()
    {
        return isSpcEnabled;
    }

    public void setIsSpcEnabled(boolean value)
    {
        Boolean oldValue = isSpcEnabled;
        isSpcEnabled = Boolean.valueOf(value);
        firePropertyChange("isSpcEnabled", oldValue, isSpcEnabled);
    }

    public Boolean getIsCriticalPathEnabled()
    {
        return isCriticalPathEnabled;
    }

    public void setIsCriticalPathEnabled(boolean value)
    {
        Boolean oldValue = isCriticalPathEnabled;
        isCriticalPathEnabled = Boolean.valueOf(value);
        firePropertyChange("isCriticalPathEnabled", oldValue, isCriticalPathEnabled);
    }

    public BPDOfficeIntegrationImpl getOfficeIntegration()
    {
        return officeIntegration;
    }

    /**
     * The diagram keeps no metric settings of its own.
     */
    public MultipleMetricSettings getMetricSettings()
    {
        return null;
    }

    public BpmnGroup getGroup(BpmnObjectId id)
    {
        return (BpmnGroup) getObjectById(groups, id);
    }

    public List<BPDGroupImpl> getGroups()
    {
        return groups;
    }

    public void add(BPDGroupImpl group)
    {
        // Adding is idempotent by equals, and the group's back reference is set only when the
        // group is actually added.
        if (!groups.contains(group))
        {
            groups.add(group);
            group.internalSetDiagram(this);
        }
    }

    public void remove(BPDGroupImpl group)
    {
        // The back reference is cleared only when the group was in the list.
        if (groups.remove(group))
            group.internalSetDiagram(null);
    }

    /**
     * Nothing is derived from the diagram before a save: all of it is kept as it is edited.
     */
    public void prepareSave()
    {
    }

    /**
     * The diagram keeps no server-assigned ids, so there is nothing to take over.
     */
    public void syncWithServer(Map updates)
    {
    }

    /**
     * Objects moved in by an import are already in their new lanes, so nothing is left to clean.
     */
    public void cleanMovedObjectsAfterImport()
    {
    }

    /**
     * Walks the whole object tree: every object reports its dependencies, located by its object
     * id.
     */
    public List<PODependency> getExternalDependencies()
    {
        final List<PODependency> result = new ArrayList<PODependency>();
        // The source id comes from the persisted object and is null for a diagram that has none.
        final ID sourceId = getId();
        walk(new Walker()
        {
            void each(BPDBeanPropertiesImpl object)
            {
                // An object with id abc reports under the location "abc."; objects without an id
                // get an empty prefix. The diagram itself is visited too, as accept visits its
                // root first.
                String location = object instanceof BpmnObject && ((BpmnObject) object).getBpmnId() != null
                    ? ((BpmnObject) object).getBpmnId().getObjectId() + "." : "";
                object.internalFindDependencies(sourceId, location, result);
            }
        });
        return result;
    }

    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates)
    {
        // A one-element array lets the anonymous walker set the result; the compound OR still
        // calls every object, so all of them are updated even after one reports a change.
        final boolean[] updated = {false};
        walk(new Walker()
        {
            void each(BPDBeanPropertiesImpl object)
            {
                // Skipping the diagram avoids calling this same method on itself again, which
                // would walk the tree endlessly.
                if (object != BPDBusinessProcessDiagramImpl.this)
                    updated[0] |= object.updateExternalDependencies(dependencyUpdates);
            }
        });
        return updated[0];
    }

    /**
     * Validates every object of the diagram, then the start-event rules of embedded diagrams.
     */
    public void validate(final Collection<ValidationError> validationErrors)
    {
        // The diagram's own checks run first; the walk skips the diagram, since calling validate
        // on it would restart this walk.
        super.validate(validationErrors);
        walk(new Walker()
        {
            void each(BPDBeanPropertiesImpl object)
            {
                if (object != BPDBusinessProcessDiagramImpl.this)
                    object.validate(validationErrors);
            }
        });
        // Embedded-diagram rules run last, after every object has added its own errors.
        new BPDEmbeddedDiagramValidator(this, validationErrors).validate();
    }

    /**
     * Only visit does any work; as walk uses the name-based accept, the element methods are never
     * needed and return or keep nothing.
     */
    private abstract static class Walker implements BPDVisitor
    {
        abstract void each(BPDBeanPropertiesImpl object);

        public void preVisit(String propertyName, Object obj)
        {
        }

        public void visit(String propertyName, Object obj)
        {
            if (obj instanceof BPDBeanPropertiesImpl)
                each((BPDBeanPropertiesImpl) obj);
        }

        public void postVisit(String propertyName, Object obj)
        {
        }

        public Element getParentElement()
        {
            return null;
        }

        public void setParentElement(Element element)
        {
        }
    }

    private void walk(Walker walker)
    {
        try
        {
            // A Walker is neither the export nor the import visitor, so component models also have
            // their children walked and are reached as well.
            accept(ELEMENT_NAME, walker);
        }
        catch (BpmnException e)
        {
            // The checked failure is rethrown unchecked, with the exception's key kept as the
            // message and the exception kept as the cause.
            throw new AlraNoRuntimeException(e.getMessage(), e);
        }
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // Ids are written as their object id strings; null settings are left out entirely.
        addText(element, "defaultPoolId", defaultPoolId == null ? null : defaultPoolId.getObjectId());
        addText(element, "currentSimulationScenarioId", currentSimulationScenarioId == null ? null : currentSimulationScenarioId.getObjectId());
        addText(element, "parentFlowObjectId", parentFlowObjectId);
        addText(element, "instanceNameExpression", instanceNameExpression);
        addText(element, "isTrackingEnabled", isTrackingEnabled);
        addText(element, "isSpcEnabled", isSpcEnabled);
        addText(element, "isCriticalPathEnabled", isCriticalPathEnabled);
    }

    private static void addText(Element element, String name, Object value)
    {
        // Booleans are written through toString, so as "true" or "false".
        if (value != null)
            element.addContent(new Element(name).setText(value.toString()));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // Each setting is read only when its element is present; an absent element leaves the
        // current value, so importing into an existing diagram keeps settings the XML omits.
        if (element.getChild("defaultPoolId") != null)
            defaultPoolId = XMLHelper.bpmnObjectIdFromXML(element.getChild("defaultPoolId"));
        if (element.getChild("currentSimulationScenarioId") != null)
            currentSimulationScenarioId = XMLHelper.bpmnObjectIdFromXML(element.getChild("currentSimulationScenarioId"));
        if (element.getChild("parentFlowObjectId") != null)
            parentFlowObjectId = XMLHelper.stringFromXML(element.getChild("parentFlowObjectId"));
        if (element.getChild("instanceNameExpression") != null)
            instanceNameExpression = XMLHelper.stringFromXML(element.getChild("instanceNameExpression"));
        if (element.getChild("isTrackingEnabled") != null)
            isTrackingEnabled = XMLHelper.BooleanFromXML(element.getChild("isTrackingEnabled"));
        if (element.getChild("isSpcEnabled") != null)
            isSpcEnabled = XMLHelper.BooleanFromXML(element.getChild("isSpcEnabled"));
        if (element.getChild("isCriticalPathEnabled") != null)
            isCriticalPathEnabled = XMLHelper.BooleanFromXML(element.getChild("isCriticalPathEnabled"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // Children are walked in this order: all pools, then flows, groups and simulation
        // scenarios, each list in its own order; the lists are copied to arrays by visitList
        // first.
        visitList("pool", pools, visitor);
        visitList("flow", flows, visitor);
        visitList("group", groups, visitor);
        visitList("simulationScenario", simulationScenarios, visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        // Each child element is matched by id to an object in the current list; an unmatched one
        // creates a new object with that id, appended before it is walked. Elements without an id
        // always create new objects, and objects with no matching element are kept.
        visitList(element, "pool", pools, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                BPDPoolImpl pool = new BPDPoolImpl(id, BPDBusinessProcessDiagramImpl.this);
                pools.add(pool);
                return pool;
            }
        }, visitor);
        visitList(element, "flow", flows, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                BPDFlowImpl flow = new BPDFlowImpl(id, BPDBusinessProcessDiagramImpl.this);
                flows.add(flow);
                return flow;
            }
        }, visitor);
        visitList(element, "group", groups, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                BPDGroupImpl group = new BPDGroupImpl(id, BPDBusinessProcessDiagramImpl.this);
                groups.add(group);
                return group;
            }
        }, visitor);
        visitList(element, "simulationScenario", simulationScenarios, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                BPDSimulationScenarioImpl scenario = new BPDSimulationScenarioImpl(id, BPDBusinessProcessDiagramImpl.this);
                simulationScenarios.add(scenario);
                return scenario;
            }
        }, visitor);
    }
}

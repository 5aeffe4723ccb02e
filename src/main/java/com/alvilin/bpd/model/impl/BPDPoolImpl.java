/*
 * Owns the children of one pool in seven lists. Each create method takes a fresh id from the
 * diagram factory and goes through added, which appends the child and fires an added event; remove
 * fires a removed event when any list held the child. Name checks go through isUnique, which picks
 * the lists to search from the kind of the source object. Walking visits the lists in one fixed
 * order, and restoring from XML rebuilds children in that order through a hook keyed by element
 * name.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.TrackingGroupPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.UniqueNameContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * A pool: its lanes and milestones, its input and output parameters, private variables, tracked
 * and searchable fields. Names are unique per kind of child: lanes among lanes, milestones among
 * milestones, variables and parameters in one shared namespace, fields among fields.
 */
public class BPDPoolImpl extends BPDObjectImpl implements BPDViewPool, UniqueNameContext, Serializable
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "pool";

    private BPDBusinessProcessDiagramImpl diagram;
    private String restrictedName;
    /**
     * Defaults to false and is written to XML every time, even when false.
     */
    private boolean autoTrackingEnabled;
    /**
     * Transient and built on first request by getPropertyValidator; clone resets it so the copy
     * builds its own.
     */
    private transient TWPropertyValidator restrictedNameValidator;

    private List<BPDLaneImpl> lanes = new ArrayList<BPDLaneImpl>();
    private List<BPDMilestoneImpl> milestones = new ArrayList<BPDMilestoneImpl>();
    private List<BPDParameterImpl> inputParameters = new ArrayList<BPDParameterImpl>();
    private List<BPDParameterImpl> outputParameters = new ArrayList<BPDParameterImpl>();
    private List<BPDLocalVariableImpl> privateVariables = new ArrayList<BPDLocalVariableImpl>();
    private List<BPDTrackedFieldImpl> trackedFields = new ArrayList<BPDTrackedFieldImpl>();
    private List<BPDSearchableFieldImpl> searchableFields = new ArrayList<BPDSearchableFieldImpl>();

    BPDPoolImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram)
    {
        super(id);
        this.diagram = diagram;
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }

    /**
     * The getters return the live lists, so adding to them directly skips the added event that the
     * create methods fire.
     */
    public List<BPDLaneImpl> getLanes()
    {
        return lanes;
    }

    public List<BPDMilestoneImpl> getMilestones()
    {
        return milestones;
    }

    public List getInputParameters()
    {
        return inputParameters;
    }

    public List getOutputParameters()
    {
        return outputParameters;
    }

    public List getPrivateVariables()
    {
        return privateVariables;
    }

    public List getTrackedFields()
    {
        return trackedFields;
    }

    public List<BPDSearchableFieldImpl> getSearchableFields()
    {
        return searchableFields;
    }

    public boolean getAutoTrackingEnabled()
    {
        return autoTrackingEnabled;
    }

    public void setAutoTrackingEnabled(boolean autoTrackingEnabled)
    {
        boolean oldValue = this.autoTrackingEnabled;
        this.autoTrackingEnabled = autoTrackingEnabled;
        firePropertyChange("autoTrackingEnabled", oldValue, autoTrackingEnabled);
    }

    public String getRestrictedName()
    {
        return restrictedName;
    }

    /**
     * Fires a change event with the old and new values; the value is checked only through the
     * validator from getPropertyValidator, not here.
     */
    public void setRestrictedName(String restrictedName) throws BpmnException
    {
        String oldValue = this.restrictedName;
        this.restrictedName = restrictedName;
        firePropertyChange("restrictedName", oldValue, restrictedName);
    }

    public BPDLaneImpl createLane()
    {
        // Each create method follows this pattern: take the next id, build the child with this
        // pool as parent, append it and fire the added event.
        return added(lanes, new BPDLaneImpl(nextId(), this));
    }

    public BPDMilestoneImpl createMilestone()
    {
        return added(milestones, new BPDMilestoneImpl(nextId(), this));
    }

    public BPDLocalVariableImpl createPrivateVariable()
    {
        return added(privateVariables, new BPDLocalVariableImpl(nextId(), this));
    }

    /**
     * The parameter is an input or an output one as its PO says.
     */
    public BPDParameterImpl createParameter(BpdParameterPO parameterPO)
    {
        BPDParameterImpl parameter = new BPDParameterImpl(nextId(), this);
        // The PO must be set before the list is chosen, because the input flag is read from it;
        // true puts the parameter in inputParameters, false in outputParameters.
        parameter.setParameterPO(parameterPO);
        return added(parameter.getIsInput().booleanValue() ? inputParameters : outputParameters, parameter);
    }

    public BPDSearchableFieldImpl createSearchableField()
    {
        return added(searchableFields, new BPDSearchableFieldImpl(nextId(), this));
    }

    /**
     * Refuses a name that another tracked field of this pool already has.
     */
    public BPDTrackedFieldImpl createTrackedField(String name, Integer type, String expression) throws BpmnException
    {
        // The check runs before any id is taken or field built, so a refused name leaves the pool
        // unchanged: with a field "amount" present, createTrackedField("amount", NUMBER_TYPE, "x")
        // throws DUPLICATE_TRACKED_FIELD_NAME. Existing fields with a null name never match, and a
        // null name passed in matches nothing.
        for (BPDTrackedFieldImpl field : trackedFields)
        {
            if (field.getName() != null && field.getName().equals(name))
                throw new BpmnException("DUPLICATE_TRACKED_FIELD_NAME");
        }
        BPDTrackedFieldImpl field = new BPDTrackedFieldImpl(nextId(), this);
        field.setName(name);
        field.setType(type);
        // getExpression creates the expression on first use, so its text can be set on the new
        // field directly.
        field.getExpression().setExpression(expression);
        return added(trackedFields, field);
    }

    private BPDObjectIdImpl nextId()
    {
        // Ids come from the factory's single instance, not from this pool.
        return BPDBusinessProcessDiagramFactory.getInstance().getNextId();
    }

    /**
     * Appends before firing, so listeners already find the child in its list; returning the child
     * lets each create method finish in one line.
     */
    private <T> T added(List<? super T> list, T child)
    {
        list.add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * Removes a lane, milestone, parameter, variable or field of this pool.
     */
    public void remove(Object child)
    {
        // The non-short-circuit | calls remove on all seven lists, so the child leaves each list
        // that holds it, and the removed event fires once, only if at least one list held it.
        boolean removed = lanes.remove(child) | milestones.remove(child) | inputParameters.remove(child)
            | outputParameters.remove(child) | privateVariables.remove(child) | trackedFields.remove(child)
            | searchableFields.remove(child);
        if (removed)
            fireObjectRemoved(child);
    }

    /**
     * False when another object of the same kind as source (not source itself) has the name.
     */
    public boolean isUnique(String name, Object source, String propertyName)
    {
        List<Object> candidates = new ArrayList<Object>();
        if (source instanceof BPDLaneImpl)
            candidates.addAll(lanes);
        else if (source instanceof BPDMilestoneImpl)
            candidates.addAll(milestones);
        else if (source instanceof BPDTrackedFieldImpl)
            candidates.addAll(trackedFields);
        else if (source instanceof BPDSearchableFieldImpl)
            candidates.addAll(searchableFields);
        else
        {
            // Any other source, parameters and private variables included, is checked against
            // inputs, outputs and private variables together; a private variable named "x" is not
            // unique when an output parameter is already "x".
            candidates.addAll(inputParameters);
            candidates.addAll(outputParameters);
            candidates.addAll(privateVariables);
        }
        for (Object candidate : candidates)
        {
            // Compares through getPropertyValue("name"), so every candidate must be a
            // BPDBeanPropertiesImpl; a null name is always unique, and the source is skipped by
            // identity so its own current name does not count.
            if (candidate != source && name != null && name.equals(((BPDBeanPropertiesImpl) candidate).getPropertyValue("name")))
                return false;
        }
        return true;
    }

    public List<BPDSearchableFieldImpl> getParentsSearchableFields()
    {
        BPDEmbeddedParentInfoProvider provider = diagram.getEmbeddedParentInfoProvider();
        // Without an embedded parent info provider there are no parents to draw from, and a new
        // empty list is returned.
        return provider == null ? new ArrayList<BPDSearchableFieldImpl>() : provider.getAllParentsSearchableFields();
    }

    public List<BPDSearchableFieldImpl> getSubTreeSearchableFields()
    {
        BPDEmbeddedParentInfoProvider provider = diagram.getEmbeddedParentInfoProvider();
        // Without a provider only this pool's own fields count; the copy keeps callers from
        // changing the pool's list.
        return provider == null ? new ArrayList<BPDSearchableFieldImpl>(searchableFields) : provider.getSubTreeSearchableFields();
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if ("restrictedName".equals(propertyName))
        {
            if (restrictedNameValidator == null)
            {
                TrackingGroupPropertyValidator validator = new TrackingGroupPropertyValidator();
                validator.setPropertyName(propertyName);
                validator.setModelObject(this);
                restrictedNameValidator = validator;
            }
            return restrictedNameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("restrictedName");
        result.add("autoTrackingEnabled");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("restrictedName".equals(propertyName)) return getRestrictedName();
        // Boxed so the value fits the Object result of the property map.
        if ("autoTrackingEnabled".equals(propertyName)) return Boolean.valueOf(getAutoTrackingEnabled());
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // A null restricted name writes no element; reading leaves each field as it was when its
        // element is missing.
        if (restrictedName != null)
            element.addContent(new Element("restrictedName").setText(restrictedName));
        element.addContent(new Element("autoTrackingEnabled").setText(String.valueOf(autoTrackingEnabled)));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("restrictedName") != null)
            restrictedName = XMLHelper.stringFromXML(element.getChild("restrictedName"));
        if (element.getChild("autoTrackingEnabled") != null)
            autoTrackingEnabled = XMLHelper.BooleanFromXML(element.getChild("autoTrackingEnabled")).booleanValue();
    }

    public void visitChildren(com.alvilin.bpd.model.runtime.BPDVisitor visitor) throws BpmnException
    {
        // Children are visited list by list in this order, each under the element name that the
        // restore hook maps back to the same list.
        visitList("lane", lanes, visitor);
        visitList("milestone", milestones, visitor);
        visitList("inputParameter", inputParameters, visitor);
        visitList("outputParameter", outputParameters, visitor);
        visitList("privateVariable", privateVariables, visitor);
        visitList("trackedField", trackedFields, visitor);
        visitList("searchableField", searchableFields, visitor);
    }

    public void visitChildren(Element element, com.alvilin.bpd.model.runtime.BPDVisitor visitor) throws BpmnException
    {
        // Called back for each child element being restored: builds the child with the given id,
        // owned by this pool, and appends it with an added event. The lists are not cleared first,
        // so restored children join any already present.
        RestoreHook hook = new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                String name = e.getName();
                if ("lane".equals(name))
                    return added(lanes, new BPDLaneImpl(id, BPDPoolImpl.this));
                if ("milestone".equals(name))
                    return added(milestones, new BPDMilestoneImpl(id, BPDPoolImpl.this));
                if ("inputParameter".equals(name))
                    return added(inputParameters, new BPDParameterImpl(id, BPDPoolImpl.this));
                if ("outputParameter".equals(name))
                    return added(outputParameters, new BPDParameterImpl(id, BPDPoolImpl.this));
                if ("privateVariable".equals(name))
                    return added(privateVariables, new BPDLocalVariableImpl(id, BPDPoolImpl.this));
                if ("trackedField".equals(name))
                    return added(trackedFields, new BPDTrackedFieldImpl(id, BPDPoolImpl.this));
                // Any element name not matched above becomes a searchable field.
                return added(searchableFields, new BPDSearchableFieldImpl(id, BPDPoolImpl.this));
            }
        };
        visitList(element, "lane", lanes, hook, visitor);
        visitList(element, "milestone", milestones, hook, visitor);
        visitList(element, "inputParameter", inputParameters, hook, visitor);
        visitList(element, "outputParameter", outputParameters, hook, visitor);
        visitList(element, "privateVariable", privateVariables, hook, visitor);
        visitList(element, "trackedField", trackedFields, hook, visitor);
        visitList(element, "searchableField", searchableFields, hook, visitor);
    }

    /**
     * The copy gets its own children, each a clone that belongs to the copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly, so without the steps below the copy would share
        // every child list with the original; the diagram reference stays shared.
        BPDPoolImpl clone = (BPDPoolImpl) super.clone();
        clone.restrictedNameValidator = null;
        // Each kind of child gets its new owner its own way: the pool field directly for lanes,
        // milestones, parameters and tracked fields, setParent for variables, internalSetPool for
        // searchable fields.
        clone.lanes = clones(lanes);
        for (BPDLaneImpl lane : clone.lanes)
            lane.pool = clone;
        clone.milestones = clones(milestones);
        for (BPDMilestoneImpl milestone : clone.milestones)
            milestone.pool = clone;
        clone.inputParameters = clones(inputParameters);
        for (BPDParameterImpl parameter : clone.inputParameters)
            parameter.pool = clone;
        clone.outputParameters = clones(outputParameters);
        for (BPDParameterImpl parameter : clone.outputParameters)
            parameter.pool = clone;
        clone.privateVariables = clones(privateVariables);
        for (BPDLocalVariableImpl variable : clone.privateVariables)
            variable.setParent(clone);
        clone.trackedFields = clones(trackedFields);
        for (BPDTrackedFieldImpl field : clone.trackedFields)
            field.pool = clone;
        clone.searchableFields = clones(searchableFields);
        for (BPDSearchableFieldImpl field : clone.searchableFields)
            field.internalSetPool(clone);
        return clone;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BPDBeanPropertiesImpl> List<T> clones(List<T> children) throws CloneNotSupportedException
    {
        List<T> copies = new ArrayList<T>();
        for (T child : children)
            copies.add((T) child.clone());
        return copies;
    }
}

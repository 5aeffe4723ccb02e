/*
 * A parameter mapping held as a bean with change events, owned either by a gateway or by a
 * gateway's decision service, depending on which constructor built it. Setters pass the old and
 * new values to firePropertyChange. propertiesToXML and propertiesFromXML carry every field to and
 * from child elements. Only the class reference takes part in dependency lookup and update, and
 * the diagram is reached through whichever owner is set.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayDecisionServiceImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A parameter mapping owned by a gateway or by a gateway's decision service.
 */
public class BPDActivityParameterMappingImpl extends BPDBeanPropertiesWithIdImpl implements BPDActivityParameterMapping, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the gateway constructor; the other constructor leaves it null.
     */
    private BPDGatewayImpl gateway;
    /**
     * Set by the decision-service constructor or by setActivity; when present, getDiagram uses it
     * instead of gateway.
     */
    private BPDGatewayDecisionServiceImpl activity;
    private boolean useDefault;
    private ID parameterId;
    private boolean array;
    private boolean input;
    private String name;
    private Reference<POType.TWClass> classId;
    private String value;

    public BPDActivityParameterMappingImpl(BPDObjectIdImpl id, BPDGatewayImpl gateway)
    {
        super(id);
        this.gateway = gateway;
    }

    public BPDActivityParameterMappingImpl(BPDObjectIdImpl id, BPDGatewayDecisionServiceImpl activity)
    {
        super(id);
        this.activity = activity;
    }

    /**
     * Fires no property change and leaves gateway as it is, and getDiagram then uses this owner.
     */
    public void setActivity(BPDGatewayDecisionServiceImpl activity)
    {
        this.activity = activity;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        if (activity != null) return activity.getDiagram();
        // Null when neither owner is set.
        return gateway == null ? null : gateway.getDiagram();
    }

    public boolean isUseDefault() { return useDefault; }
    public ID getParameterId() { return parameterId; }
    public boolean isArray() { return array; }
    public boolean isInput() { return input; }
    public String getName() { return name; }
    public Reference<POType.TWClass> getClassId() { return classId; }
    public String getValue() { return value; }

    /**
     * Setters call firePropertyChange with the old and new value whether or not the two differ.
     */
    public void setUseDefault(boolean newValue)
    {
        boolean oldValue = useDefault;
        useDefault = newValue;
        firePropertyChange("useDefault", oldValue, newValue);
    }

    public void setParameterId(ID newValue)
    {
        ID oldValue = parameterId;
        parameterId = newValue;
        firePropertyChange("parameterId", oldValue, newValue);
    }

    public void setArray(boolean newValue)
    {
        boolean oldValue = array;
        array = newValue;
        firePropertyChange("array", oldValue, newValue);
    }

    public void setInput(boolean newValue)
    {
        boolean oldValue = input;
        input = newValue;
        firePropertyChange("input", oldValue, newValue);
    }

    public void setName(String newValue)
    {
        String oldValue = name;
        name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public void setClassId(Reference<POType.TWClass> newValue)
    {
        Reference<POType.TWClass> oldValue = classId;
        classId = newValue;
        firePropertyChange("classId", oldValue, newValue);
    }

    public void setValue(String newValue)
    {
        String oldValue = value;
        value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // The three flags are written on every call, even when false. The remaining fields are
        // written only when non-null, so a null name, value, parameterId or classId leaves no
        // child.
        element.addContent(new Element("useDefault").setText(String.valueOf(useDefault)));
        element.addContent(new Element("array").setText(String.valueOf(array)));
        element.addContent(new Element("input").setText(String.valueOf(input)));
        if (parameterId != null)
        {
            Element child = new Element("parameterId");
            XMLHelper.toXML(child, parameterId);
            element.addContent(child);
        }
        if (name != null)
            element.addContent(new Element("name").setText(name));
        if (classId != null)
        {
            Element child = new Element("classId");
            XMLHelper.toXML(child, classId);
            element.addContent(child);
        }
        if (value != null)
            element.addContent(new Element("value").setText(value));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // Each field changes only when its child is present, so a partial element overlays just
        // those fields. Values are assigned directly and fire no property change.
        if (element.getChild("useDefault") != null) useDefault = XMLHelper.BooleanFromXML(element.getChild("useDefault")).booleanValue();
        if (element.getChild("array") != null) array = XMLHelper.BooleanFromXML(element.getChild("array")).booleanValue();
        if (element.getChild("input") != null) input = XMLHelper.BooleanFromXML(element.getChild("input")).booleanValue();
        // The POType passed in sets which kind of id or reference is rebuilt; for classId it must
        // match the field's Reference<POType.TWClass> type.
        if (element.getChild("parameterId") != null) parameterId = XMLHelper.idFromXML(POType.ProcessParameter, element.getChild("parameterId"));
        if (element.getChild("name") != null) name = XMLHelper.stringFromXML(element.getChild("name"));
        if (element.getChild("classId") != null) classId = XMLHelper.referenceFromXML(POType.TWClass, element.getChild("classId"));
        if (element.getChild("value") != null) value = XMLHelper.stringFromXML(element.getChild("value"));
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // parameterId is not reported, so only the class reference counts as an external
        // dependency; a location of "mapping/" yields "mapping/classId".
        if (classId != null)
            dependencies.add(new PODependency(sourceId, location + "classId", classId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Replaces classId only when it is a key in the map, going through setClassId so the
        // change is fired, and returns true only then. A key mapped to null clears classId.
        if (classId != null && dependencyUpdates.containsKey(classId))
        {
            setClassId((Reference<POType.TWClass>) dependencyUpdates.get(classId));
            return true;
        }
        return false;
    }
}

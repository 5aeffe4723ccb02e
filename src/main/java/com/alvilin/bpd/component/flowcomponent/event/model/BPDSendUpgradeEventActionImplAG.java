/*
 * Settings of an event action that sends an upgrade message; the only value is a reference to the
 * diagram that receives it. Each instance belongs to one event action, set in the package-private
 * constructor and swapped by cloneFor when the action is copied. The reference goes to and from
 * XML in propertiesToXML and propertiesFromXML, which export and overlay simply call. It is also
 * reported as an external dependency and can be replaced when dependencies are remapped. The
 * subclass supplies the setter, so updates made through updateExternalDependencies pass through
 * its logic.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Settings of an action that sends an upgrade message: the diagram that receives it.
 */
public abstract class BPDSendUpgradeEventActionImplAG extends BPDBeanPropertiesWithIdImpl implements BPDEventActionInterface, Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected Reference<POType.BPD> receiveUpgradeBpdId;

    /**
     * The owning event action; only the constructor and cloneFor assign it.
     */
    private BPDEventActionImpl action;

    BPDSendUpgradeEventActionImplAG(BPDObjectIdImpl id, BPDEventActionImpl action)
    {
        super(id);
        this.action = action;
    }

    public String getComponentType()
    {
        return BPDEventActionImpl.SEND_UPGRADE_ELEMENT;
    }

    public BPDEventActionImpl getAction()
    {
        return action;
    }

    public Reference<POType.BPD> getReceiveUpgradeBpdId()
    {
        return receiveUpgradeBpdId;
    }

    public abstract void setReceiveUpgradeBpdId(Reference<POType.BPD> receiveUpgradeBpdId);

    /**
     * Always reports a change, even when the new reference equals the old one.
     */
    protected boolean updateDependencyReceiveUpgradeBpdId(Reference<POType.BPD> id)
    {
        setReceiveUpgradeBpdId(id);
        return true;
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("receiveUpgradeBpdId");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("receiveUpgradeBpdId".equals(propertyName)) return getReceiveUpgradeBpdId();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (receiveUpgradeBpdId != null)
        {
            Element child = new Element("receiveUpgradeBpdId");
            // The reference is written inside its own wrapper element, and a null reference is
            // left out entirely.
            XMLHelper.toXML(child, receiveUpgradeBpdId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("receiveUpgradeBpdId") != null)
            receiveUpgradeBpdId = XMLHelper.referenceFromXML(POType.BPD, element.getChild("receiveUpgradeBpdId"));
    }

    /**
     * Export uses the same format as propertiesToXML, so an exported element can be overlaid again
     * with propertiesFromXML.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        propertiesToXML(element);
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            propertiesFromXML(element);
        }
        catch (BpmnException e)
        {
            // Converts the model exception into the export/import exception type that this method
            // declares.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        if (receiveUpgradeBpdId != null)
            dependencies.add(new PODependency(sourceId, location + "receiveUpgradeBpdId", receiveUpgradeBpdId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // For example, if the map is {A→B} and the field is A, the field becomes B and the method
        // returns true; if the field is C, nothing changes and it returns false. A key that maps
        // to null sets the reference to null.
        if (receiveUpgradeBpdId != null && dependencyUpdates.containsKey(receiveUpgradeBpdId))
            return updateDependencyReceiveUpgradeBpdId((Reference<POType.BPD>) dependencyUpdates.get(receiveUpgradeBpdId));
        return false;
    }

    Object cloneFor(BPDEventActionImpl actionClone) throws CloneNotSupportedException
    {
        // Clones this object, then points the copy at the copied action so it does not belong to
        // the original one.
        BPDSendUpgradeEventActionImplAG clone = (BPDSendUpgradeEventActionImplAG) clone();
        clone.action = actionClone;
        return clone;
    }
}

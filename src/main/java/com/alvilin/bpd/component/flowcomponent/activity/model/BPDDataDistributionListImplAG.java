/*
 * Keeps a list of distributions and the id of the selected one. The selected id goes through the
 * property XML methods. The distributions are written and restored through visitList under the
 * name distribution, and a factory supplied by the subclass builds each restored entry.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDDataDistributionImpl;
import com.alvilin.bpd.model.impl.BPDDataDistributionListImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The distributions of a list and the id of the selected one, with their XML form.
 */
public abstract class BPDDataDistributionListImplAG extends BPDBeanPropertiesImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Raw list of distribution objects; clone replaces it, so a copy does not share it with the
     * original.
     */
    protected List distributions = new ArrayList();
    protected BpmnObjectId selectedDistributionId;

    /**
     * Subclasses build the object for each distribution element met while restoring.
     */
    protected abstract BPDDataDistributionImpl createForRestoreDistribution(BPDObjectIdImpl id, Element element) throws BpmnException;

    public void setSelectedDistributionId(BpmnObjectId selectedDistributionId)
    {
        BpmnObjectId oldValue = this.selectedDistributionId;
        this.selectedDistributionId = selectedDistributionId;
        firePropertyChange("selectedDistributionId", oldValue, selectedDistributionId);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (selectedDistributionId != null)
        {
            Element child = new Element("selectedDistributionId");
            XMLHelper.toXML(child, selectedDistributionId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // An absent child leaves the current id, and assigning the field directly fires no
        // property change.
        if (element.getChild("selectedDistributionId") != null)
            selectedDistributionId = XMLHelper.bpmnObjectIdFromXML(element.getChild("selectedDistributionId"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        visitList("distribution", distributions, visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        visitList(element, "distribution", distributions, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e) throws BpmnException
            {
                return createForRestoreDistribution(id, e);
            }
        }, visitor);
    }

    /**
     * The copy gets its own distributions, each with a new id.
     */
    public Object clone() throws CloneNotSupportedException
    {
        BPDDataDistributionListImplAG clone = (BPDDataDistributionListImplAG) super.clone();
        clone.distributions = new ArrayList();
        // Only the count carries over. Each entry is a fresh BPDDataDistributionImpl built from a
        // new factory id and the copy as owner, so an original with three distributions yields
        // three new ones, and none of their contents are copied here. The cast requires the
        // runtime class to be BPDDataDistributionListImpl or a subclass; otherwise a
        // ClassCastException is thrown.
        for (int i = 0; i < distributions.size(); i++)
            clone.distributions.add(new BPDDataDistributionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), (BPDDataDistributionListImpl) clone));
        return clone;
    }
}

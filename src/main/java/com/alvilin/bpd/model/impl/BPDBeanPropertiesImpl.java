package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Base of every object of the diagram model: properties by name (from TWModelObjectImpl), XML
 * writing and reading, and the visitor walk over the object tree.
 * <p>
 * The walk: accept(name, visitor) calls preVisit, visit, the children, postVisit. On import,
 * accept(element, visitor) first makes element the visitor's current element, so that visit reads
 * this object's element and postVisit climbs back to the parent element. Component models walk
 * their own children in export/overlay, so the export and import visitors do not descend into
 * them here.
 */
public abstract class BPDBeanPropertiesImpl extends TWModelObjectImpl
    implements BPDViewBeanProperties, BPDToXML, BPDFromXML, BPDVisitorHost, Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    public abstract BpmnBusinessProcessDiagram getDiagram();

    public VersioningContext getVersioningContext()
    {
        BpmnBusinessProcessDiagram diagram = getDiagram();
        return (diagram instanceof BPDBusinessProcessDiagramImpl) ? ((BPDBusinessProcessDiagramImpl) diagram).getVersioningContext() : null;
    }

    public Element createElement(String elementName)
    {
        return new Element(elementName);
    }

    public void propertiesToXML(Element element)
    {
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
    }

    public void accept(String propertyName, BPDVisitor visitor) throws BpmnException
    {
        visitor.preVisit(propertyName, this);
        visitor.visit(propertyName, this);
        if (!walksOwnChildren(visitor))
            visitChildren(visitor);
        visitor.postVisit(propertyName, this);
    }

    public void accept(Element element, BPDVisitor visitor) throws BpmnException
    {
        visitor.setParentElement(element);
        visitor.visit(element.getName(), this);
        if (!walksOwnChildren(visitor))
            visitChildren(element, visitor);
        visitor.postVisit(element.getName(), this);
    }

    private boolean walksOwnChildren(BPDVisitor visitor)
    {
        return (this instanceof BPDFlowComponentModel || this instanceof BPDConnectionModel)
            && (visitor instanceof BPDExportVisitor || visitor instanceof BPDImportVisitor);
    }

    /**
     * Walks each object of the list under the given property name.
     */
    protected void visitList(String propertyName, List children, BPDVisitor visitor) throws BpmnException
    {
        for (Object child : children.toArray())
        {
            if (child instanceof BPDBeanPropertiesImpl)
                ((BPDBeanPropertiesImpl) child).accept(propertyName, visitor);
        }
    }

    /**
     * Import side of visitList: each child element with the given name is matched by its id with
     * an object of the list, or handed to the restore hook to create one, and then walked.
     */
    protected void visitList(Element element, String propertyName, List children, RestoreHook hook, BPDVisitor visitor)
        throws BpmnException
    {
        for (Iterator i = element.getChildren(propertyName).iterator(); i.hasNext();)
        {
            Element childElement = (Element) i.next();
            BPDObjectIdImpl id = getOrCreateObjectId(childElement);
            Object child = children == null ? null : getObjectById(children, id);
            if (child == null)
                child = hook.create(id, childElement);
            if (child instanceof BPDBeanPropertiesImpl)
                ((BPDBeanPropertiesImpl) child).accept(childElement, visitor);
        }
    }

    /**
     * Creates the object restored from an element.
     */
    protected interface RestoreHook
    {
        Object create(BPDObjectIdImpl id, Element element) throws BpmnException;
    }

    /**
     * The id written in the element's "id" attribute, or a new one when there is none.
     */
    protected BPDObjectIdImpl getOrCreateObjectId(Element element)
    {
        String id = element.getAttributeValue("id");
        return id == null ? BPDBusinessProcessDiagramFactory.getInstance().getNextId() : new BPDObjectIdImpl(id);
    }

    /**
     * The first object of the list whose id equals the given one, or null.
     */
    protected Object getObjectById(List objects, BpmnObjectId id)
    {
        if (id != null)
        {
            for (Object o : objects)
            {
                if (o instanceof BpmnObject && id.equals(((BpmnObject) o).getBpmnId()))
                    return o;
            }
        }
        return null;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}

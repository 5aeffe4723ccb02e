/*
 * Keeps a coach's persisted state and wires it into the model framework. Each scalar setter fires
 * a property change with the old and new value, and adding or removing list entries through the
 * add, remove and unlist methods fires changes too. export writes the fields to XML and overlay
 * reads them back, replacing the lists wholesale, while toXML writes only the scalar fields. The
 * layout and XSL references are the only dependencies this class reports and rewrites. clonePO
 * builds a new Coach with a fresh guid, field-by-field copies of the buttons and resources, and no
 * id.
 */
package com.alvilin.component.coach.persistence.autogen;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Persistent model of a coach: title, layout and XSL references, legacy layout data, its buttons
 * and resources; XML export and overlay, dependencies and cloning.
 */
public abstract class CoachAutoGen extends TWComponentPOImpl<POType.Component.Coach> implements Serializable, POWithGUID
{
    private static final long serialVersionUID = 1L;

    /**
     * These property names serve as change-event names, as getPropertyValue keys and as XML
     * element names; PROPERTY_END_STATES is only an event name and is not listed by
     * getPropertyNames.
     */
    public static final String PROPERTY_COACH_ID = "coachId";
    public static final String PROPERTY_TITLE = "title";
    public static final String PROPERTY_LAYOUT_REF = "layoutRef";
    public static final String PROPERTY_XSL_REF = "xslRef";
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_COACH_BUTTONS = "coachButtons";
    public static final String PROPERTY_COACH_RESOURCES = "coachResources";
    public static final String PROPERTY_END_STATES = "endStates";

    protected ID<POType.Component.Coach> coachId;
    protected String title;
    protected Reference<POType.Layout> layoutRef;
    protected Reference<POType.ManagedAsset> xslRef;
    protected String layoutData;
    /**
     * Each new instance, including a clone, gets a fresh GUID from this initializer.
     */
    protected String guid = GUID.generateGUID();
    /**
     * The getters return these live lists, and changing them directly fires no property change.
     */
    protected List<CoachButton> coachButtons = new ArrayList<CoachButton>();
    protected List<CoachResource> coachResources = new ArrayList<CoachResource>();

    /**
     * Final, so subclasses cannot report another kind.
     */
    public final POType getPOType()
    {
        return POType.Component.Coach;
    }

    public ID<POType.Component.Coach> getId()
    {
        return coachId;
    }

    public void setId(ID<POType.Component.Coach> newValue)
    {
        ID<POType.Component.Coach> oldValue = coachId;
        coachId = newValue;
        // As in the other setters, the event fires after the field changes, so a listener that
        // reads the object already sees the new value.
        firePropertyChange(PROPERTY_COACH_ID, oldValue, newValue);
    }

    public String getTitle() { return title; }
    public Reference<POType.Layout> getLayoutRef() { return layoutRef; }
    public Reference<POType.ManagedAsset> getXslRef() { return xslRef; }
    public String getLayoutData() { return layoutData; }
    public String getGuid() { return guid; }

    public void setTitle(String newValue)
    {
        String oldValue = title;
        title = newValue;
        firePropertyChange(PROPERTY_TITLE, oldValue, newValue);
    }

    public void setLayoutRef(Reference<POType.Layout> newValue)
    {
        Reference<POType.Layout> oldValue = layoutRef;
        layoutRef = newValue;
        firePropertyChange(PROPERTY_LAYOUT_REF, oldValue, newValue);
    }

    public void setXslRef(Reference<POType.ManagedAsset> newValue)
    {
        Reference<POType.ManagedAsset> oldValue = xslRef;
        xslRef = newValue;
        firePropertyChange(PROPERTY_XSL_REF, oldValue, newValue);
    }

    public void setLayoutData(String newValue)
    {
        String oldValue = layoutData;
        layoutData = newValue;
        firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, newValue);
    }

    public void setGuid(String newValue)
    {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public List<CoachButton> getCoachButtons()
    {
        return coachButtons;
    }

    public void addCoachButton(CoachButton button)
    {
        coachButtons.add(button);
        // An addition is signalled with null as the old value and the button as the new one; a
        // removal uses the reverse.
        firePropertyChange(PROPERTY_COACH_BUTTONS, null, button);
    }

    /**
     * The button is taken out and marked deleted.
     */
    public void removeCoachButton(CoachButton button)
    {
        if (coachButtons.remove(button))
            firePropertyChange(PROPERTY_COACH_BUTTONS, button, null);
        // The button is marked deleted even when it was not in the list, and in that case no event
        // fires.
        button.setRecordState(AbstractPO.RECORD_STATE_DELETED);
    }

    /**
     * The button is taken out of the list only.
     */
    public void unlistCoachButton(CoachButton button)
    {
        // Unlike removeCoachButton, this leaves the record state alone, so the button is not
        // marked deleted.
        if (coachButtons.remove(button))
            firePropertyChange(PROPERTY_COACH_BUTTONS, button, null);
    }

    /**
     * Tells the listeners (the process item and its links) that the end state is gone.
     */
    public void removeEndState(EndState state)
    {
        // Changes no field here; it only sends an event under PROPERTY_END_STATES with the state
        // as the old value.
        firePropertyChange(PROPERTY_END_STATES, state, null);
    }

    public List<CoachResource> getCoachResources()
    {
        return coachResources;
    }

    public CoachResource addCoachResource()
    {
        // The cast requires this object to be a Coach, and the new resource fires an add event
        // through addCoachResource.
        CoachResource resource = new CoachResource((Coach) this);
        addCoachResource(resource);
        return resource;
    }

    public void addCoachResource(CoachResource resource)
    {
        coachResources.add(resource);
        firePropertyChange(PROPERTY_COACH_RESOURCES, null, resource);
    }

    public Collection<String> getPropertyNames()
    {
        // Extends the superclass's collection in place, so the collection returned by super must
        // accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_COACH_ID);
        result.add(PROPERTY_TITLE);
        result.add(PROPERTY_LAYOUT_REF);
        result.add(PROPERTY_XSL_REF);
        result.add(PROPERTY_LAYOUT_DATA);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_COACH_BUTTONS);
        result.add(PROPERTY_COACH_RESOURCES);
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if (PROPERTY_COACH_ID.equals(propertyName)) return coachId;
        if (PROPERTY_TITLE.equals(propertyName)) return title;
        if (PROPERTY_LAYOUT_REF.equals(propertyName)) return layoutRef;
        if (PROPERTY_XSL_REF.equals(propertyName)) return xslRef;
        if (PROPERTY_LAYOUT_DATA.equals(propertyName)) return layoutData;
        if (PROPERTY_GUID.equals(propertyName)) return guid;
        if (PROPERTY_COACH_BUTTONS.equals(propertyName)) return coachButtons;
        if (PROPERTY_COACH_RESOURCES.equals(propertyName)) return coachResources;
        // Unknown names fall through to the superclass.
        return super.getPropertyValue(propertyName);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_COACH_ID, coachId));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_TITLE, title));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_LAYOUT_REF, layoutRef));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_XSL_REF, xslRef));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_LAYOUT_DATA, layoutData));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, guid));
        // Each button becomes a coachButton child. The flags are written as the text "true" or
        // "false", and seq is written in plain notation, so 1E+1 appears as "10".
        for (CoachButton button : coachButtons)
        {
            Element child = new Element("coachButton");
            child.addContent(ExportImportUtil.exportToElement("seq", button.getSeq() == null ? null : button.getSeq().toPlainString()));
            child.addContent(ExportImportUtil.exportToElement("buttonLabel", button.getButtonLabel()));
            child.addContent(ExportImportUtil.exportToElement("buttonHint", button.getButtonHint()));
            child.addContent(ExportImportUtil.exportToElement("buttonExpression", button.getButtonExpression()));
            child.addContent(ExportImportUtil.exportToElement("endStateId", button.getEndStateId()));
            child.addContent(ExportImportUtil.exportToElement("isDisplayed", String.valueOf(button.getIsDisplayed())));
            child.addContent(ExportImportUtil.exportToElement("isSpecial", String.valueOf(button.getIsSpecial())));
            child.addContent(ExportImportUtil.exportToElement("metaData", button.getMetaData()));
            element.addContent(child);
        }
        // Resources follow the buttons as coachResource children.
        for (CoachResource resource : coachResources)
        {
            Element child = new Element("coachResource");
            child.addContent(ExportImportUtil.exportToElement("type", resource.getType()));
            child.addContent(ExportImportUtil.exportToElement("virtualName", resource.getVirtualName()));
            child.addContent(ExportImportUtil.exportToElement("resourceData", resource.getResourceData()));
            element.addContent(child);
        }
    }

    /**
     * Empty text is turned into null, so an empty element reads back as null.
     */
    private static String text(Element element, String name)
    {
        String value = ExportImportUtil.getString(element, name);
        return value == null || value.length() == 0 ? null : value;
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The id is not read. The scalar fields go through the setters and fire events, while
            // the lists below are cleared and refilled directly without events.
            setTitle(text(element, PROPERTY_TITLE));
            setLayoutRef(ExportImportUtil.getReference(POType.Layout, element, PROPERTY_LAYOUT_REF));
            setXslRef(ExportImportUtil.getReference(POType.ManagedAsset, element, PROPERTY_XSL_REF));
            setLayoutData(text(element, PROPERTY_LAYOUT_DATA));
            // A missing guid element produces a fresh GUID, but an empty one that is present gives
            // null through text.
            setGuid(element.getChild(PROPERTY_GUID) == null ? GUID.generateGUID() : text(element, PROPERTY_GUID));
            coachButtons.clear();
            for (Object o : element.getChildren("coachButton"))
            {
                Element child = (Element) o;
                CoachButton button = new CoachButton((Coach) this);
                String seq = text(child, "seq");
                // A seq that is not a number throws NumberFormatException, which the catch below
                // turns into an ExportImportException; fields already set keep their new values.
                button.setSeq(seq == null ? null : new BigDecimal(seq));
                button.setButtonLabel(text(child, "buttonLabel"));
                button.setButtonHint(text(child, "buttonHint"));
                button.setButtonExpression(text(child, "buttonExpression"));
                button.setEndStateId(text(child, "endStateId"));
                // parseBoolean gives false for null and for any text other than "true", in any
                // letter case.
                button.setIsDisplayed(Boolean.parseBoolean(text(child, "isDisplayed")));
                button.setIsSpecial(Boolean.parseBoolean(text(child, "isSpecial")));
                button.setMetaData(text(child, "metaData"));
                coachButtons.add(button);
            }
            coachResources.clear();
            for (Object o : element.getChildren("coachResource"))
            {
                Element child = (Element) o;
                CoachResource resource = new CoachResource((Coach) this);
                resource.setType(text(child, "type"));
                resource.setVirtualName(text(child, "virtualName"));
                resource.setResourceData(text(child, "resourceData"));
                coachResources.add(resource);
            }
        }
        catch (RuntimeException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Writes only the scalar properties, then lets the superclass add its own; buttons and
     * resources are not included.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_COACH_ID, coachId));
        root.addContent(createElementWithContent(PROPERTY_TITLE, title));
        root.addContent(createElementWithContent(PROPERTY_LAYOUT_REF, layoutRef));
        root.addContent(createElementWithContent(PROPERTY_XSL_REF, xslRef));
        root.addContent(createElementWithContent(PROPERTY_LAYOUT_DATA, layoutData));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        super.toXML(root);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // The location prefix is joined directly, so location "item." gives "item.layoutRef". Null
        // references are not reported.
        if (layoutRef != null)
            dependencies.add(new PODependency(sourceId, location + PROPERTY_LAYOUT_REF, layoutRef));
        if (xslRef != null)
            dependencies.add(new PODependency(sourceId, location + PROPERTY_XSL_REF, xslRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean updated = false;
        // Each reference found as a key is replaced through its setter, which fires an event, and
        // a key mapped to null clears the field. The result is true if either reference was
        // replaced.
        if (layoutRef != null && dependencyUpdates.containsKey(layoutRef))
        {
            setLayoutRef((Reference<POType.Layout>) dependencyUpdates.get(layoutRef));
            updated = true;
        }
        if (xslRef != null && dependencyUpdates.containsKey(xslRef))
        {
            setXslRef((Reference<POType.ManagedAsset>) dependencyUpdates.get(xslRef));
            updated = true;
        }
        return updated;
    }

    /**
     * A copy with a new guid, its own buttons and resources, and no id.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The new Coach gets a fresh guid from the field initializer, no id and the source's
        // versioning context; the references are shared with the source, not copied.
        Coach cloning = new Coach();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setTitle(title);
        cloning.setLayoutRef(layoutRef);
        cloning.setXslRef(xslRef);
        cloning.setLayoutData(layoutData);
        // The copied buttons keep the default new record state rather than the source button's,
        // and they are added straight to the list, so no add events fire.
        for (CoachButton button : coachButtons)
        {
            CoachButton copy = new CoachButton(cloning);
            copy.setSeq(button.getSeq());
            copy.setButtonLabel(button.getButtonLabel());
            copy.setButtonHint(button.getButtonHint());
            copy.setButtonExpression(button.getButtonExpression());
            copy.setEndStateId(button.getEndStateId());
            copy.setIsDisplayed(button.getIsDisplayed());
            copy.setIsSpecial(button.getIsSpecial());
            copy.setMetaData(button.getMetaData());
            cloning.coachButtons.add(copy);
        }
        for (CoachResource resource : coachResources)
        {
            CoachResource copy = new CoachResource(cloning);
            copy.setType(resource.getType());
            copy.setVirtualName(resource.getVirtualName());
            copy.setResourceData(resource.getResourceData());
            cloning.coachResources.add(copy);
        }
        cloning.setRecordState(AbstractPO.RECORD_STATE_NEW);
        return cloning;
    }
}

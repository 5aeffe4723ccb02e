/*
 * Holds one page of a Report: its ID, name, description, a data string, and a BigDecimal height
 * and width. Every setter, and each write through setPropertyValue, routes through
 * firePropertyChange, which notifies the base class and records the property name only when the
 * value really differs. The name property gets a validator that is built once and then reused.
 * Export writes all six values, but overlay reads back only the five besides the ID, and clonePO
 * copies those five. isDefaultPage asks the parent report whether this page is its default page.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A page of a report.
 */
public class ReportPage extends AbstractPO implements Serializable, ReportSubObject {
    private static final long serialVersionUID = 1L;
    /**
     * The page's ID; getId and setId are routed to it, so an ID change is tracked under
     * "reportPageId".
     */
    protected ID<POType.ReportPage> reportPageId;
    protected String name;
    /**
     * Marked transient, so it is not serialized; it is rebuilt on the first request after
     * deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    /**
     * Page data kept as one string; this class never parses it and only copies, exports and
     * overlays it.
     */
    protected String data;
    /**
     * Height and width are exported as toString text and parsed back with new BigDecimal in
     * overlay.
     */
    protected BigDecimal height;
    protected BigDecimal width;
    /**
     * Owning report, used by remove, isDefaultPage and as the fallback versioning context; clones
     * do not get it.
     */
    protected Report parent;
    /**
     * Names of properties changed since the last clearLocalModificationState; created lazily, so
     * null means nothing has changed.
     */
    protected Set<String> changedProperties;

    public ReportPage() {
    }

    /**
     * Only stores the parent; the report's page list is not updated here.
     */
    public ReportPage(Report parent) {
        this.parent = parent;
    }

    public Report getParent() {
        return parent;
    }

    public void setParent(Report parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing without a parent, and leaves the parent field set.
        if (parent != null) parent.removeReportPage(this);
    }

    public VersioningContext getVersioningContext() {
        // The page's own context wins; a null parent fails the instanceof test, so the result can
        // be null.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.ReportPage> getId() {
        return reportPageId;
    }

    /**
     * Delegates to setReportPageId, so the base class is notified and the change recorded under
     * "reportPageId".
     */
    public void setId(ID<POType.ReportPage> newValue) {
        setReportPageId(newValue);
    }

    public POType getPOType() {
        return POType.ReportPage;
    }

    public void setReportPageId(ID<POType.ReportPage> newValue) {
        ID<POType.ReportPage> oldValue = this.reportPageId;
        this.reportPageId = newValue;
        firePropertyChange("reportPageId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        // Like every setter here, this records the name only when the value actually differs.
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getData() {
        return this.data;
    }

    public void setData(String newValue) {
        String oldValue = this.data;
        this.data = newValue;
        firePropertyChange("data", oldValue, newValue);
    }

    public BigDecimal getHeight() {
        return this.height;
    }

    public void setHeight(BigDecimal newValue) {
        BigDecimal oldValue = this.height;
        this.height = newValue;
        firePropertyChange("height", oldValue, newValue);
    }

    public BigDecimal getWidth() {
        return this.width;
    }

    public void setWidth(BigDecimal newValue) {
        BigDecimal oldValue = this.width;
        this.width = newValue;
        firePropertyChange("width", oldValue, newValue);
    }

    /**
     * Only "name" has a validator defined here; every other name is passed to the base class.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                // Created once, with the argument 64, and tied to this page and the property name;
                // later calls return the same instance.
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection returned by the base class, so that collection must be
        // modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("reportPageId");
        result.add("name");
        result.add("description");
        result.add("data");
        result.add("height");
        result.add("width");
        return result;
    }

    /**
     * Names match exactly with equals; a null name throws NullPointerException, and unknown names
     * go to the base class.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("reportPageId")) return this.reportPageId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("data")) return this.data;
        if (propertyName.equals("height")) return this.height;
        if (propertyName.equals("width")) return this.width;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the six names handled here; a value of the wrong type throws
     * ClassCastException before any field changes.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("reportPageId")) {
            setReportPageId((ID<POType.ReportPage>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("data")) {
            setData((String) propertyValue);
            return true;
        }
        if (propertyName.equals("height")) {
            setHeight((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals("width")) {
            setWidth((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // An empty set makes isPropertyModified false for every property until the next real
        // change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // BigDecimal equality counts scale, so moving height from 10 to 10.0 is recorded as a
        // change, while setting the same String again is not.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // All six values are written, the ID included, before the elements the base class adds.
        root.addContent(createElementWithContent("reportPageId", reportPageId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("data", data));
        root.addContent(createElementWithContent("height", height));
        root.addContent(createElementWithContent("width", width));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Export includes the ID, but overlay below never reads it back.
            element.addContent(ExportImportUtil.exportToElement("reportPageId", this.reportPageId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("data", this.data));
            // A null height or width is exported as null content.
            element.addContent(ExportImportUtil.exportToElement("height", this.height == null ? null : this.height.toString()));
            element.addContent(ExportImportUtil.exportToElement("width", this.width == null ? null : this.width.toString()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each property is overwritten only when its child element exists; the page ID is left
            // as it is.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "data") != null) setData(ExportImportUtil.getString(element, "data"));
            String heightText = ExportImportUtil.getString(element, "height");
            // Empty or missing text gives null; non-numeric text such as "wide" throws
            // NumberFormatException, which the catch wraps.
            if (ExportImportUtil.getChildElement(element, "height") != null) setHeight(heightText == null || heightText.length() == 0 ? null : new BigDecimal(heightText));
            String widthText = ExportImportUtil.getString(element, "width");
            if (ExportImportUtil.getChildElement(element, "width") != null) setWidth(widthText == null || widthText.length() == 0 ? null : new BigDecimal(widthText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ReportPage cloning = new ReportPage();
        // Resolved now, possibly from the parent, because the clone has no parent to fall back on.
        cloning.setVersioningContext(this.getVersioningContext());
        // The ID is not copied, so the clone's getId returns null until one is set.
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setData(this.data);
        cloning.setHeight(this.height);
        cloning.setWidth(this.width);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * False with no parent; otherwise true if the parent's default page is this very object, or if
     * this page's non-null ID equals the parent's default start page ID.
     */
    public boolean isDefaultPage() {
        return parent != null && (parent.getDefaultReportPage() == this || (reportPageId != null && reportPageId.equals(parent.getDefaultStartPageId())));
    }
}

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
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A page of a report.
 */
public class ReportPage extends AbstractPO implements Serializable, ReportSubObject {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ReportPage> reportPageId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String layoutData;
    protected Report parent;
    protected Set<String> changedProperties;

    public ReportPage() {
    }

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
        if (parent != null) ((Report) parent).removeReportPage((ReportPage) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.ReportPage> getId() {
        return reportPageId;
    }

    public void setId(ID<POType.ReportPage> newValue) {
        setReportPageId(newValue);
    }

    public POType getPOType() {
        return POType.ReportPage;
    }

    public ID<POType.ReportPage> getReportPageId() {
        return this.reportPageId;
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
        firePropertyChange("name", oldValue, newValue);
    }

    public String getLayoutData() {
        return this.layoutData;
    }

    public void setLayoutData(String newValue) {
        String oldValue = this.layoutData;
        this.layoutData = newValue;
        firePropertyChange("layoutData", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("reportPageId");
        result.add("name");
        result.add("layoutData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("reportPageId")) return this.reportPageId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("layoutData")) return this.layoutData;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("reportPageId")) {
            setReportPageId((ID<POType.ReportPage>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutData")) {
            setLayoutData((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("reportPageId", reportPageId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("layoutData", layoutData));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("reportPageId", this.reportPageId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("layoutData", this.layoutData));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "layoutData") != null) setLayoutData(ExportImportUtil.getString(element, "layoutData"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ReportPage cloning = new ReportPage();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setLayoutData(this.layoutData);
        cloning.setRecordState(1);
        return cloning;
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("reportPageId(" + isPropertyModified("reportPageId") + ") = " + this.reportPageId);
        buf.append(", name(" + isPropertyModified("name") + ") = " + this.name);
        buf.append(", layoutData(" + isPropertyModified("layoutData") + ") = " + this.layoutData);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public boolean isDefaultPage() {
        return parent != null && (parent.getDefaultReportPage() == this || (reportPageId != null && reportPageId.equals(parent.getDefaultStartPageId())));
    }
}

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
 * ReportChart: its stored properties and change tracking.
 */
public class ReportChart extends AbstractPO implements Serializable, ReportSubObject {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String datasourceName;
    protected String chartData;
    protected Report parent;
    protected Set<String> changedProperties;

    public ReportChart() {
    }

    public ReportChart(Report parent) {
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
        if (parent != null) ((Report) parent).removeReportChart((ReportChart) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDatasourceName() {
        return this.datasourceName;
    }

    public void setDatasourceName(String newValue) {
        String oldValue = this.datasourceName;
        this.datasourceName = newValue;
        firePropertyChange("datasourceName", oldValue, newValue);
    }

    public String getChartData() {
        return this.chartData;
    }

    public void setChartData(String newValue) {
        String oldValue = this.chartData;
        this.chartData = newValue;
        firePropertyChange("chartData", oldValue, newValue);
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
        result.add("name");
        result.add("datasourceName");
        result.add("chartData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("datasourceName")) return this.datasourceName;
        if (propertyName.equals("chartData")) return this.chartData;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("datasourceName")) {
            setDatasourceName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("chartData")) {
            setChartData((String) propertyValue);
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
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("datasourceName", datasourceName));
        root.addContent(createElementWithContent("chartData", chartData));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("datasourceName", this.datasourceName));
            element.addContent(ExportImportUtil.exportToElement("chartData", this.chartData));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "datasourceName") != null) setDatasourceName(ExportImportUtil.getString(element, "datasourceName"));
            if (ExportImportUtil.getChildElement(element, "chartData") != null) setChartData(ExportImportUtil.getString(element, "chartData"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ReportChart cloning = new ReportChart();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDatasourceName(this.datasourceName);
        cloning.setChartData(this.chartData);
        cloning.setRecordState(1);
        return cloning;
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("name(" + isPropertyModified("name") + ") = " + this.name);
        buf.append(", datasourceName(" + isPropertyModified("datasourceName") + ") = " + this.datasourceName);
        buf.append(", chartData(" + isPropertyModified("chartData") + ") = " + this.chartData);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void setNewDatasourceName(String oldName, String newName) {
        if (oldName != null && oldName.equals(datasourceName)) setDatasourceName(newName);
    }
}

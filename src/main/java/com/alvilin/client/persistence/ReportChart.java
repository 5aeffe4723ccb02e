/*
 * Holds one chart of a report: a name, a description, the name of the datasource it draws from, a
 * reference to its layout, and its chart data kept as XML text. It lives under a Report parent,
 * borrows that parent's versioning context when it has none of its own, and answers null for id
 * and POType. Setters record real changes for isPropertyModified, the dependency methods report
 * and rewrite the layout reference, and export and overlay move the fields to and from an export
 * element. The chart data is also available as an Element parsed on demand and cached in
 * dataElement, and reportDataChanged writes edits to that element back into the text.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * ReportChart: its stored properties and change tracking.
 */
public class ReportChart extends AbstractPO implements Serializable, ReportSubObject {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String datasourceName;
    protected Reference<POType.Layout> layoutRef;
    protected String chartData;
    /**
     * Owning report; null for a chart built with the no-argument constructor, which includes every
     * clone.
     */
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
        // Does nothing when the chart has no parent.
        if (parent != null) parent.removeReportChart(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The chart's own context wins; when it is null and the parent is an AbstractPO the
        // parent's context is used, otherwise the result is null.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * A chart has no identifier of its own, and getPOType likewise returns null.
     */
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

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public void setDatasourceName(String newValue) {
        String oldValue = this.datasourceName;
        this.datasourceName = newValue;
        firePropertyChange("datasourceName", oldValue, newValue);
    }

    public Reference<POType.Layout> getLayoutRef() {
        return this.layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> newValue) {
        Reference<POType.Layout> oldValue = this.layoutRef;
        this.layoutRef = newValue;
        firePropertyChange("layoutRef", oldValue, newValue);
    }

    public void setChartData(String newValue) {
        String oldValue = this.chartData;
        this.chartData = newValue;
        // Drops the parsed copy so the next getDataElement reads the new text instead of returning
        // an element built from the old one.
        this.dataElement = null;
        firePropertyChange("chartData", oldValue, newValue);
    }

    /**
     * For "name" returns one cached validator built with 64 and bound to this chart; other names
     * go to the base class.
     */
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

    /**
     * Appends the five names after those from the base class.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("description");
        result.add("datasourceName");
        result.add("layoutRef");
        result.add("chartData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("datasourceName")) return this.datasourceName;
        if (propertyName.equals("layoutRef")) return this.layoutRef;
        if (propertyName.equals("chartData")) return this.chartData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the five names handled here, applying the value through its setter so
     * tracking happens; for "chartData" this also drops the parsed element. Other names go to the
     * base class.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("datasourceName")) {
            setDatasourceName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutRef")) {
            setLayoutRef((Reference<POType.Layout>) propertyValue);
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

    /**
     * Every set is announced, but a name is recorded only when old and new differ by identity and
     * by equals; null to null or "x" to "x" is not recorded.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Adds one dependency on the layout when one is set, with "layoutRef" appended to the caller's
     * location prefix, so a prefix "charts.2." becomes "charts.2.layoutRef".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (layoutRef != null) l.add(new PODependency(sourceId, location + "layoutRef", layoutRef));
    }

    /**
     * Returns true when the base class or this class changed anything. The replacement is looked
     * up by the current layout reference and cast to a layout reference; going through
     * setLayoutRef records the change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (layoutRef != null && dependencyUpdates.containsKey(layoutRef)) {
            setLayoutRef(POType.Layout.cast(dependencyUpdates.get(layoutRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("datasourceName", datasourceName));
        root.addContent(createElementWithContent("layoutRef", layoutRef));
        root.addContent(createElementWithContent("chartData", chartData));
        super.toXML(root);
    }

    /**
     * Writes the five fields as child elements; any exception, checked or not, is rethrown as an
     * ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("datasourceName", this.datasourceName));
            element.addContent(ExportImportUtil.exportToElement("layoutRef", this.layoutRef));
            element.addContent(ExportImportUtil.exportToElement("chartData", this.chartData));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Applies only the fields whose child element is present, so an element without "chartData"
     * leaves the current chart data and its parsed copy untouched; failures are wrapped as in
     * export.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "datasourceName") != null) setDatasourceName(ExportImportUtil.getString(element, "datasourceName"));
            if (ExportImportUtil.getChildElement(element, "layoutRef") != null) setLayoutRef(ExportImportUtil.getReference(POType.Layout, element, "layoutRef"));
            if (ExportImportUtil.getChildElement(element, "chartData") != null) setChartData(ExportImportUtil.getString(element, "chartData"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * The copy gets the same chart data text but no parsed element and no parent, so it parses its
     * own element on first use; its versioning context is set here because without a parent it
     * could not borrow one.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ReportChart cloning = new ReportChart();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setDatasourceName(this.datasourceName);
        cloning.setLayoutRef(this.layoutRef);
        cloning.setChartData(this.chartData);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * Transient, so after deserialization it is null and is rebuilt from chartData on the next
     * getDataElement call.
     */
    private transient Element dataElement;

    /** The layout the chart is drawn with, found in the report's context. */
    public Layout getCurrentLayout() throws AlraNoException {
        // Looked up through LayoutFactory in this chart's versioning context, which may come from
        // the parent report; null when no layout is referenced.
        return layoutRef == null ? null : LayoutFactory.getInstance().findByPrimaryKey(getVersioningContext(), layoutRef);
    }

    /** The chart's data as XML, read from the stored text on first use after it is set; changes are kept by reportDataChanged. */
    public Element getDataElement() {
        // Parses only when nothing is cached: null text gives an empty "chart" element, unparsable
        // text throws AlraNoRuntimeException. Edits to the returned element stay in memory only
        // until reportDataChanged stores them.
        if (dataElement == null) {
            try {
                dataElement = chartData == null ? new Element("chart") : XMLUtilities.stringToElement(chartData);
            } catch (org.jdom.JDOMException e) {
                throw new AlraNoRuntimeException("Unreadable chart data", e);
            }
        }
        return dataElement;
    }

    /**
     * Serializes the current element into chartData; setChartData clears the cache, so the same
     * element is put back afterwards, keeping callers' references to it current and sparing a
     * reparse of the text just written.
     */
    public void reportDataChanged() {
        Element element = getDataElement();
        setChartData(XMLUtilities.getXMLAsString(element));
        dataElement = element;
    }

    /**
     * Renames only a chart that uses oldName: with datasourceName "Sales", ("Sales", "Revenue")
     * switches it, while ("Costs", "Revenue") or a null oldName leaves it as it is.
     */
    public void setNewDatasourceName(String oldName, String newName) {
        if (oldName != null && oldName.equals(datasourceName)) setDatasourceName(newName);
    }
}

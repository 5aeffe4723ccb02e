/*
 * A Report persistent object built on its generated base class. The defaultReportPage object
 * reference is kept in step with the inherited defaultStartPageId through both setters, clonePO,
 * overlay on import, and removeReportPage. Datasource renames and deletions are passed on to every
 * chart. Add, remove and set of EPV, tracking group and RBG links fire one property change each
 * under a dedicated property name, and those names are also exposed through getPropertyNames and
 * getPropertyValue. It checks child name uniqueness per child type and holds a transient cache of
 * compiled layout scripts that is rebuilt after deserialization.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.ReportAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class Report extends ReportAutoGen implements UniqueNameContext {
    private static final long serialVersionUID = -1671826613388231136L;
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = Report.class.getName();
    public static final String PROPERTY_LINKED_TRACKING_GROUPS = "reportTGLinks";
    public static final String PROPERTY_LINKED_EPVS = "reportEpvLinks";
    public static final String PROPERTY_LINKED_RBGS = "reportRbgLinks";
    
    /**
     * Kept consistent with defaultStartPageId. Each of the two setters below updates both values.
     */
    private ReportPage defaultReportPage;
    
    public ReportPage getDefaultReportPage() {
        return defaultReportPage;
    }
    
    public void setDefaultReportPage(ReportPage newDefaultReportPage) {
        this.defaultReportPage = newDefaultReportPage;
        // Calls super rather than this class's override, because the override would search
        // getReportPages again. It would then reset the reference to null if the page is not yet
        // in that list.
        super.setDefaultStartPageId(newDefaultReportPage == null ? null : newDefaultReportPage.getId());
    }

    /**
     * Override the setter to keep defaultStartPage in sync
     */
    @Override
    public void setDefaultStartPageId(ID<POType.ReportPage> newValue) {
        super.setDefaultStartPageId(newValue);
        // A null id, or an id matching no current page, leaves defaultReportPage null while the id
        // is still stored.
        this.defaultReportPage = findReportPage(newValue);
    }
    
    private ReportPage findReportPage(ID<POType.ReportPage> pageId) {
        ReportPage foundPage = null;
        if (pageId != null) {
            // Linear scan by id equality. The first matching page wins.
            for (ReportPage page : getReportPages()) {
                if (pageId.equals(page.getId())) {
                    foundPage = page;
                    break;
                }
            }
        }
        return foundPage;
        
    }
    

    /**
     * Each chart replaces oldName with the datasource's current name, so call this only after the
     * datasource has been renamed.
     */
    public void fireDatasourceNameChange(ReportDatasource datasource, String oldName) {
        for(ReportChart reportChart : reportCharts) {
            reportChart.setNewDatasourceName(oldName, datasource.getName());
        }
    }

    public void fireDatasourceDeleted(ReportDatasource datasource) {
        for(ReportChart reportChart : reportCharts) {
            // Passes the current name as the old one and null as the new one, so this must be
            // called while the datasource still holds its name.
            reportChart.setNewDatasourceName(datasource.getName(), null);
        }
    }
    
    @Override
    public AbstractPO clonePO() throws AlraNoException {
        // The clone's pages are separate objects, so its default page is found again by name
        // within the clone. The first page with an equal name becomes the default. If no page name
        // matches, this method sets no default.
        Report rep = (Report) super.clonePO();
        ReportPage def = getDefaultReportPage();
        if (def != null) {
            for (int i = 0; i < rep.reportPages.size(); i++) {
                if (rep.reportPages.get(i).getName().equals(def.getName())) {
                    rep.setDefaultReportPage(rep.reportPages.get(i));
                    break;
                }
            }
        }

        return rep;
    }

    /**
     * Synchronizes defaultReportPage with defaultStartPageId after the overlay.
     * @param element the xml element representing this report.
     * @param exportImportContext ExportImportContext object used to help restore the reference.
     */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);
        final String METHOD_NAME = "overlay";
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay done. Finding and setting the default start page ("+getDefaultStartPageId()+")");
        // Nothing is done unless the import left a start page id.
        if (getDefaultStartPageId() != null) {
            List childsReportPages = element.getChildren(ReportPage.class.getSimpleName());
            for (Object o : childsReportPages) {
                Element currentElement = (Element) o;
                // Reads each ReportPage element's reportPageId child and compares it with the
                // stored start page id. The matching element's name is then used to find the
                // in-memory page.
                ID<POType.ReportPage> cid = ExportImportUtil.getID(POType.ReportPage, ExportImportUtil.getChildElement(currentElement, "reportPageId"));
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Current page is "+XMLUtilities.getXMLAsString(currentElement)+" cid == "+cid);
                if (cid.equals(getDefaultStartPageId())) {
                    String name = ExportImportUtil.getString(currentElement, "name");
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "found name to be "+name);
                    for (ReportPage reportPage : reportPages) {
                        if (reportPage.getName().equals(name)) {
                            // The id is cleared first. setDefaultReportPage then sets both the
                            // reference and the id from the found page's own getId(). The loop
                            // does not break, so when several pages share the name, the last one
                            // wins.
                            this.setDefaultStartPageId(null);
                            this.setDefaultReportPage(reportPage);
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Setting default report page to be "+reportPage);
                        }
                    }
                }
            }
        }
    }
    
    // -------------------------------------------------------------
    // Compiled layout scripts, stored by key. Not serialized.
    private transient Map<String, Object> compiledScripts = CollectionsFactory.newHashMap();
    
    /**
     * Returns null for a key that was never stored.
     */
    public Object getScript(String scriptKey) { 
        return compiledScripts.get(scriptKey); 
    }
    public void setScript(String scriptKey, Object layoutScript) {
        compiledScripts.put(scriptKey, layoutScript);
    }
    
    // --------------------------------
    // Property change support for the linked EPVs, tracking groups and RBGs
    @Override
    public Collection<String> getPropertyNames() {
        // Appends the three link property names to the collection from super, so that collection
        // must support add.
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_LINKED_EPVS);
        names.add(PROPERTY_LINKED_TRACKING_GROUPS);
        names.add(PROPERTY_LINKED_RBGS);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_LINKED_EPVS.equals(propertyName))
            return getReportEpvLinks();
        else if (PROPERTY_LINKED_TRACKING_GROUPS.equals(propertyName))
            return getReportTGLinks();
        else if (PROPERTY_LINKED_RBGS.equals(propertyName))
            return getReportRbgLinks();
        else
            return super.getPropertyValue(propertyName);
    }

    //----------------------------------------------------------
    // overriding these methods here so we can fire a separate linked property change
    @Override
    public ReportEpvLink addReportEpvLink() {
        // The list is copied before the change, so the old value passed to the event stays fixed
        // after super modifies the links.
        List<ReportEpvLink> oldValue = CollectionsFactory.newArrayList(getReportEpvLinks());
        ReportEpvLink link = super.addReportEpvLink();
        firePropertyChange(PROPERTY_LINKED_EPVS, oldValue, getReportEpvLinks());
        return link;
    }

    @Override
    public ReportEpvLink addReportEpvLink(com.alvilin.client.persistence.ReportEpvLink link) {
        List<ReportEpvLink> oldValue = CollectionsFactory.newArrayList(getReportEpvLinks());
        ReportEpvLink result = super.addReportEpvLink(link);
        firePropertyChange(PROPERTY_LINKED_EPVS, oldValue, getReportEpvLinks());
        return result;
    }

    @Override
    public void removeReportEpvLink(com.alvilin.client.persistence.ReportEpvLink link) {
        List<ReportEpvLink> oldValue = CollectionsFactory.newArrayList(getReportEpvLinks());
        super.removeReportEpvLink(link);
        firePropertyChange(PROPERTY_LINKED_EPVS, oldValue, getReportEpvLinks());
    }

    public void setReportEpvLinks(List<ReportEpvLink> links) {
        List<ReportEpvLink> oldValue = CollectionsFactory.newArrayList(getReportEpvLinks());
        for (ReportEpvLink link : oldValue) {
            // Calls the super methods directly, so only one property change fires, carrying the
            // full before and after lists. If links is null, NullPointerException is thrown after
            // the old links have already been removed.
            super.removeReportEpvLink(link);
        }
        for (ReportEpvLink link : links) {
            super.addReportEpvLink(link);
        }
        firePropertyChange(PROPERTY_LINKED_EPVS, oldValue, getReportEpvLinks());
    }

    @Override
    public ReportRbgLink addReportRbgLink() {
        // Same pattern as the EPV link overrides, under PROPERTY_LINKED_RBGS.
        List<ReportRbgLink> oldValue = CollectionsFactory.newArrayList(getReportRbgLinks());
        ReportRbgLink link = super.addReportRbgLink();
        firePropertyChange(PROPERTY_LINKED_RBGS, oldValue, getReportRbgLinks());
        return link;
    }

    @Override
    public ReportRbgLink addReportRbgLink(com.alvilin.client.persistence.ReportRbgLink link) {
        List<ReportRbgLink> oldValue = CollectionsFactory.newArrayList(getReportRbgLinks());
        ReportRbgLink result = super.addReportRbgLink(link);
        firePropertyChange(PROPERTY_LINKED_RBGS, oldValue, getReportRbgLinks());
        return result;
    }

    @Override
    public void removeReportRbgLink(com.alvilin.client.persistence.ReportRbgLink link) {
        List<ReportRbgLink> oldValue = CollectionsFactory.newArrayList(getReportRbgLinks());
        super.removeReportRbgLink(link);
        firePropertyChange(PROPERTY_LINKED_RBGS, oldValue, getReportRbgLinks());
    }

    public void setReportRbgLinks(List<ReportRbgLink> links) {
        List<ReportRbgLink> oldValue = CollectionsFactory.newArrayList(getReportRbgLinks());
        for (ReportRbgLink link : oldValue) {
            // Same single-event replacement as setReportEpvLinks.
            super.removeReportRbgLink(link);
        }
        for (ReportRbgLink link : links) {
            super.addReportRbgLink(link);
        }
        firePropertyChange(PROPERTY_LINKED_RBGS, oldValue, getReportRbgLinks());
    }

    
    @Override
    public ReportTGLink addReportTGLink() {
        // Same pattern as the EPV link overrides, under PROPERTY_LINKED_TRACKING_GROUPS.
        List<ReportTGLink> oldValue = CollectionsFactory.newArrayList(getReportTGLinks());
        ReportTGLink link = super.addReportTGLink();
        firePropertyChange(PROPERTY_LINKED_TRACKING_GROUPS, oldValue, getReportTGLinks());
        return link;
    }

    @Override
    public ReportTGLink addReportTGLink(com.alvilin.client.persistence.ReportTGLink link) {
        List<ReportTGLink> oldValue = CollectionsFactory.newArrayList(getReportTGLinks());
        ReportTGLink result = super.addReportTGLink(link);
        firePropertyChange(PROPERTY_LINKED_TRACKING_GROUPS, oldValue, getReportTGLinks());
        return result;
    }

    @Override
    public void removeReportTGLink(com.alvilin.client.persistence.ReportTGLink link) {
        List<ReportTGLink> oldValue = CollectionsFactory.newArrayList(getReportTGLinks());
        super.removeReportTGLink(link);
        firePropertyChange(PROPERTY_LINKED_TRACKING_GROUPS, oldValue, getReportTGLinks());
    }

    public void setReportTGLinks(List<ReportTGLink> links) {
        List<ReportTGLink> oldValue = CollectionsFactory.newArrayList(getReportTGLinks());
        for (ReportTGLink link : oldValue) {
            // Same single-event replacement as setReportEpvLinks.
            super.removeReportTGLink(link);
        }
        for (ReportTGLink link : links) {
            super.addReportTGLink(link);
        }
        firePropertyChange(PROPERTY_LINKED_TRACKING_GROUPS, oldValue, getReportTGLinks());
    }

    
    @Override
    public boolean isUnique(String name, Object source, String property) {
        // source is either the child being renamed, which is excluded by identity, or the child
        // class itself when checking a new name, in which case nothing is excluded. For example,
        // renaming page A to "B" returns false if another page is already named "B". Children with
        // null names are skipped, and any other source type returns true.
        if (source instanceof ReportPage  || source == ReportPage.class)
        {
            for (ReportPage page : getReportPages()){
                if (page != source && page.getName() != null && page.getName().equals(name))
                    return false;
            }
        }
        else if (source instanceof ReportChart  || source == ReportChart.class)
        {
            for (ReportChart chart : getReportCharts()) {
                if (chart != source && chart.getName() != null && chart.getName().equals(name))
                    return false;
            }
        }
        else if (source instanceof ReportDatasource  || source == ReportDatasource.class)
        {
            for (ReportDatasource ds : getReportDatasources()){
                if (ds != source && ds.getName() != null && ds.getName().equals(name))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void removeReportPage(ReportPage page) {
        super.removeReportPage(page);
        // Checks the removed page's own default flag and clears both the default reference and the
        // id when it was the default.
        if (page.isDefaultPage())
            this.setDefaultReportPage(null);
    }

    /*
     * Reinitializes the transient compiledScripts map after deserialization.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        // Neither defaultReadObject nor the field initializer restores a transient field, so
        // without this line compiledScripts would be null and getScript and setScript would throw.
        this.compiledScripts = CollectionsFactory.newHashMap();
    }

}

/*
 * Holds the settings of one simulation scenario: a start time, run limits and flags, and three
 * ordered child lists of process app filters, process filters and participant overrides. Scalar
 * setters fire property-change events with the old and new value. Child lists are changed only
 * through the add and remove methods, which keep each child's parent link and the object added or
 * removed events in step, while getters hand out read-only views. saveXML and loadXML map the
 * state onto the attributes and child elements of a JDOM element, and export wraps that output in
 * an xmlData child that overlay later reads back. validate, the dependency methods and clonePO
 * walk the same child lists.
 */
package com.alvilin.client.persistence;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.SimulationScenarioAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * This class stores the simulation scenario details:
 *   - starting time, ending criterias, forms of restarts
 *   - filters that specify which processes to use on the model
 *   - participant load balancing decisions to be used during optimization
 */
public class SimulationScenario extends SimulationScenarioAutoGen
{
    private static final long serialVersionUID = 8770594496023138874L;
    /**
     * Passed to the FFDC logger in validate to identify the reporting class.
     */
    private static final String CLASS_NAME = SimulationScenario.class.getName();
    
	/**
	 * These names are used in three places: as the keys getPropertyValue answers to, as the names
	 * getPropertyNames reports, and as the names carried by the setters' change events. Renaming
	 * one changes all three.
	 */
	public static final String PROPERTY_START_TIME = "startTime";
    public static final String PROPERTY_CONTINUE_FROM_ACTUAL_DATA = "continueFromActualData";
    public static final String PROPERTY_PROCESS_APP_FILTERS = "processAppFilters";
    public static final String PROPERTY_PROCESS_FILTERS = "processFilters";
    public static final String PROPERTY_PARTICIPANT_OVERRIDES = "participantOverrides";
    public static final String PROPERTY_INCLUDE_WARMUP_PERIOD = "includeWarmupPeriod";
    public static final String PROPERTY_RUNNING_TIME = "runningTime";
    public static final String PROPERTY_LIMIT_BY_PROCESS = "limitByProcess";
    public static final String PROPERTY_MAX_INSTANCES = "maxInstances";
    public static final String PROPERTY_USE_PARTICIPANT_CALENDARS = "useParticipantCalendars";
    public static final String PROPERTY_LIMIT_RUNNING_TIME = "limitRunningTime";
    public static final String PROPERTY_LIMIT_PROCESS_INSTANCES = "limitProcessInstances";
    /**
     * Element and attribute names in the XML written by saveXML and read by loadXML. Most match
     * the property names, but the process limit is stored as a child element named
     * limitByProcessId.
     */
    private static final String TAG_PARTICIPANT_OVERRIDE = "participantOverride";
    private static final String TAG_PROCESS_APP_FILTER = "processAppFilter";
    private static final String TAG_PROCESS_FILTER = "processFilter";
    private static final String TAG_START_TIME = "startTime";
    private static final String TAG_CONTINUE_FROM_ACTUAL_DATA = "continueFromActualData";
    private static final String TAG_INCLUDE_WARMUP_PERIOD = "includeWarmupPeriod";
    private static final String TAG_RUNNING_TIME = "runningTime";
    private static final String TAG_MAX_INSTANCES = "maxInstances";
    private static final String TAG_LIMIT_BY_PROCESS_ID = "limitByProcessId";
    private static final String TAG_USE_PARTICIPANT_CALENDARS = "useParticipantCalendars";
    private static final String TAG_LIMIT_RUNNING_TIME = "limitRunningTime";
    private static final String TAG_LIMIT_PROCESS_INSTANCES = "limitProcessInstances";
    /**
     * Public because export writes this wrapper element and overlay looks for a child with this
     * name.
     */
    public static final String TAG_XML_DATA = "xmlData";
    
    /**
     * Null means no start time; saveXML writes it as an empty attribute value and loadXML turns
     * that back into null.
     */
    private Date startTime;
    private boolean continueFromActualData;
    private List<SimulationProcessAppFilter> processAppFilters;
    private List<SimulationProcessFilter> processFilters;
    private List<SimulationParticipantOverride> participantOverrides;
    private boolean includeWarmupPeriod;
    private int runningTime; // in seconds
    /**
     * Optional; saveXML writes a child element for it only when it is non-null.
     */
    private ID<POType.BPD> limitByProcess;
    private int maxInstances;
    private boolean useParticipantCalendars;
    private boolean limitRunningTime;
    private boolean limitProcessInstances;
    
    public SimulationScenario()
    {
        // Each list starts out empty, so an empty scenario saves with no filter or override
        // elements.
        processAppFilters = CollectionsFactory.newArrayList();
        processFilters = CollectionsFactory.newArrayList();
        participantOverrides = CollectionsFactory.newArrayList();
        includeWarmupPeriod = true;
        // The default is 1440 minutes times 60, which gives 86400 seconds, one day.
        runningTime = 1440 * 60;
        maxInstances = 100;
        useParticipantCalendars = false;
        limitRunningTime = true;
        limitProcessInstances = false;
    }
    
    /**
     * Dispatches by name to the getters below, autoboxing the boolean and int values. Any name not
     * listed here is passed to the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (PROPERTY_START_TIME.equals(propertyName)) return getStartTime();
        else if (PROPERTY_CONTINUE_FROM_ACTUAL_DATA.equals(propertyName)) return isContinueFromActualData();
        else if (PROPERTY_PROCESS_APP_FILTERS.equals(propertyName)) return getProcessAppFilters();
        else if (PROPERTY_PROCESS_FILTERS.equals(propertyName)) return getProcessFilters();
        else if (PROPERTY_PARTICIPANT_OVERRIDES.equals(propertyName)) return getParticipantOverrides();
        else if (PROPERTY_INCLUDE_WARMUP_PERIOD.equals(propertyName)) return isIncludeWarmupPeriod();
        else if (PROPERTY_RUNNING_TIME.equals(propertyName)) return getRunningTime();
        else if (PROPERTY_LIMIT_BY_PROCESS.equals(propertyName)) return getLimitByProcess();
        else if (PROPERTY_MAX_INSTANCES.equals(propertyName)) return getMaxInstances();
        else if (PROPERTY_USE_PARTICIPANT_CALENDARS.equals(propertyName)) return isUseParticipantCalendars();
        else if (PROPERTY_LIMIT_RUNNING_TIME.equals(propertyName)) return isLimitRunningTime();
        else if (PROPERTY_LIMIT_PROCESS_INSTANCES.equals(propertyName)) return isLimitProcessInstances();
        else return super.getPropertyValue(propertyName);
    }

    public Date getStartTime()
    {
    	return startTime;
    }
    
    /**
     * Stores the new value first and then fires the event, so listeners that read the getter
     * already see the new value.
     */
    public void setStartTime(Date startTime)
    {
        Date oldValue = this.startTime;
    	this.startTime = startTime;
        firePropertyChange(PROPERTY_START_TIME, oldValue, startTime);
    }

    public boolean isContinueFromActualData()
    {
        return continueFromActualData;
    }

    public void setContinueFromActualData(boolean continueFromActualData)
    {
        boolean oldValue = this.continueFromActualData;
        this.continueFromActualData = continueFromActualData;
        firePropertyChange(PROPERTY_CONTINUE_FROM_ACTUAL_DATA, oldValue, continueFromActualData);
    }

    /**
     * The view is read-only, so callers must use the add and remove methods; this keeps every
     * child's parent pointing at this scenario.
     */
    public List<SimulationProcessAppFilter> getProcessAppFilters()
    {
        return Collections.unmodifiableList(processAppFilters);
    }

    /**
     * Appends the filter, makes this scenario its parent, then fires the added event, so listeners
     * see the filter already attached. The filter must not be null, since setParent is called on
     * it.
     */
    public void addProcessAppFilter(SimulationProcessAppFilter filter)
    {
        processAppFilters.add(filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Inserts at idx; List.add throws IndexOutOfBoundsException for idx below 0 or above the
     * current size, and in that case no parent is set.
     */
    public void addProcessAppFilter(int idx, SimulationProcessAppFilter filter)
    {
        processAppFilters.add(idx, filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * An index out of range throws from List.remove before any event fires. The removed event
     * fires while the filter still has this scenario as its parent, and only then is the link
     * cleared.
     */
    public SimulationProcessAppFilter removeProcessAppFilter(int idx)
    {
        SimulationProcessAppFilter filter = processAppFilters.remove(idx);
        if (filter != null)
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
        return filter;
    }
    
    /**
     * Removes only the first element equal to the filter. If the filter is not present, no event
     * fires and its parent is left untouched.
     */
    public void removeProcessAppFilter(SimulationProcessAppFilter filter)
    {
        if (processAppFilters.remove(filter))
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
    }
    
    /**
     * Read-only view, for the same reason as the process app filter list.
     */
    public List<SimulationProcessFilter> getProcessFilters()
    {
        return Collections.unmodifiableList(processFilters);
    }

    /**
     * Works the same way as addProcessAppFilter: append, set parent, fire added.
     */
    public void addProcessFilter(SimulationProcessFilter filter)
    {
        processFilters.add(filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    public void addProcessFilter(int idx, SimulationProcessFilter filter)
    {
        processFilters.add(idx, filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * As with the app filter version, the event fires before the parent link is cleared.
     */
    public SimulationProcessFilter removeProcessFilter(int idx)
    {
        SimulationProcessFilter filter = processFilters.remove(idx);
        if (filter != null)
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
        return filter;
    }
    
    /**
     * Does nothing if the filter is absent; otherwise only the first equal element is removed.
     */
    public void removeProcessFilter(SimulationProcessFilter filter)
    {
        if (processFilters.remove(filter))
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
    }
    
    /**
     * Read-only view; overrides are changed only through the methods below.
     */
    public List<SimulationParticipantOverride> getParticipantOverrides()
    {
        return Collections.unmodifiableList(participantOverrides);
    }

    /**
     * Same sequence as the filter adders: append, set parent, then fire added.
     */
    public void addParticipantOverride(SimulationParticipantOverride override)
    {
        participantOverrides.add(override);
        override.setParent(this);
        fireObjectAdded(override);
    }

    public void addParticipantOverride(int idx, SimulationParticipantOverride override)
    {
        participantOverrides.add(idx, override);
        override.setParent(this);
        fireObjectAdded(override);
    }

    /**
     * The event fires while the override is still attached, and then its parent is cleared.
     */
    public SimulationParticipantOverride removeParticipantOverride(int idx)
    {
        SimulationParticipantOverride override = participantOverrides.remove(idx);
        if (override != null)
        {
            fireObjectRemoved(override);
            override.setParent(null);
        }
        return override;
    }

    /**
     * Removes only the first element equal to the override; nothing fires if it is absent.
     */
    public void removeParticipantOverride(SimulationParticipantOverride override)
    {
        if (participantOverrides.remove(override))
        {
            fireObjectRemoved(override);
            override.setParent(null);
        }
    }
    
    public boolean isIncludeWarmupPeriod()
    {
        return includeWarmupPeriod;
    }

    public void setIncludeWarmupPeriod(boolean includeWarmupPeriod)
    {
        boolean oldValue = this.includeWarmupPeriod;
        this.includeWarmupPeriod = includeWarmupPeriod;
        firePropertyChange(PROPERTY_INCLUDE_WARMUP_PERIOD, oldValue, includeWarmupPeriod);
    }

    public int getRunningTime()
    {
        return runningTime;
    }

    /**
     * The value is in seconds, as the field states. The setter does no range check, so zero or
     * negative values are stored as given.
     */
    public void setRunningTime(int runningTime)
    {
        int oldValue = this.runningTime;
        this.runningTime = runningTime;
        firePropertyChange(PROPERTY_RUNNING_TIME, oldValue, runningTime);
    }

    public ID<POType.BPD> getLimitByProcess()
    {
        return limitByProcess;
    }

    /**
     * Null clears the process limit, which then drops out of the saved XML.
     */
    public void setLimitByProcess(ID<POType.BPD> limitByProcess)
    {
        ID<POType.BPD> oldValue = this.limitByProcess;
        this.limitByProcess = limitByProcess;
        firePropertyChange(PROPERTY_LIMIT_BY_PROCESS, oldValue, limitByProcess);
    }

    public int getMaxInstances()
    {
        return maxInstances;
    }

    /**
     * Stored as given with no bound check.
     */
    public void setMaxInstances(int maxInstances)
    {
        int oldValue = this.maxInstances;
        this.maxInstances = maxInstances;
        firePropertyChange(PROPERTY_MAX_INSTANCES, oldValue, maxInstances);
    }

    public boolean isUseParticipantCalendars()
    {
        return useParticipantCalendars;
    }

    public void setUseParticipantCalendars(boolean useParticipantCalendars)
    {
        boolean oldValue = this.useParticipantCalendars;
        this.useParticipantCalendars = useParticipantCalendars;
        firePropertyChange(PROPERTY_USE_PARTICIPANT_CALENDARS, oldValue, useParticipantCalendars);
    }
    
    public boolean isLimitRunningTime()
    {
        return limitRunningTime;
    }

    public void setLimitRunningTime(boolean limitRunningTime)
    {
        boolean oldValue = this.limitRunningTime;
        this.limitRunningTime = limitRunningTime;
        firePropertyChange(PROPERTY_LIMIT_RUNNING_TIME, oldValue, limitRunningTime);
    }

    public boolean isLimitProcessInstances()
    {
        return limitProcessInstances;
    }

    public void setLimitProcessInstances(boolean limitProcessInstances)
    {
        boolean oldValue = this.limitProcessInstances;
        this.limitProcessInstances = limitProcessInstances;
        firePropertyChange(PROPERTY_LIMIT_PROCESS_INSTANCES, oldValue, limitProcessInstances);
    }

    /**
     * Adds to the collection the superclass returns, so that collection must accept additions. The
     * names added here are exactly the ones getPropertyValue handles.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> rc = super.getPropertyNames();
        rc.add(PROPERTY_START_TIME);
        rc.add(PROPERTY_CONTINUE_FROM_ACTUAL_DATA);
        rc.add(PROPERTY_PROCESS_APP_FILTERS);
        rc.add(PROPERTY_PROCESS_FILTERS);
        rc.add(PROPERTY_PARTICIPANT_OVERRIDES);
        rc.add(PROPERTY_INCLUDE_WARMUP_PERIOD);
        rc.add(PROPERTY_RUNNING_TIME);
        rc.add(PROPERTY_LIMIT_BY_PROCESS);
        rc.add(PROPERTY_MAX_INSTANCES);
        rc.add(PROPERTY_USE_PARTICIPANT_CALENDARS);
        rc.add(PROPERTY_LIMIT_RUNNING_TIME);
        rc.add(PROPERTY_LIMIT_PROCESS_INSTANCES);
        return rc;
    }

    /**
     * Scalars become attributes on parent, for example runningTime 86400 is written as
     * runningTime="86400". The start time is written as epoch milliseconds, so new Date(0) is
     * written as "0". Each child then becomes its own element, in the order app filters, process
     * filters, participant overrides.
     */
    public void saveXML(Element parent)
    {
        parent.setAttribute(TAG_START_TIME, startTime == null ? "" : String.valueOf(startTime.getTime()));
        parent.setAttribute(TAG_CONTINUE_FROM_ACTUAL_DATA, String.valueOf(continueFromActualData));
        parent.setAttribute(TAG_INCLUDE_WARMUP_PERIOD, String.valueOf(includeWarmupPeriod));
        parent.setAttribute(TAG_RUNNING_TIME, String.valueOf(runningTime));
        // Written as a child element through ExportImportUtil and not as an attribute; it is
        // skipped when null.
        if (limitByProcess != null) parent.addContent(ExportImportUtil.exportToElement(TAG_LIMIT_BY_PROCESS_ID, limitByProcess));
        parent.setAttribute(TAG_MAX_INSTANCES, String.valueOf(maxInstances));
        parent.setAttribute(TAG_USE_PARTICIPANT_CALENDARS, String.valueOf(useParticipantCalendars));
        parent.setAttribute(TAG_LIMIT_RUNNING_TIME, String.valueOf(limitRunningTime));
        parent.setAttribute(TAG_LIMIT_PROCESS_INSTANCES, String.valueOf(limitProcessInstances));
        
        // A fresh element is created for each child, which fills it through toXML. List order is
        // kept in the document.
        for (SimulationProcessAppFilter filter: processAppFilters)
        {
            Element filterElement = new Element(TAG_PROCESS_APP_FILTER);
            filter.toXML(filterElement);
            parent.addContent(filterElement);
        }

        for (SimulationProcessFilter filter: processFilters)
        {
            Element filterElement = new Element(TAG_PROCESS_FILTER);
            filter.toXML(filterElement);
            parent.addContent(filterElement);
        }
        
        for (SimulationParticipantOverride override: participantOverrides)
        {
            Element filterElement = new Element(TAG_PARTICIPANT_OVERRIDE);
            override.toXML(filterElement);
            parent.addContent(filterElement);
        }
    }
    
    /**
     * Restores the state written by saveXML. Fields are assigned directly, so no property-change
     * events fire for the scalar values.
     */
    public void loadXML(Element element)
    {
        String attr = element.getAttributeValue(TAG_START_TIME);
        // An empty value means no start time was saved. Any other value must parse as a long, or
        // NumberFormatException is thrown.
        if (attr.length() == 0) startTime = null;
        else startTime = new Date(Long.parseLong(attr));
        // Boolean.parseBoolean gives true only for "true", ignoring case; a missing attribute or
        // any other text reads as false.
        continueFromActualData = Boolean.parseBoolean(element.getAttributeValue(TAG_CONTINUE_FROM_ACTUAL_DATA));
        includeWarmupPeriod = Boolean.parseBoolean(element.getAttributeValue(TAG_INCLUDE_WARMUP_PERIOD));
        // Integer.parseInt throws NumberFormatException if the attribute is missing or not
        // numeric, which stops loading part way through.
        runningTime = Integer.parseInt(element.getAttributeValue(TAG_RUNNING_TIME));
        // Reads the process id from the child element saveXML writes when the limit is set.
        limitByProcess = ExportImportUtil.getID((POType) POType.BPD, element, TAG_LIMIT_BY_PROCESS_ID);
        maxInstances = Integer.parseInt(element.getAttributeValue(TAG_MAX_INSTANCES));
        useParticipantCalendars = Boolean.parseBoolean(element.getAttributeValue(TAG_USE_PARTICIPANT_CALENDARS));
        limitRunningTime = Boolean.parseBoolean(element.getAttributeValue(TAG_LIMIT_RUNNING_TIME));
        limitProcessInstances = Boolean.parseBoolean(element.getAttributeValue(TAG_LIMIT_PROCESS_INSTANCES));
        
        // The lists are replaced, not cleared, and then filled through the add methods. As a
        // result, each loaded child gets this scenario as its parent and fires an added event.
        processAppFilters = CollectionsFactory.newArrayList();
        processFilters = CollectionsFactory.newArrayList();
        // getChildren returns only the elements with this tag, so the order of the different kinds
        // in the XML does not matter, but order within one kind is kept.
        List appFilterElements = element.getChildren(TAG_PROCESS_APP_FILTER);
        for (Object appFilterElement1 : appFilterElements) {
            Element filterElement = (Element) appFilterElement1;
            addProcessAppFilter(SimulationProcessAppFilter.fromXML(filterElement));
        }

        List filterElements = element.getChildren(TAG_PROCESS_FILTER);
        for (Object filterElement1 : filterElements) {
            Element filterElement = (Element) filterElement1;
            addProcessFilter(SimulationProcessFilter.fromXML(filterElement));
        }
        
        // Overrides are reset here, after the filters are loaded. Only the reset order differs,
        // not the result.
        participantOverrides = CollectionsFactory.newArrayList();
        filterElements = element.getChildren(TAG_PARTICIPANT_OVERRIDE);
        for (Object filterElement1 : filterElements) {
            Element filterElement = (Element) filterElement1;
            addParticipantOverride(SimulationParticipantOverride.fromXML(filterElement));
        }        
    }
    
    /**
     * For each participant override, looks for a process app filter whose versioning context can
     * resolve the participant id. If none can, one validation error is added for that override.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        // With no process app filters the inner loop never runs, ref stays null, and every
        // override is reported as unreachable.
        for (SimulationParticipantOverride participantOverride: getParticipantOverrides())
        {
            Reference<?> ref = null;
            for (SimulationProcessAppFilter processAppFilter: getProcessAppFilters())
            {
                VersioningContext context = processAppFilter.getVersioningContext();
                try
                {
                    // A snapshot context is checked against the snapshot store, and any other
                    // context against the branch store. If the target is not found, this filter is
                    // skipped without searching.
                    if(context.getType().equals(VersioningContext.Type.Snapshot))
                    {                        
                        ID<POType.Snapshot> snapshotID = context.getSnapshotId();
                        Snapshot snapshot = (Snapshot)SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotID);
                        if(snapshot == null)
                            continue;
                    } else
                    {
                        ID<POType.Branch> branchID = context.getBranchId();
                        Branch branch = (Branch)BranchFactory.getInstance().findQuietlyByPrimaryKey(branchID);
                        if(branch == null)
                            continue;                        
                    }
                    // A breadth-first search for the participant id within this filter's context.
                    // A non-null result means the participant can be reached.
                    ref = ReferenceHelper.breadthFirstIdSearch(context, participantOverride.getParticipantId());
                }catch(AlraNoException e)
                {
                    // A failed lookup is logged and the loop moves on to the next filter, so one
                    // bad context does not stop the check.
                    Manager.Ffdc.log(e, this, CLASS_NAME, "411", new Object[] {
                            context
                    });
                    
                }
                // The first filter that resolves the participant is enough, so the search stops
                // there.
                if (ref != null) break;
            }
            if (ref == null)
            {
                // The error carries the override itself, the property name participantOverride, a
                // message key, and a localized message that includes the override's name.
                validationErrors.add(new ValidationError(
                    3, participantOverride, "participantOverride",
                    "com.alvilin.client.persistence.SimulationScenario.participant_is_unreachable",
                    VEMessages.getMessage("com.alvilin.client.persistence.SimulationScenario.participant_is_unreachable", new Object[] {participantOverride.getName()})));
            }
        }
    }

    /**
     * Passes the work to each process filter and each participant override, giving each its own
     * location path. For example, with location "s/" the first process filter gets
     * "s/processFilter0/" and the first override gets "s/participantOverride0/". Process app
     * filters are not visited.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        super.internalFindDependencies(sourceId, location, l);
        int count = 0;
        for (SimulationProcessFilter filter: getProcessFilters())
        {
            filter.internalFindDependencies(sourceId, location + TAG_PROCESS_FILTER + count + "/", l);
            ++count;
        }
        
        // The counter starts again from 0 so that override paths are numbered separately from the
        // filter paths.
        count = 0;
        for (SimulationParticipantOverride override: getParticipantOverrides())
        {
            override.internalFindDependencies(sourceId, location + TAG_PARTICIPANT_OVERRIDE + count + "/", l);
            ++count;
        }
    }

    /**
     * Uses the non-short-circuit |=, so every child is updated even after one reports a change.
     * The method returns true if the superclass or any child returned true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (SimulationProcessFilter filter: getProcessFilters()) rc |= filter.updateExternalDependencies(dependencyUpdates);
        for (SimulationParticipantOverride override: getParticipantOverrides()) rc |= override.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Applies the superclass overlay, then reloads this scenario's own state from the xmlData
     * child written by export. If that child is absent, only the superclass data is applied.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.overlay(element, exportImportContext);
        Element xmlData = element.getChild(TAG_XML_DATA);
        if (xmlData != null)
        {
            loadXML(xmlData);
            
            // When this attribute is "true", the version details for the import's versioning
            // context are looked up through the registry. A process app filter for that project at
            // the tip of its branch is then appended after the loaded filters.
            if ("true".equals(xmlData.getAttributeValue("preThunderdome")))
            {
                VersionDetails details = (VersionDetails) ((VersionDetailsLookup) Registry.getInstance()
                        .getObject(PsRegistryConstants.VERSION_DETAILS_LOOKUP))
                        .lookup(exportImportContext.getVersioningContext());
                addProcessAppFilter(new SimulationProcessAppFilter(details.getProjectId(), VersioningContext.forTipOfBranch(details.getBranchId())));
            }
        }
    }

    /**
     * Writes the superclass data first and then the saveXML output under xmlData, the same element
     * overlay reads back.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.export(element, exportImportContext);
        Element xmlData = new Element(TAG_XML_DATA);
        saveXML(xmlData);
        element.addContent(xmlData);
    }
    
    /**
     * Copies the scalar fields and clones each child into the copy's lists. limitByProcess and
     * startTime are shared by reference, not cloned.
     */
    public SimulationScenario clonePO() throws AlraNoException
    {
        SimulationScenario scenario = (SimulationScenario)super.clonePO();
        scenario.startTime = startTime;
        scenario.continueFromActualData = continueFromActualData;
        scenario.includeWarmupPeriod = includeWarmupPeriod;
        scenario.runningTime = runningTime;
        scenario.limitByProcess = limitByProcess;
        scenario.maxInstances = maxInstances;
        scenario.useParticipantCalendars = useParticipantCalendars;
        scenario.limitRunningTime = limitRunningTime;
        scenario.limitProcessInstances = limitProcessInstances;
        try
        {
            // Clones are added straight to the lists, not through the add methods, so no parent is
            // set and no added event fires for the copies here.
            for (SimulationProcessAppFilter appFilter: processAppFilters) scenario.processAppFilters.add(appFilter.clone()); 
            for (SimulationProcessFilter filter: processFilters) scenario.processFilters.add(filter.clone());
            for (SimulationParticipantOverride override: participantOverrides) scenario.participantOverrides.add(override.clone());
            return scenario;
        }
        catch (CloneNotSupportedException e)
        {
            // Any child that cannot be cloned aborts the whole clone as a AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }
}

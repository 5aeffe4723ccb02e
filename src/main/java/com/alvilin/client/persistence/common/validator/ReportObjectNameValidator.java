/*
 * Adds to the inherited string checks a rule that a ReportSubObject's "name" is unique within its
 * parent Report, as decided by Report.isUnique. A non-unique name is reported as an error, because
 * error is set to true and never changed. Sibling dependencies are registered only among objects
 * of the same kind: pages with pages, charts with charts, datasources with datasources. The parent
 * Report also gets a structure listener. removeDependencyListeners detaches only that listener.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportSubObject;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Validates various <code>ReportSubObject</code> names are unique to the <code>Report</code> that contains them.
 */
public class ReportObjectNameValidator extends StringPropertyValidator
{
    /**
     * Property name passed to Report.isUnique and used as the key for dependencies; always "name".
     */
    private String pname;
    private boolean error;

    public final static String MESSAGE_ID_VARIABLE_NOT_UNIQUE = ReportObjectNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";


    public ReportObjectNameValidator()
    {
        super();
        pname = "name";
        error = true;
    } // Constructor

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        // There is no null check on the parent here, so validate requires the sub-object to belong
        // to a Report, unlike installDependencyListeners, which tolerates a missing parent.
        super.validate(value, validationErrors);
        ReportSubObject reportSubObject = (ReportSubObject) getModelObject();

        Report report = (Report) reportSubObject.getParent();
        if (!report.isUnique((String) value, reportSubObject, pname))
        {
            if (error)
            {
                addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.ReportObjectNameValidator.name.unique", value));
            }
            else
            {
                addWarning(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.ReportObjectNameValidator.name.unique", value));
            }
        }
    } // validate

    @Override
    protected void installDependencyListeners(TWModelObject modelObject, String methodName)
    {
        super.installDependencyListeners(modelObject, methodName);
        ReportSubObject reportSubObject = (ReportSubObject) getModelObject();
        Report report = (Report) reportSubObject.getParent();
        if (report != null)
        {
            // The listener is added for any sub-object with a parent, whatever its kind.
            report.addStructureChangeListener(structureListener);
        }

        // Only the list matching the runtime type gets dependencies. A ReportChart, for example,
        // is tied to the other entries of getReportCharts() and never to pages or datasources. A
        // sub-object that is none of the three kinds gets no sibling dependencies.
        if(report != null && reportSubObject instanceof ReportPage)
        {
            registerNameDependencies(report.getReportPages(), reportSubObject);
        }
        if(report != null && reportSubObject instanceof ReportChart)
        {
            registerNameDependencies(report.getReportCharts(), reportSubObject);
        }
        if(report != null && reportSubObject instanceof ReportDatasource)
        {
            registerNameDependencies(report.getReportDatasources(), reportSubObject);
        }
    } // installDependencyListeners

    /**
     * A null list is skipped. The object this validator is installed on is excluded, so only its
     * siblings receive a RevalidateTWProperty keyed by pname.
     */
    private void registerNameDependencies(List objects, ReportSubObject reportSubObject)
    {
        if (null != objects)
        {
            for (Iterator it = objects.iterator(); it.hasNext();)
            {
                TWModelObject modelObject = (TWModelObject) it.next();

                // do not add a dependency on the object that this validator is already installed on
                if (modelObject != reportSubObject)
                {
                    modelObject.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
                }
            }
        }
    }

    /**
     * objectAdded registers, and objectRemoved removes, a RevalidateTWProperty for this
     * validator's object and property under pname on the event's source.
     */
    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener()
    {
        @Override
        public void objectAdded(TWModelObjectStructureChangeEvent event)
        {
            TWModelObject modelObjectWithNewChild = (TWModelObject) event.getSource();
            modelObjectWithNewChild.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }

        @Override
        public void objectRemoved(TWModelObjectStructureChangeEvent event)
        {
            TWModelObject modelObjectWithRemovedChild = (TWModelObject) event.getSource();
            modelObjectWithRemovedChild.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }
    };

    @Override
    protected void removeDependencyListeners(TWModelObject modelObject, String methodName)
    {
        // Only the structure listener is detached. Unlike the install step, this does not walk the
        // page, chart or datasource lists.
        super.removeDependencyListeners(modelObject, methodName);
        ReportSubObject reportSubObject = (ReportSubObject) getModelObject();
        Report report = (Report)reportSubObject.getParent();
        if (report != null)
        {
            report.removeStructureChangeListener(structureListener);
        }
    } // removeDependencyListeners

}

/*
 * Creates Report objects for the library persistence layer through the one instance returned by
 * getInstance. Both create and createReport() lead to createReport(true), which gives the new
 * report a freshly generated GUID; createReport(false) leaves the GUID unset.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ReportFactory extends AbstractLibraryPOFactory<POType.Report, Report>
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ReportFactory.class.getName();
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ReportFactory factory = new ReportFactory();

    private ReportFactory()
    {
    }

    public static ReportFactory getInstance()
    {
        return factory;
    }

    protected POType.Report getPOType()
    {
        return POType.Report;
    }

    public Report createReport()
    {
        return (Report)create();
    }

    public Report create()
    {
        return createReport(true);
    }

    /**
     * With false, no GUID is set, so the caller must assign one.
     */
    public Report createReport(boolean generateGuid) 
    {
    	Report report = new Report();
        
        if (generateGuid)
            report.setGuid(GUID.generateGUID());
        
        return report;
    }
    

}

/*
 * Builds and saves an ad-hoc report from a ReportAdhocDataProvider. generateAdhocReport creates a
 * report with one page, one chart and one datasource, then fills them in a fixed order. The
 * datasource step builds and saves an integration service whose script holds the provider's chart
 * SQL and whose subprocess calls the "SQL Execute Statement" service, and links that service to
 * the datasource. The chart is bound to the datasource by name, with a series type taken from the
 * chart layout's metadata, and the page embeds the chart by name. Every object uses the provider's
 * versioning context, and the report is saved last.
 */
package com.alvilin.core.report;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.functions.BinaryFunction;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.logging.Logger;

import org.jdom.Element;

public class ReportHelper {
	/**
	 * Shared by the static methods; it is created with the "WLEPIIMessages" resource bundle name
	 * and is passed to WLELoggerUtils when the SQL service lookup fails.
	 */
	private static Logger logger = Logger.getLogger(
			WLELoggerConstants.WLE_LOGGER,
			"WLEPIIMessages");
	
	//	CODE HELPER FOR REPORT CONTENT TEMP
	private static final String CLASS_NAME = ReportHelper.class.getName();
	/**
	 * The page template wraps the chart name between these two strings, so chart "chart#1" yields
	 * a script line that binds a variable named chart to that chart instance.
	 */
	private static final String PRE_CHART_INSTANCE = "<# var chart = report.getChartInstance(\"";
	private static final String POST_CHART_INSTANCE = "\"); #>\n";
	private static final String HEADER_ONE = "<!-- Automatically rendered. If changes are made through the simple -->";
	private static final String HEADER_TWO = "<!-- interface, changes made here will be overwritten -->";


	/**
	 * Builds a service with the input "filters", the local variables sql, returnType and
	 * dataSourceName, and the output "results". Its flow runs start, then script, then subprocess,
	 * then end. It is saved before a local reference to its id is returned.
	 */
	private static Reference<POType.TWProcess> createIntegrationService(
			final VersioningContext versioningContext, 
			final String reportName,
			final String query,
			final String performanceDatasource) throws AlraNoException
	{

		TWProcess service = TWProcessFactory.getInstance().createProcess();
		service.setVersioningContext(versioningContext);
		service.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
		service.setName(reportName);

		TWProcessParameter filters = service.addProcessParameter();
		filters.setName("filters");
		filters.setClassId(ReferenceHelper.getClassByName(versioningContext, "Map"));
		filters.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);	
		// Each sequence number is computed from the list as it stands when that line runs, so
		// every parameter or variable is numbered after the ones added before it.
		filters.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
		filters.setHasDefault(false);
		
		TWProcessVariable sql = service.addProcessVariable();
		sql.setName("sql");
		sql.setClassId(ReferenceHelper.getStringClass(versioningContext));
		sql.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
		sql.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
		sql.setHasDefault(false);		
		
		TWProcessVariable returnType = service.addProcessVariable();
		returnType.setName("returnType");
		returnType.setClassId(ReferenceHelper.getStringClass(versioningContext));
		returnType.setHasDefault(true);
		// Defaults are stored as quoted text, so the returnType default reads as the string
		// literal "XMLElement".
		returnType.setDefaultValue("\"XMLElement\"");
		returnType.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
		returnType.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
		
		TWProcessVariable datasource = service.addProcessVariable();
		datasource.setName("dataSourceName");
		datasource.setClassId(ReferenceHelper.getStringClass(versioningContext));
		datasource.setHasDefault(true);
		// The datasource name is wrapped in double quotes, so "jdbc/PerformanceDB" becomes the
		// default "\"jdbc/PerformanceDB\"".
		datasource.setDefaultValue("\"" + performanceDatasource + "\"");
		datasource.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
		datasource.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);	
		
		TWProcessParameter results = service.addProcessParameter();
		results.setName("results");
		results.setClassId(ReferenceHelper.getClassByName(versioningContext, "XMLElement"));
		results.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);	
		results.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
		results.setHasDefault(false);
			
				
		// The items are laid out left to right at x 20, 150, 300 and 450, with the middle items
		// placed slightly higher at y 85.
		TWProcessStartPoint startPoint = service.getStartPoint();
		startPoint.getLayoutData().setX(20);
		startPoint.getLayoutData().setY(100);
		

		TWProcessItem exitPoint = service.createProcessItemForTWComponent("ExitPoint", "End");	 
    
		TWProcessItem sqlQueryScriplet = service.createProcessItemForTWComponent("Script", "SQL Query", new BinaryFunction() {
			public Object execute(Object item, Object component) 
			{
				Script scritletScript = (Script) component;
				scritletScript.setScriptTypeId(Script.EMBEDDED_SCRIPT_TYPE_ID);
				// The script is the variable name on its own line followed by the query, so a
				// query of "SELECT 1" gives "tw.local.sql\nSELECT 1".
				scritletScript.setScript("tw.local.sql\n" + query);
				return null;
			}});	
		sqlQueryScriplet.getLayoutData().setX(150);
		sqlQueryScriplet.getLayoutData().setY(85);		
		
		TWProcessItem executeSQLService = service.createProcessItemForTWComponent("SubProcess", "Execute SQL", new BinaryFunction(){
			@SuppressWarnings("unchecked")
			public Object execute(Object item, Object component)
			{
				try
				{
					SubProcess sqlService = (SubProcess) component;
					// The called service is found by name in the same versioning context, then
					// loaded so its parameter list can be read.
					Reference<POType.TWProcess> sqlExecuteProcessRef = ReferenceHelper.getServiceByName(versioningContext, "SQL Execute Statement");
					TWProcess sqlExecuteProcess = TWProcessFactory.getInstance().findByPrimaryKey(versioningContext, sqlExecuteProcessRef);
					sqlService.setAttachedProcessRef(sqlExecuteProcessRef);
					for (TWProcessParameter parameter : sqlExecuteProcess.getProcessParameters())
					{
						String parameterName = parameter.getName();
						if (parameter.isInputParameter())
						{
							// Only these three inputs are mapped, each to the local variable of
							// the same name. Any other input of the called service gets no
							// mapping.
							if (parameterName.equals("sql") || parameterName.equals("returnType") || parameterName.equals("dataSourceName"))
							{
								TWCallableInputParameterMapping<POType.ProcessParameter> p = sqlService.createInputParameterMapping(parameter, ReferenceHelper.getStringClass(versioningContext));	
								p.setValue("tw.local." + parameterName);
								p.setUseDefault(false);
							}
						}
						if (!parameter.isInputParameter())
						{
							// Only the "results" output is mapped, and it goes to the local
							// variable tw.local.results.
							if (parameterName.equals("results"))
							{
								TWCallableOutputParameterMapping<POType.ProcessParameter> p = sqlService.createOutputParameterMapping(parameter, ReferenceHelper.getStringClass(versioningContext));				
								p.setValue("tw.local." + parameterName);
							}						
						}
					}				
					return null;				
				}
				catch (AlraNoException ex)
				{
					WLELoggerUtils.logError(logger,
		                       "PROCESS_SERVER_SRC_CLNT_CANT_FIND_SQL_IN_SVR", 
		                       new Object[]{ex.getMessage()},
		                       ex);
					// execute cannot throw the checked AlraNoException, so the error is logged and
					// rethrown wrapped as a runtime exception.
					throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
				}
			}});	
		executeSQLService.getLayoutData().setX(300);
		executeSQLService.getLayoutData().setY(85);	    
    
		exitPoint.getLayoutData().setX(450);
		exitPoint.getLayoutData().setY(100);		
    
		// The script is the first item the start link reaches, and it enters through the
		// left-centre port, as the later links do.
		service.setStartProcessItem(sqlQueryScriplet);
		service.getStartLink().getToItemPort().setLocationId("leftCenter");
	    
		TWProcessLink link = service.createProcessLink(service.getStartProcessItem(), executeSQLService);
		// Each link leaves on the first end state of its source component, so each component must
		// expose at least one end state.
		link.setEndStateId(((EndState) sqlQueryScriplet.getTWComponentEndStates().get(0)).getId());
		link.getToItemPort().setLocationId("leftCenter");    
    
		link = service.createProcessLink(executeSQLService, exitPoint);
		link.setEndStateId(((EndState) executeSQLService.getTWComponentEndStates().get(0)).getId());
		link.getToItemPort().setLocationId("leftCenter");
    
		// The service is stored before its reference is returned, so the datasource link that
		// receives it points to a saved service.
		TWProcessFactory.getInstance().save(versioningContext, service);

	    return Reference.getLocalReference(service.getId());
	}


	/**
	 * Fills in the page name and the page template. The chart is displayed centred at 640 by 400,
	 * which matches the page width and height set below. It must run after setupChart, because it
	 * reads the chart name that setupChart assigns.
	 */
	private static void setupPage(final String reportName, final ReportPage page, final ReportChart chart) 
	{
		page.setName(reportName);
		page.setDescription("Auto generated Report Page");
		page.setData(
				// Header
				HEADER_ONE + "\n" + 
				HEADER_TWO + "\n" +
				PRE_CHART_INSTANCE + chart.getName() + POST_CHART_INSTANCE + "\n" +
				"\n" +
				"<center>\n" + 
						"<#= chart.display(640,400); #>\n" + 
				"</center>\n");
		page.setHeight(BigDecimal.valueOf(400));
		page.setWidth(BigDecimal.valueOf(640));		

	}	
	
	/**
	 * Gives the chart its layout, then evaluates that layout into a ChartObject only to read its
	 * metadata for the series type. It appends "bindings" and "features" elements to the chart's
	 * data element.
	 */
	private static void setupChart(ReportChart chart, ReportDatasource ds, ReportAdhocDataProvider reportAdhocDataProvider) throws AlraNoException
	{
		chart.setName("chart#1");
		chart.setDescription("Auto-Generated");
		chart.setLayoutRef(reportAdhocDataProvider.getChartLayout());
		Layout layout=chart.getCurrentLayout();
		ChartObject o = ChartFactory.getInstance().evalAndGetChartObject(reportAdhocDataProvider.getVersioningContext(), new ChartDef(layout.getName(), layout.getLayoutData()));


		Element chartbinding = new Element("bindings");
		chart.getDataElement().addContent(chartbinding);
		Element db = new Element("db");
		chartbinding.addContent(db);
		
		logger.fine("The Chart Object has a type of " + 
				o.getMetaData().getChartType());
		
		// The first series kind with a positive maximum wins: bar, then line, then pie. A layout
		// with bar maximum 0 and line maximum 2 gets "line". If none is positive, no type
		// attribute is written and only a fine-level message is logged.
		if (o.getMetaData().getMaxBarSeries()>0) {
		db.setAttribute("type","bar");
		}
		else
		if (o.getMetaData().getMaxLineSeries()>0) {
			db.setAttribute("type","line");			
		}
		else
		if (o.getMetaData().getMaxPieSeries()>0) {
			db.setAttribute("type","pie");			
		}
		else {
			logger.fine("The chart attribute is not set...This could be a problem.");			
		}
		
		// The binding refers to the datasource by name, so setupDataSource must already have named
		// it "DS#1".
		db.setAttribute("datasource",ds.getName());

		Element chartfeatures = new Element("features");
		chart.getDataElement().addContent(chartfeatures);
		Element ft = new Element("leftLabel");
		chartfeatures.addContent(ft);
		ft.setText(reportAdhocDataProvider.getAxisY());
		// The assignment inside addContent reuses ft for each new feature element before its text
		// is set.
		chartfeatures.addContent((ft=new Element("bottomLabel")));
		ft.setText(reportAdhocDataProvider.getAxisX());
		chartfeatures.addContent((ft=new Element("title")));
		// The title joins the two axis labels with a slash, so X "Month" and Y "Count" give
		// "Month/Count".
		ft.setText(reportAdhocDataProvider.getAxisX()+"/"+reportAdhocDataProvider.getAxisY());

		// This is called only after both the bindings and the features have been added to the data
		// element.
		chart.reportDataChanged();
	}

	/**
	 * Names the datasource, gives it the layout looked up by name, and attaches the service built
	 * for the provider's query. That service is created and saved during this call, before the
	 * report itself is saved.
	 */
	private static void setupDataSource(final ReportDatasource ds,final ReportAdhocDataProvider reportAdhocDataProvider) throws AlraNoException
	{
		ds.setName("DS#1");
		ds.setLayoutRef(ReferenceHelper.getLayoutByName(reportAdhocDataProvider.getVersioningContext(),"SQL Standard - Series In Columns"));
		ds.setDescription("Auto Generated");
		ds.getDataElement().addContent(new Element("params"));
		ds.reportDataChanged();
  
		ReportDatasourceServiceLink processLink = ds.addReportDatasourceServiceLink();
		// The service is named after the report and runs the generator's chart SQL against the
		// fixed datasource "jdbc/PerformanceDB".
		processLink.setServiceRef(createIntegrationService(reportAdhocDataProvider.getVersioningContext(), reportAdhocDataProvider.getReportName(), reportAdhocDataProvider.getGenerator().getChartDataSQL(), "jdbc/PerformanceDB"));    
		// Position 0 is used because this is the datasource's only service link.
		processLink.setPos(BigDecimal.valueOf(0));
	}

	
	/**
	 * The order of the setup calls matters. The datasource is named first, the chart then binds to
	 * it by name, and the page then embeds the chart by name. Any AlraNoException from these steps
	 * propagates, and the report is saved only if all of them succeed.
	 */
	public static Report generateAdhocReport(final ReportAdhocDataProvider reportAdhocDataProvider) throws AlraNoException
	{
		
		Report report = ReportFactory.getInstance().createReport();
		report.setVersioningContext(reportAdhocDataProvider.getVersioningContext());
		report.setName(reportAdhocDataProvider.getReportName());
		// The description includes the current time, so two reports generated from the same
		// provider differ in description.
		report.setDescription("Auto generated Report from Ad-Hoc Report Wizard at " + Calendar.getInstance().getTime());
		report.setSecurityGroup(reportAdhocDataProvider.getSecurityGroup());

		 ReportPage page = report.addReportPage();
		 ReportChart chart = report.addReportChart();
		 ReportDatasource ds = report.addReportDatasource();

		setupDataSource(ds, reportAdhocDataProvider);
		setupChart(chart, ds, reportAdhocDataProvider);
		setupPage(reportAdhocDataProvider.getReportName(), page, chart);
		// The one page created here becomes the default page before the report is saved.
		report.setDefaultReportPage(page);

		ReportFactory.getInstance().save(reportAdhocDataProvider.getVersioningContext(), report);
	    
	    return report;
	}
}

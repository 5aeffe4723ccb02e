/*
 * Checks ReportHelper.generateAdhocReport. From a provider's name, chart layout, axes and SQL, it
 * builds and saves an integration service around the SQL, then fails with IllegalStateException at
 * the chart engine. The test first seeds a service named SQL Execute Statement and two layouts.
 * Afterwards it inspects the saved service and finds no saved report.
 */
package com.alvilin.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TestRepository;
import com.alvilin.server.ejb.standin.ServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReportHelperTest {

    /**
     * Creates a layout with the given name and data and saves it in the context.
     */
    private static Layout layout(VersioningContext context, String name, String data) throws Exception {
        Layout layout = LayoutFactory.getInstance().createLayout();
        layout.setName(name);
        layout.setLayoutData(data);
        LayoutFactory.getInstance().save(context, layout);
        return layout;
    }

    @Test
    public void adhocReportMakesItsServiceThenStopsAtTheChartLicence() throws Exception {
        final VersioningContext context = TestRepository.newProjectContext();
        ServerStandIn.install();
        TWProcess sql = TWProcessFactory.getInstance().createProcess();
        sql.setName("SQL Execute Statement");
        // Three inputs and one output; results is the only parameter marked as output.
        for (String name : new String[] {"sql", "returnType", "dataSourceName", "results"}) {
            TWProcessParameter p = sql.addProcessParameter();
            p.setName(name);
            p.setParameterType(name.equals("results") ? TWProcessParameter.PARAMETER_TYPE_OUTPUT : TWProcessParameter.PARAMETER_TYPE_INPUT);
        }
        TWProcessFactory.getInstance().save(context, sql);
        // This layout is saved under this exact name alongside the chart layout; the provider
        // returns only the Bars layout.
        layout(context, "SQL Standard - Series In Columns", "<layout/>");
        final Layout bars = layout(context, "Bars", "chart { renderingType: 0; }");

        ReportAdhocDataProvider provider = new ReportAdhocDataProvider() {
            public VersioningContext getVersioningContext() { return context; }
            public String getReportName() { return "Orders per month"; }
            public ID<POType.UserGroup> getSecurityGroup() { return null; }
            public Reference<POType.Layout> getChartLayout() { return Reference.getLocalReference(bars.getId()); }
            public String getAxisX() { return "Month"; }
            public String getAxisY() { return "Orders"; }
            public Generator getGenerator() {
                return new Generator() {
                    public String getChartDataSQL() { return "SELECT MONTH, COUNT(*) FROM ORDERS GROUP BY MONTH"; }
                };
            }
        };
        // Generation stops with IllegalStateException at the chart engine, after the service has
        // been saved.
        try {
            ReportHelper.generateAdhocReport(provider);
            fail("the chart engine is behind its licence");
        } catch (IllegalStateException expected) {
        }

        // The service is found under the report name even though generation failed.
        TWProcess service = TWProcessFactory.getInstance().findByName(context, "Orders per month");
        assertEquals(TWProcess.ServiceType.INTEGRATION.getType(), service.getProcessType());
        // The parameters come in order: filters, then results.
        assertEquals("filters", service.getProcessParameters().get(0).getName());
        assertEquals("results", service.getProcessParameters().get(1).getName());
        // The third variable's default is the data source name written as a quoted script string.
        assertEquals("\"jdbc/PerformanceDB\"", service.getProcessVariables().get(2).getDefaultValue());
        List<String> items = new ArrayList<String>();
        for (TWProcessItem item : service.getProcessItems()) {
            items.add(item.getName());
        }
        // Only the presence of these items is checked, not their order or their links.
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("End", "SQL Query", "Execute SQL")));
        assertEquals("SQL Query", service.getStartProcessItem().getName());
        // No report is saved, because generation stopped before that point.
        assertNull(ReportFactory.getInstance().findByName(context, "Orders per month"));
    }
}

/*
 * Creates JViews chart objects for the shared chart factory. Loading the class performs the
 * JViews-Charts deployment license check and registers a converter from strings to chart data
 * series with IlvConvert, before any chart is made.
 */
package com.alvilin.core.chart.jviews;

import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.logger.WLELoggerConstants;

import ilog.views.util.IlvProductUtil;
import ilog.views.util.convert.IlvConvert;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Logger;

public class JViewsChartsFactory extends ChartFactory {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	static {
		// the JViews license check runs with privileges
		AccessController
				.doPrivileged(new PrivilegedAction<Void>() {
					public Void run() {

						IlvProductUtil.DeploymentLicenseRequired("JViews-Charts");
						return null;
					}
				});
		// After this registration, IlvConvert can turn string values into chart data series.
		IlvConvert.addConverter(new StringToChartDataSeriesConverter());
	}
	

	@Override
	protected ChartObject getChartObjectInternal(ChartDef definition,
			String css) {
		// Each call builds a new chart object from the given definition and CSS text; nothing is
		// cached.
		return new JViewsChartsObject(definition, css);
	}

}

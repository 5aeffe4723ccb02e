package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class OrgChartFactory extends AbstractLibraryPOFactory<POType.OrgChart, OrgChart> {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = OrgChartFactory.class.getName();

	/**
	 * Shared instance. The constructor is private.
	 */
	static OrgChartFactory factory = new OrgChartFactory();

	// private constructor
	private OrgChartFactory() {
	}

	public static OrgChartFactory getInstance() {
		return factory;
	}

	@Override
	protected POType.OrgChart getPOType() {
		return POType.OrgChart;
	}

	/**
	 * Create a new transient instance to be persisted later. It creates a GUID
	 * for the object.
	 */
	public OrgChart createOrgChart() {
		return create();
	}

	/**
	 * Create a new transient instance to be persisted later. It creates a GUID
	 * for the object.
	 */
	@Override
	public OrgChart create() {
		// create always generates a GUID. Use createOrgChart(false) to set one later.
		return createOrgChart(true);
	}

	/**
	 * Create a new transient instance to be persisted later.
	 *
	 * @param generateGuid
	 *            if true, a new guid is created for the object. If false
	 *            the GUID needs to be set later.
	 */
	public OrgChart createOrgChart(boolean generateGuid) {
		// No GUID is set unless generateGuid is true.
		OrgChart scenario = new OrgChart();
		if (generateGuid) {
			scenario.setGuid(GUID.generateGUID());
		}
		return scenario;
	}

}

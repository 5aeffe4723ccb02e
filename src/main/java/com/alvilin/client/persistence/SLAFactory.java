/*
 * Single shared factory for SLA objects. create and createSLA() both go through createSLA(true),
 * which stamps a newly generated GUID, while createSLA(false) returns an SLA with no GUID set.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class SLAFactory extends AbstractLibraryPOFactory<POType.SLA, SLA>
{
    private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );
    private static final String CLASS_NAME = SLAFactory.class.getName();

	/**
	 * Built once when the class loads; the private constructor keeps it the only instance
	 * getInstance returns.
	 */
	static SLAFactory factory = new SLAFactory();

	private SLAFactory()
	{
	}

	public static SLAFactory getInstance()
	{
		return factory;
	}

	@Override
	protected POType.SLA getPOType()
	{
		return POType.SLA;
	}

	public SLA createSLA()
	{
		return create();
	}

	@Override
	public SLA create()
	{
		return createSLA(true);
	}

    public SLA createSLA(boolean generateGuid)
    {
		SLA sla = new SLA();
		
		if(generateGuid)
			sla.setGuid(GUID.generateGUID());

		return sla;
	}

}

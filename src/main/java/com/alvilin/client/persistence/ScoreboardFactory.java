/*
 * Single shared factory for Scoreboard objects. create and createScoreboard() both delegate to
 * createScoreboard(true), which assigns a newly generated GUID, while createScoreboard(false)
 * returns a scoreboard with no GUID set.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ScoreboardFactory extends AbstractLibraryPOFactory<POType.Scoreboard, Scoreboard>
{
    private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );
    private static final String CLASS_NAME = ScoreboardFactory.class.getName();

    /**
     * Created once when the class loads; the private constructor keeps this the only instance.
     */
    private static ScoreboardFactory factory = new ScoreboardFactory();

    private ScoreboardFactory()
    {
    }

    public static ScoreboardFactory getInstance()
    {
        return factory;
    }

    @Override
    protected POType.Scoreboard getPOType()
	{
		return POType.Scoreboard;
	}

    public Scoreboard createScoreboard()
    {
        return create();
    }

    @Override
    public Scoreboard create()
    {
        return createScoreboard(true);
    }

    public Scoreboard createScoreboard(boolean generateGuid)
    {
		Scoreboard scoreboard = new Scoreboard();
		
		if(generateGuid)
			scoreboard.setGuid(GUID.generateGUID());

		return scoreboard;
	}

}

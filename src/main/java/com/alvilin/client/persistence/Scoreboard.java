/*
 * Keeps a scoreboard's report links numbered by position and announces every change to them. Each
 * add, remove and replace snapshots the list, makes the change through the generated base class,
 * and fires one scoreboardReportLinks change, with the snapshot as the old value and the live list
 * as the new. Each link's seq is kept equal to its index, 0 to n-1: it is assigned on add and
 * renumbered after a remove or replace. getLayout resolves the layout reference through
 * LayoutFactory in this scoreboard's versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ScoreboardAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Represents a persisted scoreboard.
 */
public class Scoreboard extends ScoreboardAutoGen
{
    private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );
    private static final String CLASS_NAME = Scoreboard.class.getName();
    public static final String PROPERTY_REPORT_LINKS = "scoreboardReportLinks";

    /**
     * Removes all ScoreboardReportLinks.
     */
    public void removeAllScoreboardReportLinks()
    {
        List<ScoreboardReportLink> links = getScoreboardReportLinks();
        if( links.isEmpty() )
        {
            return;
        }
        // clone the list because removing from within the loop
        List<ScoreboardReportLink> linksClone = new ArrayList<ScoreboardReportLink>(links);
        Iterator<ScoreboardReportLink> it = linksClone.iterator();
        while( it.hasNext() )
        {
            ScoreboardReportLink link = it.next();
            link.remove();
        }
    }

    /**
     * @return the Layout used by this scoreboard
     */
    public Layout getLayout() throws AlraNoException
    {
        return LayoutFactory.getInstance().findByPrimaryKey( getVersioningContext(), getLayoutRef() );
    }

    @Override
    public ScoreboardReportLink addScoreboardReportLink()
    {
        List<ScoreboardReportLink> oldValue = new ArrayList<ScoreboardReportLink>( getScoreboardReportLinks() );
        ScoreboardReportLink link = super.addScoreboardReportLink();
        // The old size is the new link's index; for example, with three links already present, the
        // added link gets seq 3.
        link.setSeq( BigDecimal.valueOf( oldValue.size() ) );
        firePropertyChange( PROPERTY_REPORT_LINKS, oldValue, getScoreboardReportLinks() );
        return link;
    }

    @Override
    public ScoreboardReportLink addScoreboardReportLink( ScoreboardReportLink newLink )
    {
        List<ScoreboardReportLink> oldValue = new ArrayList<ScoreboardReportLink>( getScoreboardReportLinks() );
        ScoreboardReportLink link = super.addScoreboardReportLink( newLink );
        link.setSeq( BigDecimal.valueOf( oldValue.size() ) );
        firePropertyChange( PROPERTY_REPORT_LINKS, oldValue, getScoreboardReportLinks() );
        return link;
    }

    @Override
    public void removeScoreboardReportLink( ScoreboardReportLink newLink )
    {
        List<ScoreboardReportLink> oldValue = new ArrayList<ScoreboardReportLink>( getScoreboardReportLinks() );
        super.removeScoreboardReportLink( newLink );
        List<ScoreboardReportLink> links = getScoreboardReportLinks();
        firePropertyChange( PROPERTY_REPORT_LINKS, oldValue, links );
        // Renumbering runs after the event and closes the gap; for example, removing the link with
        // seq 1 from seqs 0, 1, 2 leaves seqs 0, 1.
        int seq = 0;
        Iterator<ScoreboardReportLink> it = links.iterator();
        while( it.hasNext() )
        {
            ScoreboardReportLink link = it.next();
            link.setSeq( BigDecimal.valueOf( seq++ ) );
        }
    }

    public void setScoreboardReportLinks( List links )
    {
        List<ScoreboardReportLink> oldValue = new ArrayList<ScoreboardReportLink>( getScoreboardReportLinks() );
        // Old links go first. Each given link is then numbered in the given order and added
        // through super, which skips the override's own event and seq step, so only one event
        // fires at the end. A null list just leaves no links.
        removeAllScoreboardReportLinks();
        if( links != null )
        {
            int seq = 0;
            Iterator<ScoreboardReportLink> it = links.iterator();
            while( it.hasNext() )
            {
                ScoreboardReportLink link = it.next();
                link.setSeq( BigDecimal.valueOf( seq++ ) );
                super.addScoreboardReportLink( link );
            }
        }
        firePropertyChange( PROPERTY_REPORT_LINKS, oldValue, getScoreboardReportLinks() );
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> names = super.getPropertyNames();
        names.add( PROPERTY_REPORT_LINKS );
        return names;
    }

    @Override
    public Object getPropertyValue( String propertyName )
    {
        if( PROPERTY_REPORT_LINKS.equals( propertyName ) )
        {
            // Returns the live list, not the snapshot copies used for events.
            return getScoreboardReportLinks();
        }
        return super.getPropertyValue( propertyName );
    }
    
}

/*
 * Bundles a time schedule, a holiday schedule and a time-zone string into one Serializable value
 * that is set in the constructor and read back only through getters. It has no setters, so its
 * fields stay as constructed.
 */
package com.alvilin.server.taskservices;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimeSchedule;

import java.io.Serializable;

public class CalendarSpecification implements Serializable
{
  private TimeSchedule timeSchedule;
  private HolidaySchedule holidaySchedule;
  private String timeZone;

  public CalendarSpecification( TimeSchedule timeSchedule, HolidaySchedule holidaySchedule, String timeZone )
  {
    this.timeSchedule = timeSchedule;
    this.holidaySchedule = holidaySchedule;
    this.timeZone = timeZone;
  }

  public TimeSchedule getTimeSchedule()
  {
    return timeSchedule;
  }

  public HolidaySchedule getHolidaySchedule()
  {
    return holidaySchedule;
  }

  public String getTimeZone()
  {
    return timeZone;
  }

  /**
   * Each field goes through its own toString, and a null field prints as "null", giving text like
   * CalendarSpec[timeSchedule=..., holidaySchedule=..., timeZone=UTC, ].
   */
  public String toString()
  {
    StringBuilder buff = new StringBuilder( 100 );
    buff.append( "CalendarSpec[" );
    buff.append( "timeSchedule=" ).append( timeSchedule ).append( ", " );
    buff.append( "holidaySchedule=" ).append( holidaySchedule ).append( ", " );
    buff.append( "timeZone=" ).append( timeZone ).append( ", " );
    buff.append( "]" );
    return buff.toString();
  }
}

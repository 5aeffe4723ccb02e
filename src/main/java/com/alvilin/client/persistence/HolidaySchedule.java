package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.HolidayScheduleAutoGen;

/**
 * The days on which no work is scheduled.
 */
public class HolidaySchedule extends HolidayScheduleAutoGen {
    private static final long serialVersionUID = 1L;
}

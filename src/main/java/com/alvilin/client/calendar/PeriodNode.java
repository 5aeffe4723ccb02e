package com.alvilin.client.calendar;

import java.io.Serializable;

/**
 * A node of the calendar tree that shows a time schedule's periods.
 */
public class PeriodNode implements Serializable {
    private static final long serialVersionUID = 1L;
}

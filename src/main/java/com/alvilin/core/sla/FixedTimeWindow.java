package com.alvilin.core.sla;

import java.util.Calendar;

/**
 * Holds the values of one calendar period (unit is a java.util.Calendar field: the hour, day,
 * week, month or year that holds the first value). While the period is open each value added
 * gives an interim update; when it closes the last update is final and the window empties.
 */
public class FixedTimeWindow<V> extends Window<V> {

    private final int unit;

    private long periodStart;

    private long periodEnd = Long.MIN_VALUE;

    public FixedTimeWindow(Listener<V> listener, int unit) {
        super(listener);
        this.unit = unit;
    }

    @Override
    public void add(long time, V value) {
        if (periodEnd != Long.MIN_VALUE && time >= periodEnd) {
            close(periodEnd);
        }
        if (periodEnd == Long.MIN_VALUE) {
            periodStart = getPeriodStart(time);
            periodEnd = shift(periodStart, unit, 1);
            final long end = periodEnd;
            listener.schedule(periodEnd, new Task() {
                public void run(long dueTime) {
                    close(end);
                }
            });
        }
        append(time, value);
        listener.windowUpdated(this, time, true);
    }

    /** Closes the open period if it ends at the given time. */
    private void close(long end) {
        if (end != periodEnd) {
            return;
        }
        listener.windowUpdated(this, end, false);
        while (size() > 0) {
            remove(0);
        }
        periodEnd = Long.MIN_VALUE;
    }

    /** The start of the calendar period of the unit that holds the time. */
    private long getPeriodStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int[] finer = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND};
        boolean below = unit == Calendar.YEAR;
        for (int field : finer) {
            if (below) {
                c.set(field, c.getActualMinimum(field));
            }
            below |= field == unit || (unit == Calendar.HOUR && field == Calendar.HOUR_OF_DAY);
        }
        if (unit == Calendar.WEEK_OF_YEAR) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        }
        return c.getTimeInMillis();
    }

    @Override
    public long getOldestRelevantTime(long endTime) {
        return periodEnd == Long.MIN_VALUE ? endTime : periodStart;
    }
}

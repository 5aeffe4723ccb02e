package com.alvilin.core.sla;

/**
 * Holds the values of the last count time units (unit is a java.util.Calendar field). Each value
 * added gives a complete update, and so does each value ageing out of the window.
 */
public class SlidingTimeWindow<V> extends Window<V> {

    private final int unit;

    private final int count;

    public SlidingTimeWindow(Listener<V> listener, int unit, int count) {
        super(listener);
        this.unit = unit;
        this.count = count;
    }

    @Override
    public void add(long time, V value) {
        removeBefore(getStart(time));
        append(time, value);
        listener.windowUpdated(this, time, false);
        listener.schedule(shift(time, unit, count), new Task() {
            public void run(long dueTime) {
                if (removeBefore(getStart(dueTime))) {
                    listener.windowUpdated(SlidingTimeWindow.this, dueTime, false);
                }
            }
        });
    }

    /** Values at or after the start belong to the window that ends at the given time. */
    private long getStart(long time) {
        return shift(time, unit, -count) + 1;
    }

    @Override
    public long getOldestRelevantTime(long endTime) {
        return getStart(endTime);
    }
}

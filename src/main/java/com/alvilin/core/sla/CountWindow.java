package com.alvilin.core.sla;

/**
 * Holds the last size values; each value added gives a complete update.
 */
public class CountWindow<V> extends Window<V> {

    private final int size;

    public CountWindow(Listener<V> listener, int size) {
        super(listener);
        this.size = size;
    }

    @Override
    public void add(long time, V value) {
        append(time, value);
        while (size() > size) {
            remove(0);
        }
        listener.windowUpdated(this, time, false);
    }

    @Override
    public long getOldestRelevantTime(long endTime) {
        return size() == 0 ? endTime : getTime(0);
    }
}

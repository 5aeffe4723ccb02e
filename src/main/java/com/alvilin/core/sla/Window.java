package com.alvilin.core.sla;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Calendar;
import java.util.List;

/**
 * A window over timed values. Subclasses decide which values stay in it; every change is reported
 * to the listener: valueAdded before the value joins the window, valueRemoved after it left, and
 * windowUpdated after the window took its new contents. Work that falls due at a later time (a
 * value ageing out, a period closing) is handed to the listener's schedule.
 */
public abstract class Window<V> {

    public interface Task {
        void run(long time);
    }

    public interface Listener<V> {
        void schedule(long time, Task task);

        void valueAdded(Window<V> window, V value);

        void valueRemoved(Window<V> window, V value);

        void windowUpdated(Window<V> window, long time, boolean interim);
    }

    /** A listener that does nothing. */
    public static class ListenerAdapter<V> implements Listener<V> {
        public void schedule(long time, Task task) {
        }

        public void valueAdded(Window<V> window, V value) {
        }

        public void valueRemoved(Window<V> window, V value) {
        }

        public void windowUpdated(Window<V> window, long time, boolean interim) {
        }
    }

    protected final Listener<V> listener;

    private final List<V> values = CollectionsFactory.newArrayList();

    private final List<Long> times = CollectionsFactory.newArrayList();

    protected Window(Listener<V> listener) {
        this.listener = listener;
    }

    public abstract void add(long time, V value);

    /**
     * The oldest time whose values are still needed for the window as it stands at endTime.
     */
    public abstract long getOldestRelevantTime(long endTime);

    /** A copy of the values, oldest first. */
    public List<V> getContents() {
        return CollectionsFactory.newArrayList(values);
    }

    public V get(int index) {
        return values.get(index);
    }

    public void remove(int index) {
        times.remove(index);
        listener.valueRemoved(this, values.remove(index));
    }

    protected int size() {
        return values.size();
    }

    protected long getTime(int index) {
        return times.get(index);
    }

    protected void append(long time, V value) {
        listener.valueAdded(this, value);
        times.add(time);
        values.add(value);
    }

    /** Removes the values older than the given time; true when any was removed. */
    protected boolean removeBefore(long time) {
        boolean removed = false;
        while (size() > 0 && getTime(0) < time) {
            remove(0);
            removed = true;
        }
        return removed;
    }

    /** The time count units of the given Calendar field after (or, when negative, before) time. */
    protected static long shift(long time, int unit, int count) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(unit, count);
        return c.getTimeInMillis();
    }
}

/*
 * Wraps an event sequence number so that events can be ordered. compareTo, equals and hashCode all
 * use only the long value, which keeps them consistent: equal numbers give equal objects and
 * compare as 0.
 */
package com.alvilin.client.event;

import java.io.Serializable;

/**
 * The position of an event in the server's sequence of events, ordered by number.
 */
public class EventSequence implements Serializable, Comparable<EventSequence> {
    private static final long serialVersionUID = 1L;
    private final long sequence;

    public EventSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }

    public int compareTo(EventSequence o) {
        // Long.compare avoids the overflow that subtraction could cause; for example,
        // Long.MIN_VALUE minus 1 would wrap around to a positive value.
        return Long.compare(sequence, o.sequence);
    }

    public boolean equals(Object o) {
        return o instanceof EventSequence && ((EventSequence) o).sequence == sequence;
    }

    public int hashCode() {
        return Long.hashCode(sequence);
    }

    public String toString() {
        return String.valueOf(sequence);
    }
}

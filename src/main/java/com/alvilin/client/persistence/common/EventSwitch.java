package com.alvilin.client.persistence.common;

/**
 * Turns the delivery of model events on and off for the current thread (on by default).
 */
public final class EventSwitch {
    private static final ThreadLocal<Boolean> ON = new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return Boolean.TRUE;
        }
    };

    private EventSwitch() {
    }

    public static boolean isOn() {
        return ON.get();
    }

    public static void on() {
        ON.set(Boolean.TRUE);
    }

    public static void off() {
        ON.set(Boolean.FALSE);
    }
}

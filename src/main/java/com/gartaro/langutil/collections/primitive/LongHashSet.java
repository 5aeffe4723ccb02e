/*
 * Stores longs in one array by open addressing. indexOf starts at a mixed hash and steps forward
 * until it finds the value or a free slot. Zero marks a free slot, so zero itself is tracked by a
 * flag and not counted in size.
 */
package com.gartaro.langutil.collections.primitive;

/**
 * A set of long values kept without boxing: open addressing with linear probing.
 */
public class LongHashSet
{
    private static final long FREE = 0L;

    private long[] slots = new long[16];
    private boolean containsZero;
    private int size;

    /** Adds the value; false when it was already in the set. */
    public boolean add(long value)
    {
        if (value == FREE) {
            boolean added = !containsZero;
            containsZero = true;
            return added;
        }
        int i = indexOf(slots, value);
        if (slots[i] == value) {
            return false;
        }
        slots[i] = value;
        // Growing once more than half the slots are used leaves a free slot for each probe to stop
        // on. With 16 slots, the ninth non-zero value doubles the table to 32, which keeps the
        // power-of-two length the mask needs.
        if (++size * 2 > slots.length) {
            grow();
        }
        return true;
    }

    public boolean contains(long value)
    {
        return value == FREE ? containsZero : slots[indexOf(slots, value)] == value;
    }

    private static int indexOf(long[] table, long value)
    {
        int mask = table.length - 1;
        int i = Long.hashCode(value * 0x9E3779B97F4A7C15L) & mask;
        while (table[i] != FREE && table[i] != value) {
            i = (i + 1) & mask;
        }
        return i;
    }

    private void grow()
    {
        long[] old = slots;
        slots = new long[old.length * 2];
        for (long value : old) {
            if (value != FREE) {
                slots[indexOf(slots, value)] = value;
            }
        }
    }
}

package com.alvilin.core;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Comparator;

/**
 * Orders objects by their sequence number (the value of getSeq()).
 */
public class SequenceComparator implements Comparator<Object>
{
    private static BigDecimal seq(Object o)
    {
        try {
            Method getter = o.getClass().getMethod("getSeq");
            Object value = getter.invoke(o);
            return value == null ? null : new BigDecimal(value.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(o.getClass().getName() + " has no sequence number", e);
        }
    }

    /** Objects without a sequence number come first. */
    public int compare(Object a, Object b)
    {
        BigDecimal sa = seq(a);
        BigDecimal sb = seq(b);
        return sa == null ? (sb == null ? 0 : -1) : sb == null ? 1 : sa.compareTo(sb);
    }

    /** One more than the highest sequence number of the objects; 1 when there is none. */
    public static BigDecimal getNextSequenceNumber(Collection<?> objects)
    {
        BigDecimal max = BigDecimal.ZERO;
        if (objects != null) {
            for (Object o : objects) {
                BigDecimal s = seq(o);
                if (s != null && s.compareTo(max) > 0) {
                    max = s;
                }
            }
        }
        return max.add(BigDecimal.ONE);
    }
}

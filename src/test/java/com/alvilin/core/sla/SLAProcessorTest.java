/*
 * Checks SLAProcessor, which compares each traversal's value with its target and reports a
 * violation level to a callback. The trigger decides which violations count: any one, A of the
 * last B, or a count or percentage over a fixed or rolling time window. A trend trigger compares
 * against values that left the window. finish can add a final update once a fixed window has
 * ended. The tests collect the callback updates in a list and assert on their fields.
 */
package com.alvilin.core.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATrigger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class SLAProcessorTest {

    /** Each update as {time, level, value, interim (1/0)}. */
    private final List<double[]> updates = new ArrayList<double[]>();

    /**
     * Stores each update as doubles, turning the value into a double and interim into 1 or 0;
     * index 1 holds the level, 2 the value and 3 the flag.
     */
    private final SLAProcessor.Callback callback = new SLAProcessor.Callback() {
        public void slaUpdate(long timestamp, double violationLevel, BigDecimal value, boolean interim) {
            updates.add(new double[] {timestamp, violationLevel, value.doubleValue(), interim ? 1 : 0});
        }
    };

    /**
     * clear zeroes the seconds and milliseconds, so the times differ only in the given fields, in
     * the default time zone.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * Builds the trigger through fromXML, as it would be stored, with the occurrence type and the
     * A and B counts.
     */
    private static SLATrigger trigger(Integer type, int a, int b) {
        return SLATrigger.fromXML(new Element("trigger").setAttribute("occurrenceType", String.valueOf(type))
                .setAttribute("occurrenceACount", String.valueOf(a)).setAttribute("occurrenceBCount", String.valueOf(b)));
    }

    private void add(SLAProcessor p, long time, int target, int value) {
        p.addTraversal(time, BigDecimal.valueOf(target), BigDecimal.valueOf(value));
    }

    @Test
    public void eachTraversalIsJudgedAgainstItsTarget() {
        SLAProcessor p = new SLAProcessor(callback, trigger(SLATrigger.OCCURRENCE_ANY, 1, 1), new SLACondition(), 4);
        add(p, at(2, 9, 0), 10, 5);
        add(p, at(2, 10, 0), 10, 20);
        assertEquals(2, updates.size());
        // a traversal within its target reports no violation
        assertEquals(0.0, updates.get(0)[1], 1e-9);
        // A value of 20 against a target of 10 gives a level of 2.0, the value over the target.
        assertEquals(2.0, updates.get(1)[1], 1e-9);
        assertEquals(20.0, updates.get(1)[2], 1e-9);
        // Here finish returns the time of the last traversal, not the time passed in.
        assertEquals(at(2, 10, 0), p.finish(at(2, 11, 0)));
    }

    @Test
    public void aOfBCountsViolationsOfTheLastB() {
        SLAProcessor p = new SLAProcessor(callback, trigger(SLATrigger.OCCURRENCE_A_OF_B, 2, 3), new SLACondition(), 4);
        add(p, at(2, 9, 0), 10, 20);
        add(p, at(2, 9, 1), 10, 4);
        // With two of three needed, the one violation so far gives 0.7.
        assertEquals(0.7, updates.get(1)[1], 1e-9);
        add(p, at(2, 9, 2), 10, 15);
        // The value 15 makes two violations in the window, which gives 1.0.
        assertEquals(1.0, updates.get(2)[1], 1e-9);
        add(p, at(2, 9, 3), 10, 1);
        // the first violation has left the window of three
        assertEquals(0.7, updates.get(3)[1], 1e-9);
    }

    @Test
    public void fixedTimeWindowGivesInterimsThenAFinalUpdateAtPeriodEnd() {
        SLATrigger t = trigger(SLATrigger.OCCURRENCE_A_OVER_TIME, 1, 1);
        // A day unit with no rolling setting, so the window is the calendar day.
        t.setTimeUnit(Calendar.DAY_OF_MONTH);
        SLAProcessor p = new SLAProcessor(callback, t, new SLACondition(), 4);
        add(p, at(2, 10, 0), 10, 20);
        add(p, at(2, 12, 0), 10, 5);
        // The second update, which falls inside the open day, is marked interim.
        assertEquals(1.0, updates.get(1)[3], 0);
        // Finishing after midnight closes day 2 and returns the time passed in. The last update is
        // stamped at day 3 00:00 and is not interim. Its level is 1.0, from the single violation.
        assertEquals(at(3, 1, 0), p.finish(at(3, 1, 0)));
        double[] last = updates.get(updates.size() - 1);
        assertEquals(at(3, 0, 0), (long) last[0]);
        assertEquals(0.0, last[3], 0);
        assertEquals(1.0, last[1], 1e-9);
    }

    @Test
    public void percentageOverTimeKeepsFractionsOfThePercentage() {
        SLATrigger t = SLATrigger.fromXML(new Element("trigger").setAttribute("percentage", "12.5")
                .setAttribute("occurrenceType", String.valueOf(SLATrigger.OCCURRENCE_PERCENT_OVER_TIME)));
        t.setRollingTime(Boolean.TRUE);
        t.setTimeUnit(Calendar.DAY_OF_MONTH);
        SLAProcessor p = new SLAProcessor(callback, t, new SLACondition(), 4);
        // Seven values of 1 stay within the target of 10; the eighth, 30, is the one violation.
        for (int i = 0; i < 7; i++) {
            add(p, at(2, 10, i), 10, 1);
        }
        add(p, at(2, 10, 7), 10, 30);
        // 12.5 % of 8 inputs is one violation
        assertEquals(1.0, updates.get(7)[1], 1e-9);
    }

    @Test
    public void trendComparesWithTheValuesThatLeftTheWindow() {
        SLATrigger t = SLATrigger.fromXML(new Element("trigger").setAttribute("percentage", "1")
                .setAttribute("occurrenceType", String.valueOf(SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME)));
        t.setRollingTime(Boolean.TRUE);
        t.setTimeUnit(Calendar.DAY_OF_MONTH);
        SLAProcessor p = new SLAProcessor(callback, t, new SLACondition(), 4);
        // The day 2 values lie more than a day before the day 3 values, so they have left the
        // rolling window by then.
        add(p, at(2, 10, 0), 10, 20);
        add(p, at(2, 10, 1), 10, 20);
        for (int i = 0; i < 3; i++) {
            add(p, at(3, 11, i), 10, 20);
        }
        // three violations today against two the day before
        assertEquals(1.5, updates.get(updates.size() - 1)[1], 1e-9);
    }

    @Test
    public void sumOverASlidingWindowDropsTraversalsThatAgeOut() {
        SLACondition c = new SLACondition();
        c.setScope(SLACondition.SCOPE_SUM);
        c.setRollingTime(Boolean.TRUE);
        c.setTimeUnit(Calendar.HOUR_OF_DAY);
        SLAProcessor p = new SLAProcessor(callback, trigger(SLATrigger.OCCURRENCE_ANY, 1, 1), c, 4);
        // 3 plus 4 sums to 7 against a target of 5, so the second update's level is 7 / 5 = 1.4.
        add(p, at(2, 10, 0), 5, 3);
        add(p, at(2, 10, 10), 5, 4);
        assertEquals(7.0 / 5, updates.get(1)[1], 1e-9);
        // By 13:00 the two earlier traversals are more than an hour old and drop out, so the sum
        // is 6 and the level 6 / 5 = 1.2.
        add(p, at(2, 13, 0), 5, 6);
        double[] last = updates.get(updates.size() - 1);
        assertEquals(6.0, last[2], 1e-9);
        assertEquals(1.2, last[1], 1e-9);
    }

    @Test
    public void belowComparisonViolatesUnderTheTarget() {
        SLACondition c = SLACondition.fromXML(new Element("condition")
                .setAttribute("comparison", String.valueOf(SLACondition.COMPARISON_BELOW)));
        SLAProcessor p = new SLAProcessor(callback, trigger(SLATrigger.OCCURRENCE_ANY, 1, 1), c, 4);
        add(p, at(2, 9, 0), 10, 5);
        // A value of 5 under a target of 10 gives 2.0, the target over the value.
        assertEquals(2.0, updates.get(0)[1], 1e-9);
        assertTrue(com.alvilin.core.metric.MetricRuntime.isViolation(updates.get(0)[1]));
        // A level of 0.99 is not a violation, while 2.0 is.
        assertFalse(com.alvilin.core.metric.MetricRuntime.isViolation(0.99));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownOccurrenceTypeIsRefused() {
        // Type 99 matches no occurrence type; the test passes whether construction or the first
        // traversal throws.
        SLAProcessor p = new SLAProcessor(callback, trigger(99, 1, 1), new SLACondition(), 4);
        add(p, at(2, 9, 0), 10, 5);
    }
}

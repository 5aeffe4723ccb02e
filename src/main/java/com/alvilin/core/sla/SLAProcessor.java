/*
 * Turns a stream of timed traversals into SLA violation updates through two stacked windows.
 * addTraversal runs scheduled window tasks due before the traversal, then adds it to the condition
 * window, whose listener derives a single, summed or averaged value and its violation level. That
 * result is fed into a trigger calculation chosen from the trigger's occurrence type. The
 * calculation keeps its own window and reports a combined level through slaUpdate to the Callback.
 * Windows queue timed work through scheduleWindowTask until flushWindowTasks runs it in time
 * order, and currentTime tracks the time of whatever is being processed.
 */
package com.alvilin.core.sla;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATrigger;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Incrementally calculates SLA determination for the trigger.
 * <p/>
 * Intended for use to calculate entire traversal or one traversal at a time.
 */
public class SLAProcessor {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
      private static final String CLASS_NAME = SLAProcessor.class.getName();

    /**
     * Reported as the value whenever a calculation has nothing to measure, such as an empty
     * window, a zero count or a zero percentage.
     */
    private static BigDecimal ZERO = BigDecimal.valueOf(0);

    /**
     * Receives every result passed through slaUpdate.
     */
    private Callback callback;

    private SLATrigger trigger;

    private SLACondition condition;

    /**
     * Passed to MetricRuntime for violation levels; a unit of 8 also makes the condition stage
     * treat each value on its own, as the single scope does.
     */
    private int metricUnit;

    /**
     * Built on first use by getCalculation from the trigger's occurrence type.
     */
    private TriggerCalculation calculation;

    /**
     * Built on first use by getConditionWindow; all traversals go into this one window.
     */
    private Window<TraversalData> conditionWindow;

    /**
     * Pending window tasks keyed by due time; flushWindowTasks treats the first entry as the
     * earliest, so keys must iterate in ascending order.
     */
    private Map<Long, List<Window.Task>> orderedTasks = CollectionsFactory.newTreeMap();

    /** The time of the traversal or window task being processed. */
    private long currentTime;

    public SLAProcessor(Callback callback, SLATrigger trigger,
                        SLACondition condition, int metricUnit) {
        this.callback = callback;
        this.trigger = trigger;
        this.condition = condition;
        this.metricUnit = metricUnit;
    }

    /**
     * Creates the window on the first call and returns the same instance afterwards.
     */
    protected Window<TraversalData> getConditionWindow() {
        if (conditionWindow == null) {
            conditionWindow = createConditionWindow();
        }
        return conditionWindow;
    }

    /**
     * Creates the calculation on the first call, so every condition update feeds the same trigger
     * window.
     */
    protected TriggerCalculation getCalculation() {
        if (calculation == null) {
            calculation = createCalculation();
        }
        return calculation;
    }

    /**
     * Every trigger calculation reports here; the values go to the callback unchanged after
     * optional FINE logging.
     */
    protected void slaUpdate(long timestamp, double violationLevel,
                             BigDecimal value, boolean interim) {
        final String METHOD_NAME = "slaUpdate";
        if (logger.isLoggable(Level.FINE)) {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"sla update " + new Date(timestamp)
                                  + " violationLevel=" + violationLevel
                                  + " value=" + value
                                  + " interim=" + interim);
        }
        callback.slaUpdate(timestamp, violationLevel, value, interim);
    }

    /**
     * Tasks due strictly before traversalTime run first, so windows that closed earlier report
     * before this traversal is counted; a task due at exactly traversalTime waits for a later call
     * or finish.
     */
    public void addTraversal(long traversalTime, BigDecimal targetValue,
                             BigDecimal value) {
        final String METHOD_NAME = "addTraversal";
        if (logger.isLoggable(Level.FINE)) {
        logger.logp(Level.FINE, CLASS_NAME,METHOD_NAME, "adding traversal "
                                  + new Date(traversalTime)
                                  + " " + targetValue
                                  + " " + value);
        }
        // run any old tasks that had been delayed
        flushWindowTasks(traversalTime);

        // Set after the flush, because the flush moves currentTime to each task's time; values
        // leaving a trend window are filed under this time.
        currentTime = traversalTime;
        getConditionWindow().add(traversalTime,
                new TraversalData(targetValue, value));
    }

    /**
     * Ends the processing, recording the end time.
     *
     * @param endTime
     * @return the oldest relevant traversal time
     */
    public long finish(long endTime) {
        // run any tasks that should have run
        flushWindowTasks(endTime);

        // A simple condition needs only the trigger window's history; otherwise the earlier of the
        // two windows' oldest needed times is returned.
        if (condition.isSimpleCondition()) {
            return getCalculation().getOldestRelevantTime(endTime);
        }
        return Math.min(getConditionWindow().getOldestRelevantTime(endTime),
                getCalculation().getOldestRelevantTime(endTime));
    }

    /**
     * Creates the list for a new time on first use; tasks due at the same time run in the order
     * they were scheduled.
     */
    protected void scheduleWindowTask(long time, Window.Task task) {
        List<Window.Task> l = orderedTasks.get(time);
        if (l == null) {
            l = CollectionsFactory.newLinkedList();
            orderedTasks.put(time, l);
        }
        l.add(task);
    }

    /**
     * Running a task may schedule further tasks and change the map, so the head entry is removed
     * and a fresh iterator is taken each round instead of keeping one open across task runs; a new
     * task due before time is run in a later round.
     */
    protected void flushWindowTasks(long time) {
        while (orderedTasks.size() > 0) {
            Iterator<Map.Entry<Long, List<Window.Task>>> iter = orderedTasks.entrySet().iterator();
            Map.Entry<Long, List<Window.Task>> e = iter.next();
            long taskTime = e.getKey();
            // An equal time also stops here, so a task due at exactly time stays queued.
            if (taskTime >= time) {
                // remaining tasks are not due yet
                break;
            }
            // remove list
            iter.remove();

            // run all tasks in list
            currentTime = taskTime;
            // currentTime holds the task time while these run, so values that tasks move between
            // windows are stamped with it.
            for (Window.Task task: e.getValue()) {
                task.run(taskTime);
            }
        }
    }

    /**
     * ANY becomes an A-of-B calculation of 1 of 1, A_OF_B uses the trigger's two counts, and the
     * over-time types build time windows from the trigger's settings; any other type throws
     * IllegalArgumentException.
     */
    protected TriggerCalculation createCalculation() {
        TriggerCalculation rc;
        if (SLATrigger.OCCURRENCE_ANY.equals(trigger.getOccurrenceType())) {
            // With b of 1 the A-of-B calculation passes the condition's own violation level
            // through instead of a count ratio.
            rc = new AOfBCalculation(1, 1);
        } else if (SLATrigger.OCCURRENCE_A_OF_B.equals(trigger.getOccurrenceType())) {
            rc = new AOfBCalculation(trigger.getOccurrenceACount().intValue(), trigger.getOccurrenceBCount().intValue());
        } else if (SLATrigger.OCCURRENCE_A_OVER_TIME.equals(trigger.getOccurrenceType())) {
            rc = new AOverTimeCalculation(trigger);
        } else if (SLATrigger.OCCURRENCE_PERCENT_OVER_TIME.equals(trigger.getOccurrenceType())) {
            rc = new PercentOverTimeCalculation(trigger);
        } else if (SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME.equals(trigger.getOccurrenceType())) {
            rc = new PercentMoreOverTimeCalculation(trigger);
        } else if (SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME.equals(trigger.getOccurrenceType())) {
            rc = new PercentLessOverTimeCalculation(trigger);
        } else {
            throw new IllegalArgumentException("Unkown trigger type "
                    + trigger.getOccurrenceType());
        }
        return rc;
    }

    /**
     * One traversal's target and measured value as held in the condition window.
     */
    private static class TraversalData {
        private BigDecimal targetValue;

        private BigDecimal value;

        public TraversalData(BigDecimal targetValue, BigDecimal value) {
            this.targetValue = targetValue;
            this.value = value;
        }

        public BigDecimal getTargetValue() {
            return targetValue;
        }

        public BigDecimal getValue() {
            return value;
        }
    }

    /**
     * One condition-stage result as held in a trigger window; interim entries are dropped from the
     * window's end when a final entry arrives.
     */
    private static class TriggerInputData {
        private BigDecimal conditionValue;

        private double conditionViolationLevel;

        private boolean interim;

        public TriggerInputData(double conditionViolationLevel,
                                BigDecimal conditionValue, boolean interim) {
            this.conditionViolationLevel = conditionViolationLevel;
            this.conditionValue = conditionValue;
            this.interim = interim;
        }

        public BigDecimal getConditionValue() {
            return conditionValue;
        }

        public double getConditionViolationLevel() {
            return conditionViolationLevel;
        }

        public boolean isInterim() {
            return interim;
        }
    }

    /**
     * Arguments are reversed so the highest violation level sorts first.
     */
    private static Comparator<TriggerInputData> DECREASING_VIOLATION_LEVEL_COMPARATOR = new Comparator<TriggerInputData>() {

        public int compare(TriggerInputData o1, TriggerInputData o2) {
            return Double.compare(o2.getConditionViolationLevel(), o1
                    .getConditionViolationLevel());
        }
    };

    /**
     * Base of the trigger stage: condition results are added to a lazily built trigger window
     * whose listener, supplied by each subclass, computes the SLA level.
     */
    private abstract class TriggerCalculation {

        private Window<TriggerInputData> triggerWindow;

        protected Window<TriggerInputData> getTriggerWindow() {
            if (triggerWindow == null) {
                triggerWindow = createTriggerWindow();
            }
            return triggerWindow;
        }

        protected abstract Window<TriggerInputData> createTriggerWindow();

        protected void triggerInput(long time, TriggerInputData triggerData) {
            getTriggerWindow().add(time, triggerData);
        }

        public long getOldestRelevantTime(long endTime) {
            return getTriggerWindow().getOldestRelevantTime(endTime);
        }
    }

    /**
     * Single scope or metric unit 8 uses a count window of size 1, so each traversal is judged
     * alone; other scopes aggregate over a sliding or fixed time window from the condition's
     * settings.
     */
    protected Window<TraversalData> createConditionWindow() {
        Window.Listener<TraversalData> conditionWindowListener = createConditionWindowListener();
        Window<TraversalData> rc;
        if (condition.getScope().equals(SLACondition.SCOPE_SINGLE)
                || metricUnit == 8) {
            // look at each value individually
            rc = new CountWindow<TraversalData>(conditionWindowListener, 1);
        } else {
            rc = getTimeWindow(conditionWindowListener,
                    condition.getRollingTime().booleanValue(), condition
                            .getTimeCount().intValue(), condition.getTimeUnit()
                            .intValue());
        }
        return rc;
    }

    /**
     * A fixed window takes only the unit, so count matters only when slidingWindow is true.
     */
    protected <V> Window<V> getTimeWindow(Window.Listener<V> listener, boolean slidingWindow,
                                          int count, int unit) {
        if (slidingWindow) {
            return new SlidingTimeWindow<V>(listener, unit, count);
        }
        return new FixedTimeWindow<V>(listener, unit);
    }

    /**
     * Same choice of window, with rolling flag, count and unit read from the trigger.
     */
    protected <V> Window<V> getTimeWindow(Window.Listener<V> listener, SLATrigger trigger) {
        return getTimeWindow(listener, trigger.getRollingTime().booleanValue(), trigger.getTimeCount()
                .intValue(), trigger.getTimeUnit().intValue());
    }

    /**
     * Keeps a running sum and count of the values in the condition window, adjusted as values
     * enter and leave, so sum and average need no rescan of the window.
     */
    protected Window.Listener<TraversalData> createConditionWindowListener() {
        return new Window.Listener<TraversalData>() {
            private TraversalData lastData;

            private BigDecimal valueAccumulator = ZERO;

            private int valueCount;

            public void schedule(long time, Window.Task task) {
                scheduleWindowTask(time, task);
            }

            public void valueAdded(Window<TraversalData> window, TraversalData value) {
                lastData = value;
                valueAccumulator = valueAccumulator.add(value.getValue());
                valueCount++;
            }

            // Only the sum and count are adjusted; lastData keeps the newest traversal even after
            // it leaves.
            public void valueRemoved(Window<TraversalData> window, TraversalData value) {
                valueAccumulator = valueAccumulator.subtract(value.getValue());
                valueCount--;
            }

            public void windowUpdated(Window<TraversalData> window, long time,
                                      boolean interim) {
                final String METHOD_NAME = "windowUpdated";
                // The target always comes from the most recent traversal added.
                BigDecimal targetValue = lastData.getTargetValue();
                BigDecimal value;

                if (condition.getScope().equals(SLACondition.SCOPE_SINGLE)
                        || metricUnit == 8) {
                    value = lastData.getValue();
                } else if (condition.getScope().equals(SLACondition.SCOPE_SUM)) {
                    value = valueAccumulator;
                } else if (condition.getScope().equals(SLACondition.SCOPE_AVERAGE)) {
                    // Values 2, 3 and 7 give 12 / 3 = 4; the quotient is computed in double and
                    // converted to BigDecimal, so it is not an exact decimal. An empty window
                    // averages to zero.
                    if (valueCount != 0) {
                        value = new BigDecimal(valueAccumulator
                                .doubleValue()
                                / valueCount);
                    } else {
                        value = ZERO;
                    }
                } else {
                    throw new IllegalStateException("Unknown scope type "
                            + condition.getScope());
                }

                double conditionViolationLevel = MetricRuntime.getViolationLevel(metricUnit,
                        condition, targetValue, value);

                if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "condition window updated "
                                          + new Date(time) + " interim="
                                          + interim + " violationLevel="
                                          + conditionViolationLevel);
                }
                // Each condition update becomes one trigger input stamped with the update time.
                getCalculation().triggerInput(
                        time,
                        new TriggerInputData(conditionViolationLevel,
                                value, interim));
            }
        };
    }

    /**
     * Shared logic for triggers that count violating inputs in a window.
     */
    private abstract class CountTriggerCalculation extends
            TriggerCalculation {
        /**
         * Sorts a copy of the window's inputs from most to least violating. For the first a of
         * them, each violation adds 1 and each non-violation adds its own level; if violations
         * reach a the level is violationCount / a, otherwise the partial sum / a.
         */
        protected void calculateCountSLA(Window<TriggerInputData> window, long time,
                                         boolean interim, int a,
                                         boolean useConditionViolationLevel) {
            List<TriggerInputData> inputs = CollectionsFactory.newArrayList(window.getContents());

            double slaViolationLevel;

            BigDecimal conditionValue;

            // Returning here also keeps the divisions by a below from ever dividing by zero or a
            // negative.
            if (inputs.size() == 0 || a <= 0) {
                slaViolationLevel = 0.0D;
                conditionValue = ZERO;
            } else {
                // The reported value comes from the newest input and is read before sorting
                // reorders the list.
                conditionValue = inputs.get(inputs.size() - 1)
                        .getConditionValue();

                // sort from most to least violating
                Collections.sort(inputs, DECREASING_VIOLATION_LEVEL_COMPARATOR);

                int violationCount = 0;
                double lastConditionViolationLevel = 0;
                int count = 0;
                double clampedViolationLevelSums = 0.0D;
                for (TriggerInputData input : inputs) {
                    if (MetricRuntime.isViolation(input
                            .getConditionViolationLevel())) {
                        lastConditionViolationLevel = input
                                .getConditionViolationLevel();
                        violationCount += 1;
                        // If only the first of three sorted inputs violates and the next has level
                        // 0.4, then with a = 2 the sum is 1 + 0.4 = 1.4 and the level 0.7.
                        if (count < a) {
                            clampedViolationLevelSums += 1.0D;
                        }
                    } else {
                        if (count < a) {
                            clampedViolationLevelSums += input
                                    .getConditionViolationLevel();
                        }
                    }
                    count += 1;
                }

                // Gives the level of the least violating violation, or 0 when none violates; with
                // a one-entry window this is the sole input's level only if it violates.
                if (useConditionViolationLevel) {
                    slaViolationLevel = lastConditionViolationLevel;
                } else {
                    // Three violations with a = 2 give 3 / 2 = 1.5, so levels of 1 or more mean
                    // the count was met.
                    if (violationCount >= a) {
                        slaViolationLevel = (double) violationCount / a;
                    } else {
                        slaViolationLevel = clampedViolationLevelSums / a;
                    }
                }
            }
            slaUpdate(time, slaViolationLevel, conditionValue, interim);
        }


    }

    private abstract class PercentageTriggerCalculation extends
            CountTriggerCalculation {
        protected void calculatePercentageSLA(Window<TriggerInputData> window, long time,
                                              boolean interim, double percentage) {
            // The percentage becomes a count of the current window size, truncated: 25 percent of
            // 10 inputs gives 2, and 25 percent of 3 inputs gives 0, which reports level 0.
            int a = (int) (percentage * window.getContents().size() / 100);
            calculateCountSLA(window, time, interim, a, false);
        }
    }

    /**
     * Counts violations among the last b condition results and needs a of them.
     */
    private class AOfBCalculation extends CountTriggerCalculation {
        private int a;

        private int b; // limit

        protected AOfBCalculation(int a, int b) {
            this.a = a;
            this.b = b;
        }

        @Override
        protected Window<TriggerInputData> createTriggerWindow() {
            return new CountWindow<TriggerInputData>(new CollapsingWindowListener() {

                public void windowUpdated(Window<TriggerInputData> window, long time,
                                          boolean interim) {
                    // When b is 1, the sole input's own level is reported instead of a count
                    // ratio.
                    calculateCountSLA(window, time, interim, a, b == 1);
                }
            }, b);
        }
    }

    /**
     * Needs a violations among the condition results inside the trigger's time window.
     */
    private class AOverTimeCalculation extends CountTriggerCalculation {
        private SLATrigger trigger;

        private int a;

        protected AOverTimeCalculation(SLATrigger trigger) {
            this.trigger = trigger;
            a = trigger.getOccurrenceACount().intValue();
        }

        @Override
        protected Window<TriggerInputData> createTriggerWindow() {
            return getTimeWindow(new CollapsingWindowListener() {

                public void windowUpdated(Window<TriggerInputData> window, long time,
                                          boolean interim) {
                    calculateCountSLA(window, time, interim, a, false);
                }
            }, trigger);
        }
    }

    /**
     * Needs the given percentage of the condition results inside the trigger's time window to
     * violate.
     */
    private class PercentOverTimeCalculation extends
            PercentageTriggerCalculation {
        private SLATrigger trigger;

        private double percentage;

        protected PercentOverTimeCalculation(SLATrigger trigger) {
            this.trigger = trigger;
            percentage = trigger.getPercentage().doubleValue();
        }

        @Override
        protected Window<TriggerInputData> createTriggerWindow() {
            return getTimeWindow(new CollapsingWindowListener() {

                public void windowUpdated(Window<TriggerInputData> window, long time,
                                          boolean interim) {
                    calculatePercentageSLA(window, time, interim, percentage);
                }
            }, trigger);

        }
    }

    /**
     * Compares violation counts of the current time window with those of the window just before
     * it.
     */
    private abstract class TrendOverTimeCalculation extends TriggerCalculation {
        private SLATrigger trigger;

        private Window<TriggerInputData> previousWindow;

        protected TrendOverTimeCalculation(SLATrigger trigger) {
            this.trigger = trigger;
        }

        /**
         * violations1 is the previous window's count and violations2 the current one's.
         */
        protected abstract void calculateTrend(int violations1, int violations2,
                                               long time, boolean interim);

        @Override
        protected Window<TriggerInputData> createTriggerWindow() {
            // Two windows built from the same trigger settings: the trend compares violation
            // counts of previousWindow with those of the current window. The final values that
            // leave the current window go on into previousWindow; its own tasks run just after
            // the current window's tasks of the same time.
            previousWindow = getTimeWindow(new CollapsingWindowListener() {
                public void schedule(long time, Window.Task task) {
                    scheduleWindowTask(time + 1, task);
                }
            }, trigger);
            return getTimeWindow(new CollapsingWindowListener() {
                public void valueRemoved(Window<TriggerInputData> window,
                                         TriggerInputData value) {
                    // The value is filed under currentTime, the time of the traversal or task that
                    // caused the removal, not under its original time.
                    if (!value.isInterim()) {
                        previousWindow.add(currentTime, value);
                    }
                }

                public void windowUpdated(Window<TriggerInputData> window, long time,
                                          boolean interim) {
                    // The previous count is passed first; the subclasses' ratios depend on this
                    // order.
                    calculateTrend(countViolations(previousWindow),
                            countViolations(window), time, interim);
                }
            }, trigger);
        }

        /**
         * Counts the inputs MetricRuntime judges as violations.
         */
        protected int countViolations(Window<TriggerInputData> window) {
            int rc = 0;
            for (TriggerInputData input : window.getContents()) {
                if (MetricRuntime.isViolation(input
                        .getConditionViolationLevel())) {
                    rc++;
                }
            }
            return rc;
        }

    }

    private class PercentMoreOverTimeCalculation extends
            TrendOverTimeCalculation {
        private double percentage;

        protected PercentMoreOverTimeCalculation(SLATrigger trigger) {
            super(trigger);
            percentage = trigger.getPercentage().doubleValue();
        }

        @Override
        protected void calculateTrend(int violations1, int violations2, long time,
                                      boolean interim) {
            double slaViolationLevel;
            BigDecimal conditionValue;
            // A zero count on either side or a zero percentage reports level 0 and value zero,
            // which also avoids dividing by zero.
            if (violations1 == 0 || violations2 == 0 || percentage == 0) {
                slaViolationLevel = 0.0D;
                conditionValue = ZERO;
            } else {
                // Six previous violations and three current give ratio 2; with percentage 4 the
                // level is 0.5.
                double ratio = (double) violations1 / violations2;
                conditionValue = new BigDecimal(ratio);
                slaViolationLevel = ratio / percentage;
            }
            slaUpdate(time, slaViolationLevel, conditionValue, interim);
        }
    }

    private class PercentLessOverTimeCalculation extends
            TrendOverTimeCalculation {
        private double percentage;

        protected PercentLessOverTimeCalculation(SLATrigger trigger) {
            super(trigger);
            percentage = trigger.getPercentage().doubleValue();
        }

        @Override
        protected void calculateTrend(int violations1, int violations2, long time,
                                      boolean interim) {
            double slaViolationLevel;
            BigDecimal conditionValue;
            // The same zero cases as the other trend calculation report level 0 and value zero.
            if (violations1 == 0 || violations2 == 0 || percentage == 0) {
                slaViolationLevel = 0.0D;
                conditionValue = ZERO;
            } else {
                // The ratio is inverted here: three current and six previous violations give 0.5,
                // and with percentage 0.25 the level is 2.
                double ratio = (double) violations2 / violations1;
                conditionValue = new BigDecimal(ratio);
                slaViolationLevel = ratio / percentage;
            }
            slaUpdate(time, slaViolationLevel, conditionValue, interim);
        }
    }

    /**
     * When a non-interim value comes in, the trailing interim values in the
     * window get removed.
     */
    protected class CollapsingWindowListener extends
            Window.ListenerAdapter<TriggerInputData> {
        /**
         * Passes window timing into the processor's shared task queue.
         */
        public void schedule(long time, Window.Task task) {
            scheduleWindowTask(time, task);
        }

        /**
         * An interim input returns at once; for a final input, entries are removed from the
         * window's end until one that is not interim is reached.
         */
        public void valueAdded(Window<TriggerInputData> window,
                               TriggerInputData newInput) {
            if (newInput.isInterim()) {
                return;
            }

            // The newest could be an earlier interim or final, and a set of
            // interims generated from the older window.
            int pos;
            // pos falls below 0 once the window is empty, ending the loop.
            while (0 <= (pos = window.getContents().size() - 1)) {
                TriggerInputData input = window.get(pos);
                if (!input.isInterim()) {
                    return;
                }
                window.remove(pos);
            }
        }
    }

    /**
     * Receives each SLA result in the order the calculations produce it, with the interim flag of
     * the input that caused it.
     */
    public interface Callback {
        public void slaUpdate(long timestamp, double violationLevel,
                              BigDecimal value, boolean interim);
    }
}

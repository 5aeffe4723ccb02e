/*
 * Wraps another TimelineContentSink, passing every call through unchanged while recording which
 * process instance ids carry business data that satisfies all of the given filters. Business data
 * values are gathered into a map between instance events. Each instance event first judges the
 * gathered map against the filters on behalf of the instance id seen at the previous event, then
 * clears the map and remembers its own id, so values arriving after an event for one instance are
 * credited to that instance. close runs a final judgement with id 0 so the last instance is not
 * lost, and the matching ids are read afterwards through getMatchingInstanceIds.
 */
package com.alvilin.data.analysis.datasets;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataComparison;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class InstanceRecordingSink implements TimelineContentSink {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = InstanceRecordingSink.class.getName();

    private TimelineContentSink sink;
    /**
     * Holds only the HistoricalBusinessDataFilter entries taken from the constructor argument; an
     * empty list makes every instance with at least one business data value match.
     */
    private List<HistoricalBusinessDataFilter> businessDataFilters;

    /**
     * Instance id from the most recent event; zero or negative means no instance is waiting to be
     * judged, which is the state before the first event and after close.
     */
    private long lastInstanceId;
    /**
     * Field values received since the last instance event; a later value for the same field
     * replaces an earlier one.
     */
    private Map<String, Object> businessDataValues = CollectionsFactory.newHashMap();
    /**
     * Ids that have matched at least once; once added, an id is never removed.
     */
    private LongHashSet instanceIds = new LongHashSet();

    /**
     * Entries of any other type in filters are dropped without notice, so a mixed list of filter
     * kinds can be passed as is; a null list fails in the loop with a NullPointerException.
     */
    public InstanceRecordingSink(TimelineContentSink sink, List<Object> filters) throws AlraNoException {
        this.sink = sink;
        this.businessDataFilters = CollectionsFactory.newArrayList();
        for (Object o : filters) {
            if (o instanceof HistoricalBusinessDataFilter) {
                this.businessDataFilters.add((HistoricalBusinessDataFilter) o);
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so it is complete only after close has run the
     * final judgement.
     */
    public LongHashSet getMatchingInstanceIds() {
        return instanceIds;
    }

    public void open() {
        sink.open();
    }

    /**
     * Judging with id 0 flushes the data gathered for the last instance before the wrapped sink is
     * closed; afterwards lastInstanceId is 0, so a second close judges nothing.
     */
    public void close() {
        newEvent(0);
        sink.close();
    }

    /**
     * Values are only stored here; they are judged at the next instance event or at close.
     */
    public void businessData(String fieldName, int fieldType, Object value) {
        sink.businessData(fieldName, fieldType, value);
        businessDataValues.put(fieldName, value);
    }

    public void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId) {
        sink.instanceStarted(timestamp, processGuid, instanceId, snapshotId);
        newEvent(instanceId);
    }

    /**
     * Judges the values gathered since the previous event against the filters for lastInstanceId,
     * then starts a fresh collection for instanceId. For example, an event for instance 7, then
     * business data status=open, then an event for instance 9 tests status=open on behalf of 7.
     */
    private void newEvent(long instanceId) {
        // An id already recorded is not rechecked, so one matching block of data is enough even if
        // later blocks for the same id would fail.
        if (lastInstanceId > 0 && !businessDataValues.isEmpty() && !instanceIds.contains(lastInstanceId)) {
            if (matchesBusinessDataFilters(businessDataValues)) {
                this.instanceIds.add(lastInstanceId);
            }
        }

        // Cleared even when nothing was judged, so data never carries over from one instance to
        // the next.
        businessDataValues.clear();
        lastInstanceId = instanceId;
    }

    /**
     * Every filter must pass; a filter whose field is absent from the map fails the whole check,
     * and an empty filter list returns true.
     */
    private boolean matchesBusinessDataFilters(Map<String, Object> values) {
        for (HistoricalBusinessDataFilter filter : businessDataFilters) {
            String fieldName = filter.getTrackedField();
            if (!values.containsKey(fieldName)) {
                return false;
            }

            Object value = values.get(fieldName);
            String filterValue = filter.getValue();
            HistoricalBusinessDataComparison comparison = filter.getComparison();

            if (!matchesSingleFilter(value, comparison, filterValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Strings compare against the filter text, Numbers compare as doubles, and any other value
     * type, including null, never matches. String ordering uses compareTo, so it is lexicographic:
     * "10" sorts before "9".
     */
    private boolean matchesSingleFilter(Object value, HistoricalBusinessDataComparison comparison, String filterValue) {
        // NaN unless the value is numeric and the filter value parses as a number
        double numberValue = Double.NaN;
        double numberFilterValue = Double.NaN;
        // Integer 5 against filter text "5.0" gives 5.0 on both sides, so EQUAL holds; against
        // "abc" the filter value stays NaN.
        if (value instanceof Number) {
            numberValue = ((Number) value).doubleValue();
            try {
                numberFilterValue = Double.parseDouble(filterValue);
            } catch (NumberFormatException nfe) {
                // don't care, will stay NaN
            }
        }

        switch (comparison) {
            case EQUAL:
                if (value instanceof String) {
                    return value.equals(filterValue);
                } else if (value instanceof Number) {
                    // With a NaN filter value this is false.
                    return numberValue == numberFilterValue;
                } else {
                    return false;
                }
            case NOT_EQUAL:
                if (value instanceof String) {
                    return !value.equals(filterValue);
                } else if (value instanceof Number) {
                    // Any comparison with NaN is unequal, so a Number with an unparseable filter
                    // value passes NOT_EQUAL.
                    return numberValue != numberFilterValue;
                } else {
                    return false;
                }
            case GREATER:
                if (value instanceof String) {
                    return ((String) value).compareTo(filterValue) > 0;
                } else if (value instanceof Number) {
                    // A NaN on either side makes this and the other ordering comparisons false.
                    return numberValue > numberFilterValue;
                } else {
                    return false;
                }
            case GREATER_EQUAL:
                if (value instanceof String) {
                    return ((String) value).compareTo(filterValue) >= 0;
                } else if (value instanceof Number) {
                    return numberValue >= numberFilterValue;
                } else {
                    return false;
                }
            case LESS:
                if (value instanceof String) {
                    return ((String) value).compareTo(filterValue) < 0;
                } else if (value instanceof Number) {
                    return numberValue < numberFilterValue;
                } else {
                    return false;
                }
            case LESS_EQUAL:
                if (value instanceof String) {
                    return ((String) value).compareTo(filterValue) <= 0;
                } else if (value instanceof Number) {
                    return numberValue <= numberFilterValue;
                } else {
                    return false;
                }
            // Comparison kinds not handled above never match.
            default:
                return false;
        }

    }

    /**
     * Like every instance event below, forwards first and then calls newEvent, which judges the
     * data gathered for the previous instance, not for this one.
     */
    public void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId) {
        sink.instanceCompleted(timestamp, processGuid, instanceId, duration, snapshotId);
        newEvent(instanceId);
    }

    public void instanceFailed(long timestamp, String processGuid, long instanceId, long duration, String error, String stacktrace, String processSnapshotId) {
        sink.instanceFailed(timestamp, processGuid, instanceId, duration, error, stacktrace, processSnapshotId);
        newEvent(instanceId);
    }

    public void processItemStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId) {
        sink.processItemStarted(timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, localProcessSnapshotId);
        newEvent(instanceId);
    }

    public void processItemCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId) {
        sink.processItemCompleted(timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);
        newEvent(instanceId);
    }

    public void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup, long userId, String slaGuid, String metricGuid, boolean violated, double value, String localProcessSnapshotId, String rootSnapshotId) {
        sink.processItemSLAThresholdTraversal(timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, assignedGroup, userId, slaGuid, metricGuid, violated, value, localProcessSnapshotId, rootSnapshotId);
        newEvent(instanceId);
    }

    public void taskCreated(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
        sink.taskCreated(timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, localProcessSnapshotId);
        newEvent(instanceId);
    }

    public void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId) {
        sink.taskStarted(timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, waitDuration, localProcessSnapshotId);
        newEvent(instanceId);
    }

    public void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId) {
        sink.taskCompleted(timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
        newEvent(instanceId);
    }

    public void timingIntervalStarted(long timestamp, String processGuid, long instanceId, long timingIntervalId, String startLocalProcessGuid, String startProcessItemId, long timingIntervalInstanceId, String startLocalProcessSnapshotId) {
        sink.timingIntervalStarted(timestamp, processGuid, instanceId, timingIntervalId, startLocalProcessGuid, startProcessItemId, timingIntervalInstanceId, startLocalProcessSnapshotId);
        newEvent(instanceId);
    }

    public void timingIntervalCompleted(long timestamp, String processGuid, long instanceId, long timingIntervalId, String startLocalProcessGuid, String startProcessItemId, long timingIntervalInstanceId, String endLocalProcessGuid, String endProcessItemId, long duration, String endLocalProcessSnapshotId) {
        sink.timingIntervalCompleted(timestamp, processGuid, instanceId, timingIntervalId, startLocalProcessGuid, startProcessItemId, timingIntervalInstanceId, endLocalProcessGuid, endProcessItemId, duration, endLocalProcessSnapshotId);
        newEvent(instanceId);
    }

    public void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId) {
        sink.flowTraversed(timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, flowId, localProcessSnapshotId);
        newEvent(instanceId);
    }


    /* TimelineContentSink requirements */

    public void newSession() {
        // Forwarded only; gathered values and lastInstanceId are kept across sessions.
        sink.newSession();
    }

}

/*
 * Checks that InstanceRecordingSink passes every event on to a CompressedTimelineWriter and also
 * collects the ids of instances whose business data pass all of its historical business data
 * filters. Four instances are started with amount and region values. The matching id set is then
 * checked, and the events are played back from the same in-memory store through a proxy processor
 * to confirm that all of them were written.
 */
package com.alvilin.data.analysis.datasets;

import com.alvilin.data.analysis.datasets.compressed.ByteStore;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataComparison;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class InstanceRecordingSinkTest {

    /**
     * Base time in milliseconds; each instance starts a whole number of seconds after it.
     */
    private static final long T0 = 1600000000000L;

    @Test
    public void instancesWhoseBusinessDataMatchAllFiltersAreRecorded() throws Exception {
        ByteStore store = new InMemoryLimitByteStore();
        // The third entry is a plain String rather than a filter; the sink is expected to cope
        // with it, since the test builds the sink and runs it to the end.
        InstanceRecordingSink sink = new InstanceRecordingSink(new CompressedTimelineWriter(store), Arrays.<Object>asList(
                new HistoricalBusinessDataFilter("amount", HistoricalBusinessDataComparison.GREATER_EQUAL, "100"),
                new HistoricalBusinessDataFilter("region", HistoricalBusinessDataComparison.NOT_EQUAL, "north"),
                "not a business data filter"));
        sink.open();
        // Traced against the filters (amount >= 100, region != north): 150/south passes both; 99.5
        // fails on amount; 100/north passes on amount but fails on region; 200/west passes. Ids 1
        // and 4 match.
        String[][] data = {{"150", "south"}, {"99.5", "south"}, {"100", "north"}, {"200", "west"}};
        for (int i = 0; i < data.length; i++) {
            long id = i + 1;
            sink.instanceStarted(T0 + id * 1000, "P", id, "S");
            // The second argument is a type code: 1 for the Double amount and 0 for the String
            // region.
            sink.businessData("amount", 1, Double.valueOf(data[i][0]));
            sink.businessData("region", 0, data[i][1]);
        }
        sink.instanceCompleted(T0 + 9000, "P", 1, 8000, "S");
        // This comes after instance 1's completion. "east" would pass the region filter anyway, so
        // the expected id set stays {1, 4}.
        sink.businessData("region", 0, "east");
        sink.close();

        LongHashSet ids = sink.getMatchingInstanceIds();
        assertTrue(ids.contains(1));
        assertFalse(ids.contains(2));
        assertFalse(ids.contains(3));
        assertTrue(ids.contains(4));

        final List<Object> played = new ArrayList<Object>();
        // For instance events the processor receives the instance id at argument index 3. The
        // business data is not played here, so only the five instance events are logged.
        new CompressedTimelineReader(store).getCursor(null, null).playEventsForward((DatasetProcessor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DatasetProcessor.class}, (p, m, a) -> played.add(a[3])), null);
        // All four starts are recorded, including instances that failed the filters, followed by
        // instance 1's completion.
        assertEquals(Arrays.<Object>asList(1L, 2L, 3L, 4L, 1L), played);
    }
}

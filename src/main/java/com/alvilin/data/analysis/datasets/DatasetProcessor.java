/*
 * Callback interface through which a TimelineCursor hands each played event to its consumer, one
 * method per event kind, each with that event's EventContext. Business data is reached by passing
 * a BusinessDataProcessor to EventContext.playBusinessData. Only those callbacks can end a replay,
 * by returning false, since every event method here returns void.
 */
package com.alvilin.data.analysis.datasets;

import com.alvilin.data.analysis.datasets.Timeline.EventContext;

/**
 * Receives the events a timeline cursor plays. Timestamps are in milliseconds.
 */
public interface DatasetProcessor {

   void instanceStarted(EventContext context, long timestamp, String processGuid, long instanceId,
                        String snapshotId);

   void instanceCompleted(EventContext context, long timestamp, String processGuid, long instanceId,
                          long duration, String snapshotId);

   /**
    * Besides the elapsed duration, a failure carries the recorded error text and stack trace.
    */
   void instanceFailed(EventContext context, long timestamp, String processGuid, long instanceId, long duration,
                       String error, String stacktrace, String snapshotId);

   /**
    * Item events name the top-level process and snapshot as well as the local process, item and
    * local snapshot where the item sits; itemInstanceId is passed again to processItemCompleted.
    */
   void processItemStarted(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                           long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
                           String localProcessSnapshotId);

   void processItemCompleted(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                             long instanceId, long itemInstanceId, String localProcessGuid, String processItemId,
                             long duration, String localProcessSnapshotId);

   void taskCreated(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                    long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId,
                    String assignedGroup, String localProcessSnapshotId);

   void taskStarted(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                    long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId,
                    String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId);

   void taskCompleted(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                      long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId,
                      String assignedGroup, long userId, long execDuration, long totalDuration,
                      String localProcessSnapshotId);

   /**
    * Reports an item crossing an SLA threshold: violated tells whether the crossing counts as a
    * violation and value is the metric value passed with it. Only this callback also carries a
    * root snapshot id.
    */
   void processItemSLAThresholdTraversal(EventContext context, long timestamp, String processGuid,
                                         String processSnapshotId, long instanceId, long itemInstanceId,
                                         String localProcessGuid, String processItemId, String assignedGroup,
                                         long userId, String slaGuid, String metricGuid, boolean violated,
                                         double value, String localProcessSnapshotId, String rootSnapshotId);

   /**
    * Flow events carry a flowId in place of an item id; EventQuery.acceptsFlowId is the matching
    * filter.
    */
   void flowTraversed(EventContext context, long timestamp, String processGuid, String processSnapshotId,
                      long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId);

   /**
    * Receives the business data of one event. Each method returns false to stop the replay.
    */
   interface BusinessDataProcessor {

      /**
       * kpiData and the double overload of businessData take the same arguments, so the method
       * called is what tells a KPI value from plain business data.
       */
      boolean kpiData(String name, double value);

      boolean businessData(String name, double value);

      boolean businessData(String name, String value);

      /**
       * A date, in milliseconds.
       */
      boolean businessData(String name, long value);

      void businessDataComplete();
   }
}

/*
 * Push interface for timeline content, with event methods that mirror the DatasetProcessor
 * callbacks of the same names but take no EventContext. Business data therefore arrives through
 * separate businessData calls, and the sink must remember the last event it was given in order to
 * attach that data to it. Besides the DatasetProcessor events, the sink also receives timing
 * interval starts and completions, and newSession splits the content into sessions.
 */
package com.alvilin.data.analysis.datasets;

/**
 * Receives the events of a timeline in time order, session by session. Business data reported
 * after an event belongs to that event.
 */
public interface TimelineContentSink {

   void open();

   void close();

   void newSession();

   /**
    * @param fieldType 0 string, 1 double, 2 date, 3 KPI double
    */
   void businessData(String fieldName, int fieldType, Object value);

   /**
    * Each event method takes the same values, in the same order, as the DatasetProcessor callback
    * of the same name, only without the leading context.
    */
   void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId);

   void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId);

   /**
    * Here the snapshot parameter is named processSnapshotId, while instanceStarted and
    * instanceCompleted call it snapshotId; in all three it comes last.
    */
   void instanceFailed(long timestamp, String processGuid, long instanceId, long duration, String error,
                       String stacktrace, String processSnapshotId);

   void processItemStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                           long itemInstanceId, String localProcessGuid, String processItemId,
                           String localProcessSnapshotId);

   void processItemCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                             long itemInstanceId, String localProcessGuid, String processItemId, long duration,
                             String localProcessSnapshotId);

   /**
    * The violated flag and value describe the crossing. Both the local snapshot id and the root
    * snapshot id come at the end, as they do in the DatasetProcessor callback.
    */
   void processItemSLAThresholdTraversal(long timestamp, String processGuid, String processSnapshotId,
                                         long instanceId, long itemInstanceId, String localProcessGuid,
                                         String processItemId, String assignedGroup, long userId, String slaGuid,
                                         String metricGuid, boolean violated, double value,
                                         String localProcessSnapshotId, String rootSnapshotId);

   void taskCreated(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                    String localProcessGuid, String processItemId, long serviceId, long taskId,
                    String assignedGroup, String localProcessSnapshotId);

   void taskStarted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                    String localProcessGuid, String processItemId, long serviceId, long taskId,
                    String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId);

   void taskCompleted(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                      String localProcessGuid, String processItemId, long serviceId, long taskId,
                      String assignedGroup, long userId, long execDuration, long totalDuration,
                      String localProcessSnapshotId);

   /**
    * The start names the local process, item and local snapshot where the interval begins.
    * timingIntervalId and timingIntervalInstanceId are passed again to timingIntervalCompleted.
    */
   void timingIntervalStarted(long timestamp, String processGuid, long instanceId, long timingIntervalId,
                              String startLocalProcessGuid, String startProcessItemId,
                              long timingIntervalInstanceId, String startLocalProcessSnapshotId);

   /**
    * The completion repeats the start's ids and adds the end's local process, item and local
    * snapshot plus the duration. It carries only the end's local snapshot id, not the start's.
    */
   void timingIntervalCompleted(long timestamp, String processGuid, long instanceId, long timingIntervalId,
                                String startLocalProcessGuid, String startProcessItemId,
                                long timingIntervalInstanceId, String endLocalProcessGuid,
                                String endProcessItemId, long duration, String endLocalProcessSnapshotId);

   /**
    * Flow events have no duration and no item id, only the flowId.
    */
   void flowTraversed(long timestamp, String processGuid, String processSnapshotId, long instanceId,
                      String localProcessGuid, String flowId, String localProcessSnapshotId);
}

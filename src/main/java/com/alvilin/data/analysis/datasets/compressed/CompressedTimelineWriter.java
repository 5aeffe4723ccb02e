/*
 * Encodes a stream of timeline events into a bit-packed layout on a ByteStore, grouped into
 * sessions that each own a fresh set of value dictionaries. open() creates the BitOutput and the
 * first session. Each event callback then writes a timestamp delta, an event type and
 * dictionary-coded identifiers through the current Session, and some callbacks append durations
 * directly to the shared BitOutput. newSession() ends the current session at an aligned offset and
 * starts the next one there. close() must come last: it ends the open session, writes a table of
 * session summaries, and then a fixed-width trailer giving the table's offset and the overall time
 * range.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a compressed timeline to a ByteStore.
 */
public class CompressedTimelineWriter implements TimelineContentSink {

   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = CompressedTimelineWriter.class.getName();

   private ByteStore store;
   private BitOutput out;
   /**
    * Sessions in creation order; close() writes their summaries in this same order, so a summary's
    * position in the table matches its session's position in the stream.
    */
   private List<Session> sessions = CollectionsFactory.newArrayList();
   /**
    * The session that currently receives events; closeSession() sets it to null, so events must
    * arrive between open() and close().
    */
   private Session session;
   /**
    * Both stay -1 until close() runs with an open output; after that they hold the overall time
    * range in the units produced by Wire.shrinkDate.
    */
   private long minimumTime = -1;
   private long maximumTime = -1;

   public CompressedTimelineWriter(ByteStore store) {
      this.store = store;
   }

   /**
    * Must be called before any event callback, since those write through out and session; the
    * first session records start offset 0.
    */
   public void open() {
      out = new BitOutput(store);
      newSession();
   }

   public void close() {
      String METHOD_NAME = "close";
      if (out != null) {
         // firstTime starts at Long.MAX_VALUE so that the first session with events replaces it
         // through Math.min; lastTime starts at 0 for Math.max.
         long firstTime = Long.MAX_VALUE;
         long lastTime = 0;
         int sessionTableOffset = 0;
         // Closing the last session aligns the output, and the offset it returns is where the
         // session table begins; the trailer records that offset.
         if (session != null)
            sessionTableOffset = closeSession();
         int count = 0;
         // The session count is written in 16 bits, so 65536 or more sessions cannot be
         // represented and are rejected before anything is written.
         if (sessions.size() >= 65536) throw new IllegalStateException("Too many sessions");
         out.write(sessions.size(), 16);
         for (Session session : sessions) {
            session.writeSummary();
            // A firstTimestamp of 0 marks a session with no events, and such a session is left out
            // of the time range.
            if (session.getFirstTimestamp() != 0) {
               firstTime = Math.min(firstTime, session.getFirstTimestamp());
               lastTime = Math.max(lastTime, session.getLastTimestamp());
            }
            if (logger.isLoggable(Level.FINE)) {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Session " + count);
               session.printStats();
            }
            count++;
         }
         // Sessions also start at offsets returned by align(), so the trailer begins at an aligned
         // position in the same way.
         out.align();
         // trailer: marker, session table offset, time range
         out.write(12245589, 32);
         out.write(sessionTableOffset, 32);
         // With no timed events firstTime is still Long.MAX_VALUE and lastTime is 0, so both
         // fields are written as 0 instead of an inverted range.
         if (firstTime > lastTime)
            firstTime = lastTime;
         out.write(firstTime, 64);
         out.write(lastTime, 64);
         out.close();

         minimumTime = firstTime;
         maximumTime = lastTime;
      }
      // Clearing out makes a second close() skip all writing, and it leaves the minimum and
      // maximum from the first call unchanged.
      out = null;
   }

   public long getMinimumTime() {
      return minimumTime;
   }

   public long getMaximumTime() {
      return maximumTime;
   }


   /**
    * The aligned end of the current session becomes the start offset of the new one. For example,
    * a session ending at offset 4096 makes the next summary record 4096. Each new session starts
    * with empty dictionaries, so repeated values are not shared across sessions.
    */
   public void newSession() {
      int offset = 0;
      if (session != null)
         offset = closeSession();
      openSession(offset);
   }

   private void openSession(int offset) {
      session = new Session(offset);
      sessions.add(session);
   }

   /**
    * Writes the session's end-of-stream record, aligns the output and returns the aligned offset,
    * which is used as the next session's start or as the session table offset.
    */
   private int closeSession() {
      session.close();
      int end = out.align();
      session = null;
      return end;
   }

   /**
    * Business data goes into the current session as its own record. A date value is encoded
    * relative to the timestamp of the latest event.
    */
   public void businessData(String fieldName, int fieldType, Object value) {
      session.writeBusinessData(fieldName, fieldType, value);
   }

   public void instanceStarted(long timestamp, String processGuid, long instanceId, String snapshotId) {
      session.event(timestamp, EventType.InstanceStarted, processGuid, instanceId, snapshotId);
   }

   /**
    * The duration is written straight to the shared output, right after the event's identifier
    * fields, so within each record the order of writes is the order in the stream.
    */
   public void instanceCompleted(long timestamp, String processGuid, long instanceId, long duration, String snapshotId) {
      session.event(timestamp, EventType.InstanceCompleted, processGuid, instanceId, snapshotId);
      out.writeDuration(duration);
   }

   public void instanceFailed(long timestamp,
                              String processGuid,
                              long instanceId,
                              long duration,
                              String error,
                              String stacktrace,
                              String processSnapshotId) {
      session.event(timestamp, EventType.InstanceFailed, processGuid, instanceId, processSnapshotId);
      out.writeDuration(duration);
      // error text and stack trace are not stored
      error = "";
      stacktrace = "";
      out.writeString(error);
      out.writeString(stacktrace);
   }

   /**
    * Uses the extended event form: process id, instance id and process snapshot, then local
    * process id, local snapshot and item id, followed by the item instance id as a small long.
    */
   public void processItemStarted(long timestamp,
                                  String processGuid,
                                  String processSnapshotId,
                                  long instanceId,
                                  long itemInstanceId,
                                  String localProcessGuid,
                                  String processItemId,
                                  String localProcessSnapshotId) {
      session.event(timestamp, EventType.ProcessItemStarted, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.writeItemInstanceId(itemInstanceId);
   }
    public void processItemCompleted(long timestamp,
                                    String processGuid,
                                    String processSnapshotId,
                                    long instanceId,
                                    long itemInstanceId,
                                    String localProcessGuid,
                                    String processItemId,
                                    long duration,
                                    String localProcessSnapshotId) {
      session.event(timestamp, EventType.ProcessItemCompleted, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.writeItemInstanceId(itemInstanceId);
      out.writeDuration(duration);
   }

   /**
    * Layout: extended event fields, then the item instance id, then the SLA details written by
    * Session.processItemSLAThresholdTraversal.
    */
   public void processItemSLAThresholdTraversal(long timestamp,
                                                String processGuid,
                                                String processSnapshotId,
                                                long instanceId,
                                                long itemInstanceId,
                                                String localProcessGuid,
                                                String processItemId,
                                                String assignedGroup,
                                                long userId,
                                                String slaGuid,
                                                String metricGuid,
                                                boolean violated,
                                                double value,
                                                String localProcessSnapshotId, String rootSnapshotId) {
      session.event(timestamp, EventType.SLAEvaluated, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.writeItemInstanceId(itemInstanceId);
      session.processItemSLAThresholdTraversal(assignedGroup, userId, slaGuid, metricGuid, violated, value, rootSnapshotId);
   }

   /**
    * After the extended event fields come the service id (dictionary), the task id (small long)
    * and the assigned group (dictionary).
    */
   public void taskCreated(long timestamp,
                           String processGuid,
                           String processSnapshotId,
                           long instanceId,
                           String localProcessGuid,
                           String processItemId,
                           long serviceId,
                           long taskId,
                           String assignedGroup,
                           String localProcessSnapshotId) {
      session.event(timestamp, EventType.TaskCreated, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.task(serviceId, taskId, assignedGroup);
   }

   /**
    * Adds the user id and then the wait duration after the task fields written for taskCreated.
    */
   public void taskStarted(long timestamp,
                           String processGuid,
                           String processSnapshotId,
                           long instanceId,
                           String localProcessGuid,
                           String processItemId,
                           long serviceId,
                           long taskId,
                           String assignedGroup,
                           long userId,
                           long waitDuration,
                           String localProcessSnapshotId) {
      session.event(timestamp, EventType.TaskStarted, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.task(serviceId, taskId, assignedGroup);
      session.writeUserId(userId);
      out.writeDuration(waitDuration);
   }

   /**
    * Writes execDuration before totalDuration, and both follow the user id.
    */
   public void taskCompleted(long timestamp,
                             String processGuid,
                             String processSnapshotId,
                             long instanceId,
                             String localProcessGuid,
                             String processItemId,
                             long serviceId,
                             long taskId,
                             String assignedGroup,
                             long userId,
                             long execDuration,
                             long totalDuration,
                             String localProcessSnapshotId) {
      session.event(timestamp, EventType.TaskCompleted, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, localProcessSnapshotId);
      session.task(serviceId, taskId, assignedGroup);
      session.writeUserId(userId);
      out.writeDuration(execDuration);
      out.writeDuration(totalDuration);
   }

   public void timingIntervalStarted(long timestamp,
                                     String processGuid,
                                     long instanceId,
                                     long timingIntervalId,
                                     String startLocalProcessGuid,
                                     String startProcessItemId,
                                     long timingIntervalInstanceId,
                                     String startLocalProcessSnapshotId) {
      throw new UnsupportedOperationException();
   }

   public void timingIntervalCompleted(long timestamp,
                                       String processGuid,
                                       long instanceId,
                                       long timingIntervalId,
                                       String startLocalProcessGuid,
                                       String startProcessItemId,
                                       long timingIntervalInstanceId,
                                       String endLocalProcessGuid,
                                       String endProcessItemId,
                                       long duration,
                                       String endLocalProcessSnapshotId) {
      throw new UnsupportedOperationException();
   }

    /**
     * Uses the short event form, with no item id, followed by the local process id, the local
     * snapshot id and the flow id.
     */
    public void flowTraversed(long timestamp,
                              String processGuid,
                              String processSnapshotId, long instanceId,
                              String localProcessGuid,
                              String flowId,
                              String localProcessSnapshotId) {
      session.event(timestamp, EventType.FlowTraversed, processGuid, instanceId, processSnapshotId);
      session.flow(localProcessGuid, localProcessSnapshotId, flowId);
   }

   /**
    * A compression session.
    * Writes the session information and maintains the session compression contexts.
    */
   private class Session {

      /**
       * Offset where this session's data begins, as returned by closeSession(), or 0 for the first
       * session; writeSummary() stores it.
       */
      private int start;
      /**
       * Bitmask of the event types seen in this session, with one bit per EventType ordinal.
       */
      private int eventTypes;
      /**
       * A value of 0 means no event has been written yet. The field serves both as the base for
       * the next timestamp delta and as the first-event test.
       */
      private long lastTimestamp;
      private long firstTimestamp;

      /**
       * processIdDictionary also codes local process ids, and snapshotIdDictionary codes process,
       * local and root snapshot ids, so a value seen in any of those roles is coded against the
       * same context.
       */
      private OutputStringDictionary processIdDictionary = new OutputStringDictionary("ProcessId");
      private OutputStringDictionary snapshotIdDictionary = new OutputStringDictionary("SnapshotId");
      private OutputLongDictionary instanceIdDictionary = new OutputLongDictionary("InstanceId");

      private OutputStringDictionary businessDataFieldDictionary = new OutputStringDictionary("BusinessDataField");
      private OutputStringDictionary processItemIdDictionary = new OutputStringDictionary("ProcessItemId");
      private OutputStringDictionary trackedStringDictionary = new OutputStringDictionary("TrackedString");
      private OutputStringDictionary assignedGroupDictionary = new OutputStringDictionary("AssignedGroup");
      private OutputStringDictionary slaGuidDictionary = new OutputStringDictionary("SLAGuid");
      private OutputStringDictionary metricGuidDictionary = new OutputStringDictionary("MetricGUID");
      private OutputLongDictionary userIdDictionary = new OutputLongDictionary("UserId");
      private OutputLongDictionary serviceIdDictionary = new OutputLongDictionary("ServiceId");
      private OutputStringDictionary flowIdDictionary = new OutputStringDictionary("FlowId");

      public Session(int start) {
         this.start = start;
      }

      /**
       * Writes one event record: a 1 flag bit (except for the first event), the timestamp delta,
       * the event type in Wire.EVENT_BITS bits, and then the process, instance and snapshot ids
       * through their dictionaries.
       */
      public void event(long timestamp, EventType eventType, String processGuid, long instanceId, String snapshotId) {
         timestamp = Wire.shrinkDate(timestamp);
         // Deltas are written without a sign, so a decreasing timestamp is rejected, while an
         // equal timestamp is allowed and gives a delta of 0.
         if (timestamp < lastTimestamp)
            throw new IllegalArgumentException("Events within a session must be in increasing time order");
         // The first event writes no flag bit and its delta is measured from 0. Later events start
         // with a 1 bit, which sets them apart from business data records, which start with a 0
         // bit.
         if (lastTimestamp == 0)
            firstTimestamp = timestamp;
         else
            out.write(1, 1);
         eventTypes |= 1 << eventType.ordinal();
         long delta = timestamp - lastTimestamp;
         writeTimestampDelta(delta);
         lastTimestamp = timestamp;
         out.write(eventType.ordinal(), Wire.EVENT_BITS);
         processIdDictionary.write(out, processGuid);
         instanceIdDictionary.write(out, instanceId);
         snapshotIdDictionary.write(out, snapshotId);
      }

      /**
       * Extended form: the short event fields, then the local process id, the local snapshot id
       * and the process item id, in that order.
       */
      public void event(long timestamp,
                        EventType eventType,
                        String processGuid,
                        String processSnapshotId,
                        long instanceId,
                        String localProcessGuid,
                        String processItemId,
                        String localSnapshotId) {
         event(timestamp, eventType, processGuid, instanceId, processSnapshotId);
         processIdDictionary.write(out, localProcessGuid);
         snapshotIdDictionary.write(out, localSnapshotId);
         processItemIdDictionary.write(out, processItemId);
      }

      public void flow(String localProcessGuid, String localSnapshotId, String flowId) {
         processIdDictionary.write(out, localProcessGuid);
         snapshotIdDictionary.write(out, localSnapshotId);
         flowIdDictionary.write(out, flowId);
      }

      public void task(long serviceId, long taskId, String assignedGroup) {
         serviceIdDictionary.write(out, serviceId);
         out.writeSmallLong(taskId);
         assignedGroupDictionary.write(out, assignedGroup);
      }

      // 2-bit size tag, then the delta in 0, 8, 18 or 56 bits
      private void writeTimestampDelta(long delta) {
         // For example, a delta of 200 takes tag 1 plus 8 bits, or 10 bits in all, and a delta of
         // 1000 takes tag 2 plus 18 bits; a delta of 262144 or more takes tag 3 plus 56 bits.
         if (delta == 0)
            out.write(0, 2);
         else if (delta < 256) {
            out.write(1, 2);
            out.write((int) delta, 8);
         }
         else if (delta < 262144) {
            out.write(2, 2);
            out.write((int) delta, 18);
         }
         else {
            out.write(3, 2);
            out.write(delta, 56);
         }
      }

      /**
       * Record layout: a 0 flag bit, the field name through its dictionary, the type in
       * Wire.BUSINESS_DATA_TYPE_BITS bits, and then the value encoded by type.
       */
      public void writeBusinessData(String fieldName, int fieldType, Object value) {
         out.write(0, 1);
         businessDataFieldDictionary.write(out, fieldName);
         out.write(fieldType, Wire.BUSINESS_DATA_TYPE_BITS);
         // Type 0 goes through the tracked-string dictionary; types 1 and 3 write a BigDecimal if
         // given one, and otherwise cast the value to Double; type 2 is a date.
         switch (fieldType) {
            case 0:
               trackedStringDictionary.write(out, value.toString());
               break;
            case 1:
               if (value instanceof BigDecimal)
                  out.write((BigDecimal) value);
               else
                  out.write( (Double) value );
               break;
            case 2:
               // For example, with lastTimestamp at 1000 and a date that shrinks to 990, the delta
               // is -10, so the sign bit 1 is written followed by 10 as a small long.
               long delta = Wire.shrinkDate( ((Date) value).getTime() ) - lastTimestamp;
               out.write(delta < 0? 1: 0, 1);   // true if negative
               out.writeSmallLong(Math.abs(delta));
               break;
            case 3:
               if (value instanceof BigDecimal)
                  out.write((BigDecimal) value);
               else
                  out.write( (Double) value );
               break;
         }
      }

      public void processItemSLAThresholdTraversal(String assignedGroup,
                                                   long userId,
                                                   String slaGuid,
                                                   String metricGuid,
                                                   boolean violated,
                                                   double value,
                                                   String rootSnapshotId) {
         // Order: assigned group, user id, SLA guid, metric guid, one violated bit, the double
         // value, then the root snapshot id through the shared snapshot dictionary.
         assignedGroupDictionary.write(out, assignedGroup);
         writeUserId(userId);
         slaGuidDictionary.write(out, slaGuid);
         metricGuidDictionary.write(out, metricGuid);
         out.write(violated ? 1 : 0, 1);
         out.write(value);
         snapshotIdDictionary.write(out, rootSnapshotId);
      }

      public void writeUserId(long id) {
         userIdDictionary.write(out, id);
      }

      public void writeItemInstanceId(long id) {
         out.writeSmallLong(id);
      }

      public void printStats() {
         processIdDictionary.printStats();
         instanceIdDictionary.printStats();
         snapshotIdDictionary.printStats();

         businessDataFieldDictionary.printStats();
         processItemIdDictionary.printStats();
         trackedStringDictionary.printStats();
         assignedGroupDictionary.printStats();
         slaGuidDictionary.printStats();
         metricGuidDictionary.printStats();
         userIdDictionary.printStats();
         serviceIdDictionary.printStats();
         flowIdDictionary.printStats();
      }

      /**
       * Ends the session with a record shaped like an event: a 1 flag bit only if some event came
       * before (matching the first-event rule), a zero delta (tag 0), then
       * Wire.END_OF_STREAM_EVENT as the event type.
       */
      public void close() {
         if (lastTimestamp != 0)
            out.write(1, 1);
         writeTimestampDelta(0);
         out.write(Wire.END_OF_STREAM_EVENT, Wire.EVENT_BITS);
      }

      public void writeSummary() {
         // The mask width equals the number of EventType constants, so each type has its own bit
         // in the summary.
         out.write(eventTypes, EnumSet.allOf(EventType.class).size());
         out.writeSmallLong(start);
      }

      public long getLastTimestamp() {
         return lastTimestamp;
      }

      public long getFirstTimestamp() {
         return firstTimestamp;
      }
   }


}

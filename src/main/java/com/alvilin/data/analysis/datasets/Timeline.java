package com.alvilin.data.analysis.datasets;

import com.alvilin.analysis.EventType;
import com.alvilin.optimizer.scenario.ScenarioContext;

import java.util.Date;
import java.util.Set;

/**
 * A recorded timeline of process events that can be played back in time order.
 */
public interface Timeline {

   ScenarioContext getGeneratingScenarioContext();

   /**
    * Frees the storage behind the timeline.
    */
   void cleanup();

   long getMinimumTime();

   long getMaximumTime();

   /**
    * @param timestamp where to start, null for the beginning
    * @param query     the events wanted, null for all
    */
   TimelineCursor getCursor(Date timestamp, EventQuery query);

   /**
    * Plays the events of a timeline to a processor.
    */
   interface TimelineCursor {

      /**
       * Plays events in time order until the given time (exclusive), or to the end when null.
       */
      void playEventsForward(DatasetProcessor processor, Date untilTimestamp);

      void playEventsForward(EventQuery query, DatasetProcessor processor, Date untilTimestamp);
   }

   /**
    * Selects events: by type, and by the values of their fields.
    */
   interface EventQuery {

      /**
       * @return the event types wanted, or null for all
       */
      Set<EventType> getEventTypes();

      boolean acceptsTimestamp(long timestamp);

      boolean acceptsProcessGuid(String processGuid);

      boolean acceptsInstanceId(long instanceId);

      boolean acceptsProcessItemId(String processItemId);

      boolean acceptsLocalProcessGuid(String localProcessGuid);

      boolean acceptsServiceId(long serviceId);

      boolean acceptsTaskId(long taskId);

      boolean acceptsAssignedGroupId(String assignedGroup);

      boolean acceptsUserId(long userId);

      boolean acceptsFlowId(String flowId);
   }

   /**
    * The event being played; valid only during the processor callback for it.
    */
   interface EventContext {

      void playBusinessData(DatasetProcessor.BusinessDataProcessor processor);
   }
}

package com.alvilin.analysis;

/**
 * The kinds of events a process timeline records. The ordinal is the event code on the wire of
 * the compressed timeline, and its session table holds one bit per constant.
 */
public enum EventType {
   InstanceStarted(true),
   InstanceCompleted(true),
   InstanceFailed(true),
   ProcessItemStarted(true),
   ProcessItemCompleted(true),
   TaskCreated(true),
   TaskStarted(true),
   TaskCompleted(true),
   FlowTraversed(true),
   TimingIntervalStarted(false),
   TimingIntervalCompleted(false),
   SLAEvaluated(false);

   private final boolean includeBusinessData;

   private EventType(boolean includeBusinessData) {
      this.includeBusinessData = includeBusinessData;
   }

   /**
    * Whether the business data that follows an event of this type may be played back.
    */
   public boolean includeBusinessData() {
      return includeBusinessData;
   }
}
